/*
 * Gives every SDK screen one way to report analytics and show toasts, so subclasses only supply
 * their name.
 */
package app.data;

import android.app.Fragment;

import com.base.commonlib.toast.ToastUtils;
import com.base.trackingdata.Track;

/**
 * Base of the SDK's screens: tracks their events under the fragment's name and shows toasts.
 */
public abstract class BaseMvpFragment extends Fragment {

    /**
     * Used as the page of every event this fragment reports.
     */
    public abstract String getFragmentName();

    /**
     * Reports {@code area}_{@code event}, e.g. "localArchive_showUpload", with the fragment's name
     * as the page.
     */
    public void trackEvent(String area, String event) {
        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", area + "_" + event, getFragmentName(), "1", null);
    }

    public void showToastMessage(String message) {
        ToastUtils.showToast(message);
    }
}
