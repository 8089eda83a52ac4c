/*
 * Lets ArchiveManagerPresenter drive the screen without knowing its widgets. The presenter calls
 * these methods from its callbacks, and the implementation decides how each state looks.
 */
package app.data;

import com.gs.base.utils.DialogUtils;
import com.gs.cloudstorage.model.ArchiveInfo;

/**
 * What ArchiveManagerPresenter shows on the archive screen: the two panels' content and processing
 * states and the dialogs that follow a transfer or a failed fetch.
 */
public interface ArchiveManagerView {

    void showLocalInfo(ArchiveInfo localInfo);

    void hideLocalContent();

    void showLocalProcessing();

    void showRemoteInfo(ArchiveInfo remoteInfo);

    void hideRemoteContent();

    void showRemoteProcessing();

    void hideRemoteProcessing();

    void showRemoteDelete();

    /**
     * The listener is called with the shown dialog when its button is pressed; the presenter's
     * listener only dismisses it.
     */
    void showNotifyDialog(String title, String message, String buttonText, DialogUtils.NotifyDialogClickListener listener);

    void showRetryUploadDialog(ArchiveInfo local, ArchiveInfo remote);

    void showRetryDownloadDialog(ArchiveInfo local, ArchiveInfo remote);

    void showFetchFailedDialog();
}
