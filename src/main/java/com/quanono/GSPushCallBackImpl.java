/*
 * Adapts push library callbacks for the app. Notification clicks go to the wrapped PushCallBack,
 * an authorization request shows GSCPushAuthFragment, and tracking and log events go to an
 * ILogService obtained through Router on each call.
 */
package com.quanono;

import android.os.Bundle;

import com.base.commonlib.collection.CollectionUtil;
import com.base.router.launcher.Router;
import com.gs.push.core.GSPushCallBack;
import com.calvalio.base.service.ILogService;
import com.calvalio.base.utils.CommonUtils;

import java.util.Map;

public class GSPushCallBackImpl implements GSPushCallBack {

    public PushCallBack gscPushListener;

    public GSPushCallBackImpl(PushCallBack gscPushListener) {
        this.gscPushListener = gscPushListener;
    }

    @Override
    public void onNotificationMessageClicked(Bundle bundle) {
        // With a null listener, clicks are dropped.
        if (gscPushListener != null) {
            gscPushListener.onNotificationMessageClicked(bundle);
        }

    }

    @Override
    public void popNotificationAuthorization() {
        //弹出推送权限提示框
        GSCPushAuthFragment fragment = new GSCPushAuthFragment();
        // The dialog is shown on the fragment manager of whichever activity CommonUtils reports as
        // current.
        fragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), GSCPushAuthFragment.TAG);
    }

    @Override
    public void trackData(boolean force, String pageName, Map<String, String> params) {
        // Lookup or logging failures are swallowed so that tracking never throws back into the
        // push library.
        try {
            ILogService logService = (ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation();
            // force is added only to a non-empty map; a null or empty map is passed through
            // unchanged.
            if (CollectionUtil.isNotEmpty(params)) {
                params.put("force", String.valueOf(force));
            }
            logService.trackDataPageView(pageName, "bpush",
                "quanono",
                "2", params);
        } catch (Throwable t) {
        }
    }

    @Override
    public void logData(boolean force, int eventCategory, String event, Map<String, String> params) {
        try {
            if (CollectionUtil.isNotEmpty(params)) {
                params.put("force", String.valueOf(force));
                // eventCategory is sent only inside params, so it is lost when params is null or
                // empty.
                params.put("eventCategory", String.valueOf(eventCategory));
            }
            ILogService logService = (ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation();
            logService.logData(event, "bpush",
                "2", params);
        } catch (Exception e) {
        }
    }
}
