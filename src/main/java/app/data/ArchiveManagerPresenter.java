/*
 * Keeps the local and remote ArchiveInfo the screen shows and runs every archive action through
 * ArchiveManager's singleton. Each callback becomes calls on the attached ArchiveManagerView.
 * attachView must come before loadArchives, upload or download, because those touch the view
 * without checking it. Outcome adapts ResultCallback so each action handles only success and
 * failure, with errors folded into failure. Fetch, download and delete store their result before
 * they check the view, so the getters stay current after the screen goes away.
 */
package app.data;

import android.app.Dialog;
import android.content.Context;

import com.base.commonlib.utils.ContextUtil;
import com.gs.base.utils.DialogUtils;
import com.gs.base.utils.ResourceUtil;
import com.gs.cloudstorage.archive.ArchiveManager;
import com.gs.cloudstorage.model.ArchiveInfo;

import java.io.File;

/**
 * Drives the archive screen: the local archive is the game's file with the save time and
 * description it gave; the remote one comes from ArchiveManager after init and register. Uploads
 * and downloads show their panel's processing state, then a notice or the retry dialog. Results
 * that arrive after detachView() change nothing on screen.
 */
public class ArchiveManagerPresenter {

    /**
     * Path of the game's file: it is read for the local archive and is the file that uploads send
     * and downloads overwrite.
     */
    private final String localFilePath;
    private final String localArchiveDesc;
    /**
     * Save time and description for the local archive, until a download replaces them with the
     * remote ones.
     */
    private final long localArchiveTime;

    private ArchiveManagerView view;
    /**
     * Null when the game's file doesn't exist; it is set on load and again after each download.
     */
    private ArchiveInfo localArchive;
    /**
     * Null until a fetch succeeds, and null again when the server returns no archive or after a
     * delete.
     */
    private ArchiveInfo remoteArchive;

    public ArchiveManagerPresenter(String localFilePath, String localArchiveDesc, long localArchiveTime) {
        this.localFilePath = localFilePath;
        this.localArchiveDesc = localArchiveDesc;
        this.localArchiveTime = localArchiveTime;
    }

    public void attachView(ArchiveManagerView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public ArchiveInfo getLocalArchive() {
        return localArchive;
    }

    public ArchiveInfo getRemoteArchive() {
        return remoteArchive;
    }

    /**
     * Shows the local archive at once and then starts the remote chain, so the local panel never
     * waits on the network.
     */
    public void loadArchives() {
        localArchive = readLocalArchive(localArchiveTime, localArchiveDesc);
        view.showLocalInfo(localArchive);
        retryFetch();
    }

    /**
     * init, register, then the remote archive; a failure of any of them shows the fetch-failed
     * dialog.
     */
    public void retryFetch() {
        // Each step starts only from the previous step's onSuccess, so fetchRemoteArchive runs
        // only after both init and register have succeeded.
        final ArchiveManager manager = ArchiveManager.getInstance();
        manager.init(new Outcome<Void>() {
            @Override
            public void onSuccess(Void unused) {
                manager.register(new Outcome<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        fetchRemoteArchive();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        showFetchFailed();
                    }
                });
            }

            @Override
            public void onFailure(String msg, String code) {
                showFetchFailed();
            }
        });
    }

    /**
     * Replaces the remote archive with the game's file. remote is null when the server has none,
     * and then no id is sent. local must not be null, since its size is read.
     */
    public void upload(final ArchiveInfo local, final ArchiveInfo remote) {
        view.showRemoteProcessing();
        ArchiveManager.getInstance().uploadArchive(remote == null ? null : remote.getId(), localFilePath,
                local.getArchiveSize(), new Outcome<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        if (null == view) {
                            return;
                        }
                        view.hideRemoteProcessing();
                        showNotify("cs_archive_upload_finished", getString("cs_archive_upload_finished_msg"));
                        // Fetches again so the remote panel shows what the server now holds.
                        fetchRemoteArchive();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        if (null == view) {
                            return;
                        }
                        view.hideRemoteProcessing();
                        // The dialog gets the same pair that upload was called with.
                        view.showRetryUploadDialog(local, remote);
                    }
                });
    }

    /**
     * Writes the remote archive over the game's file; the local panel then shows it with the
     * remote save time.
     */
    public void download(final ArchiveInfo local, final ArchiveInfo remote) {
        view.showLocalProcessing();
        ArchiveManager.getInstance().downloadArchive(remote.getId(), localFilePath, new Outcome<Void>() {
            @Override
            public void onSuccess(Void unused) {
                // Stored before the view check, so getLocalArchive reflects the new file even
                // after detachView; the size and name come from the file just written.
                localArchive = readLocalArchive(remote.getArchiveTime(), remote.getArchiveDesc());
                if (null == view) {
                    return;
                }
                view.showRemoteDelete();
                view.showLocalInfo(localArchive);
                showNotify("cs_archive_download_finished", getString("cs_archive_download_finished_msg"));
            }

            @Override
            public void onFailure(String msg, String code) {
                if (null == view) {
                    return;
                }
                view.showRemoteDelete();
                view.showRetryDownloadDialog(local, remote);
            }
        });
    }

    /**
     * Deletes the archive with the given id on the server. On failure it shows the server's
     * message as is, or the exception's message for an error.
     */
    public void deleteArchive(ArchiveInfo archive) {
        ArchiveManager.getInstance().deleteArchive(archive.getId(), new Outcome<Void>() {
            @Override
            public void onSuccess(Void unused) {
                // Cleared before the view check, so getRemoteArchive is null whatever state the
                // screen is in.
                remoteArchive = null;
                if (null != view) {
                    view.hideRemoteContent();
                }
            }

            @Override
            public void onFailure(String msg, String code) {
                if (null != view) {
                    showNotify("cs_archive_failed_to_delete", msg);
                }
            }
        });
    }

    private void fetchRemoteArchive() {
        ArchiveManager.getInstance().fetchRemoteArchiveInfo(new Outcome<ArchiveInfo>() {
            @Override
            public void onSuccess(ArchiveInfo archiveInfo) {
                // Stored before the view check. A null result is stored as well and hides the
                // remote panel, rather than counting as a failure.
                remoteArchive = archiveInfo;
                if (null == view) {
                    return;
                }
                if (null == archiveInfo) {
                    view.hideRemoteContent();
                } else {
                    view.showRemoteInfo(archiveInfo);
                }
            }

            @Override
            public void onFailure(String msg, String code) {
                showFetchFailed();
            }
        });
    }

    private void showFetchFailed() {
        if (null != view) {
            view.showFetchFailedDialog();
        }
    }

    /** The game's file as an archive, or null when there is none. */
    private ArchiveInfo readLocalArchive(long archiveTime, String archiveDesc) {
        // A null path, or a path that isn't a regular file such as a folder, gives null rather
        // than an archive of size 0.
        if (null == localFilePath || !new File(localFilePath).isFile()) {
            return null;
        }
        File file = new File(localFilePath);
        // The archive gets no id here; only its name, size, time and description are set.
        ArchiveInfo archiveInfo = new ArchiveInfo();
        archiveInfo.setArchiveName(file.getName());
        archiveInfo.setArchiveSize(file.length());
        archiveInfo.setArchiveTime(archiveTime);
        archiveInfo.setArchiveDesc(archiveDesc);
        return archiveInfo;
    }

    /**
     * Only the title is a resource name; the message is shown as given. Callers check the view
     * first, since this method uses it directly.
     */
    private void showNotify(String title, String message) {
        view.showNotifyDialog(getString(title), message, getString("gs_confirm"),
                new DialogUtils.NotifyDialogClickListener() {
                    @Override
                    public void onButtonClicked(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Looks up a string resource by its name, e.g. "gs_confirm", through the application context.
     */
    private static String getString(String name) {
        Context context = ContextUtil.getApplication();
        return context.getString(ResourceUtil.getStringId(context, name));
    }

    /**
     * Start and finish change nothing here; an error is shown like a failure.
     */
    private abstract static class Outcome<T> implements ResultCallback<T> {
        @Override
        public void onStart() {
        }

        @Override
        public void onError(Throwable e) {
            // The exception's message becomes the failure message and the code is null, since
            // there is no server answer.
            onFailure(e.getMessage(), null);
        }

        @Override
        public void onFinish() {
        }
    }
}
