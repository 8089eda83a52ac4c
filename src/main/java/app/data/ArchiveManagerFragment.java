/*
 * Shows two panels, one for a local archive and one for a remote archive, and lets the user upload
 * the local archive, download the remote one or delete the remote one, each through a confirmation
 * dialog. newInstance stores the local path, description and time as fragment arguments;
 * onViewCreated binds the views, sets every panel to its empty state, then builds an
 * ArchiveManagerPresenter from those arguments, attaches it and asks it to load archives. The
 * presenter then calls the ArchiveManagerView methods here to switch each panel between its empty,
 * processing and content rows and to open retry or notify dialogs. Every show-dialog method first
 * dismisses a still-showing dialog of the same kind, so each dialog field holds one live instance.
 * View fields are null until onViewCreated, and the presenter is detached in onDestroyView.
 */
package app.data;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gs.base.utils.DialogUtils;
import com.gs.base.utils.ResourceUtil;
import com.gs.cloudstorage.model.ArchiveInfo;

public class ArchiveManagerFragment extends BaseMvpFragment implements ArchiveManagerView {
    /**
     * Argument key for local archive file path.
     */
    private static final String LOCAL_FILE_PATH = "localFilePath";
    /**
     * Argument key for local archive description.
     */
    private static final String LOCAL_ARCHIVE_DESC = "localArchiveDesc";
    /**
     * Argument key for local archive save timestamp.
     */
    private static final String LOCAL_ARCHIVE_TIME = "localArchiveTime";

    /**
     * Each dialog field is reassigned on every call to its show method, and the previous instance
     * is dismissed first if it is still showing.
     */
    public Dialog uploadDialog;
    public Dialog downloadDialog;
    public Dialog notifyDialog;

    /**
     * Text views of the local panel, found under rl_local in onViewCreated; null before that.
     */
    public TextView localTitle;
    public TextView localProcessingText;
    public TextView localEmptyText;
    public TextView localTimeText;
    public TextView localSizeText;
    public TextView localActionText;

    /**
     * Text views of the remote panel, found under rl_remote with the same child ids as the local
     * panel.
     */
    public TextView remoteTitle;
    public TextView remoteProcessingText;
    public TextView remoteEmptyText;
    public TextView remoteTimeText;
    public TextView remoteSizeText;
    public TextView remoteActionText;

    /**
     * State rows of the local panel: processing, empty and content are switched by the view
     * callbacks, and delete is the delete control.
     */
    public View localDelete;
    public View localProcessing;
    public View localEmpty;
    public View localContent;

    public View remoteDelete;
    public View remoteProcessing;
    public View remoteEmpty;
    public View remoteContent;

    public Dialog deleteDialog;
    public Dialog retryUploadDialog;
    public Dialog retryDownloadDialog;
    public Dialog fetchFailedDialog;

    /**
     * Instance of ArchiveManagerPresenter.
     */
    public ArchiveManagerPresenter presenter;

    @Override
    public void showRetryDownloadDialog(final ArchiveInfo local, final ArchiveInfo remote) {
        if (retryDownloadDialog != null && retryDownloadDialog.isShowing()) {
            retryDownloadDialog.dismiss();
        }
        retryDownloadDialog = DialogUtils.createPromptDialog(getActivity(),
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_download_failed_retry")),
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_retry_notify")),
                null,
                getString(ResourceUtil.getStringId(getActivity(), "gs_retry")),
                getString(ResourceUtil.getStringId(getActivity(), "gs_cancel")),
                new DialogUtils.PromptDialogClickListener() {
                    @Override
                    public void onNegativeClicked(Dialog dialog) {
                        dialog.dismiss();
                        trackEvent("remoteArchive", "retryDownloadCancel");
                    }

                    @Override
                    public void onPositiveClicked(Dialog dialog) {
                        presenter.download(local, remote);
                        dialog.dismiss();
                        trackEvent("remoteArchive", "retryDownloadConfirm");
                    }
                });
        // The dialog is built either way but only shown while the host activity is not finishing.
        if (!getActivity().isFinishing()) {
            retryDownloadDialog.show();
        }
    }
    /**
     * Packs the three values under the key constants for onViewCreated to read back. A null
     * localFilePath makes onViewCreated show an invalid-parameters toast and finish the activity
     * instead of creating a presenter.
     */
    public static ArchiveManagerFragment newInstance(String localFilePath, String localArchiveDesc, long localArchiveTime) {
        Bundle bundle = new Bundle();
        bundle.putString(LOCAL_FILE_PATH, localFilePath);
        bundle.putString(LOCAL_ARCHIVE_DESC, localArchiveDesc);
        bundle.putLong(LOCAL_ARCHIVE_TIME, localArchiveTime);
        ArchiveManagerFragment fragment = new ArchiveManagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Title and first message line depend on whether a local archive exists. With local null the
     * notify title is used and the local-time line is null. Otherwise the warning title is used
     * and both saved times are listed. The remote saved time is always formatted, so remote is
     * dereferenced on every call.
     */
    public void showDownloadDialog(final ArchiveInfo local, final ArchiveInfo remote) {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        downloadDialog = DialogUtils.createPromptDialog(getActivity(),
                getString(ResourceUtil.getStringId(getActivity(),
                        local == null ? "cs_archive_download_notify" : "cs_archive_download_warning")),
                local == null ? null :
                        String.format(getString(ResourceUtil.getStringId(getActivity(),
                                "cs_archive_local_saved_time")), FormatUtils.formatTime(local.getArchiveTime())),
                String.format(getString(ResourceUtil.getStringId(getActivity(),
                        "cs_archive_remote_saved_time")), FormatUtils.formatTime(remote.getArchiveTime())),
                getString(ResourceUtil.getStringId(getActivity(), "gs_confirm")),
                getString(ResourceUtil.getStringId(getActivity(), "gs_cancel")),
                new DialogUtils.PromptDialogClickListener() {
                    @Override
                    public void onNegativeClicked(Dialog dialog) {
                        dialog.dismiss();
                        trackEvent("remoteArchive", "downloadCancel");
                    }

                    @Override
                    public void onPositiveClicked(Dialog dialog) {
                        // The presenter gets both archives, so it can tell whether a local copy
                        // already exists.
                        presenter.download(local, remote);
                        dialog.dismiss();
                        trackEvent("remoteArchive", "downloadConfirm");
                    }
                });
        if (!getActivity().isFinishing()) {
            downloadDialog.show();
        }
    }

    /**
     * Mirror of showDownloadDialog with the roles swapped. The title depends on whether a remote
     * archive exists, the local saved time is always shown, so local is dereferenced on every
     * call, and the remote time line appears only when remote is non-null.
     */
    public void showUploadDialog(final ArchiveInfo local, final ArchiveInfo remote) {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        uploadDialog = DialogUtils.createPromptDialog(getActivity(),
                getString(ResourceUtil.getStringId(getActivity(),
                        remote == null ? "cs_archive_upload_notify" : "cs_archive_upload_warning")),
                String.format(
                        getString(ResourceUtil.getStringId(getActivity(), "cs_archive_local_saved_time")),
                        FormatUtils.formatTime(local.getArchiveTime())),
                remote == null ? null :
                        String.format(getString(ResourceUtil.getStringId(getActivity(),
                                "cs_archive_remote_saved_time"), FormatUtils.formatTime(remote.getArchiveTime()))),
                getString(ResourceUtil.getStringId(getActivity(), "gs_confirm")),
                getString(ResourceUtil.getStringId(getActivity(), "gs_cancel")),
                new DialogUtils.PromptDialogClickListener() {
                    @Override
                    public void onNegativeClicked(Dialog dialog) {
                        dialog.dismiss();
                        trackEvent("localArchive", "uploadCancel");
                    }

                    @Override
                    public void onPositiveClicked(Dialog dialog) {
                        // Confirming passes both archives to the presenter, then closes the dialog
                        // and records the event.
                        presenter.upload(local, remote);
                        dialog.dismiss();
                        trackEvent("localArchive", "uploadConfirm");
                    }
                });
        if (!getActivity().isFinishing()) {
            uploadDialog.show();
        }
    }

    /**
     * The delete control is hidden together with the content, the same pair that showRemoteInfo
     * makes visible.
     */
    @Override
    public void hideRemoteContent() {
        remoteDelete.setVisibility(View.GONE);
        remoteContent.setVisibility(View.GONE);
    }

    @Override
    public void hideRemoteProcessing() {
        remoteProcessing.setVisibility(View.GONE);
    }

    @Override
    public void showRemoteDelete() {
        localProcessing.setVisibility(View.GONE);
        remoteDelete.setVisibility(View.VISIBLE);
    }

    /**
     * The layout id is looked up by its name at runtime through ResourceUtil, not through a
     * compiled resource constant.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                ResourceUtil.getLayoutId(getActivity(), "cs_layout_archive_manager"), container, false);
    }

    @Override
    public void onDestroyView() {
        // presenter is null when the arguments were invalid, hence the check before detaching.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both panels use the same child ids, so every lookup below is scoped to rl_local or
        // rl_remote to reach the right panel's view.
        View local = view.findViewById(ResourceUtil.getId(getActivity(), "rl_local"));
        View remote = view.findViewById(ResourceUtil.getId(getActivity(), "rl_remote"));
        localTitle = (TextView) local.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        localDelete = local.findViewById(ResourceUtil.getId(getActivity(), "tv_delete"));
        localProcessing = local.findViewById(ResourceUtil.getId(getActivity(), "rl_processing"));
        localEmpty = local.findViewById(ResourceUtil.getId(getActivity(), "rl_empty"));
        localContent = local.findViewById(ResourceUtil.getId(getActivity(), "rl_content"));
        localProcessingText = (TextView) local.findViewById(ResourceUtil.getId(getActivity(), "tv_processing"));
        localEmptyText = (TextView) local.findViewById(ResourceUtil.getId(getActivity(), "tv_empty"));
        localTimeText = (TextView) local.findViewById(ResourceUtil.getId(getActivity(), "tv_time_content"));
        localSizeText = (TextView) local.findViewById(ResourceUtil.getId(getActivity(), "tv_size_content"));
        localActionText = (TextView) local.findViewById(ResourceUtil.getId(getActivity(), "tv_action"));

        remoteTitle = (TextView) remote.findViewById(ResourceUtil.getId(getActivity(), "tv_title"));
        remoteDelete = remote.findViewById(ResourceUtil.getId(getActivity(), "tv_delete"));
        remoteProcessing = remote.findViewById(ResourceUtil.getId(getActivity(), "rl_processing"));
        remoteEmpty = remote.findViewById(ResourceUtil.getId(getActivity(), "rl_empty"));
        remoteContent = remote.findViewById(ResourceUtil.getId(getActivity(), "rl_content"));
        remoteProcessingText = (TextView) remote.findViewById(ResourceUtil.getId(getActivity(), "tv_processing"));
        remoteEmptyText = (TextView) remote.findViewById(ResourceUtil.getId(getActivity(), "tv_empty"));
        remoteTimeText = (TextView) remote.findViewById(ResourceUtil.getId(getActivity(), "tv_time_content"));
        remoteSizeText = (TextView) remote.findViewById(ResourceUtil.getId(getActivity(), "tv_size_content"));
        remoteActionText = (TextView) remote.findViewById(ResourceUtil.getId(getActivity(), "tv_action"));

        // Initial state: each panel shows only its empty row until the presenter reports archives
        // or work in progress.
        localDelete.setVisibility(View.GONE);
        localContent.setVisibility(View.GONE);
        localProcessing.setVisibility(View.GONE);
        localEmpty.setVisibility(View.VISIBLE);

        remoteDelete.setVisibility(View.GONE);
        remoteContent.setVisibility(View.GONE);
        remoteProcessing.setVisibility(View.GONE);
        remoteEmpty.setVisibility(View.VISIBLE);

        localTitle.setText(ResourceUtil.getStringId(getActivity(), "cs_archive_local_archive"));
        localEmptyText.setText(ResourceUtil.getStringId(getActivity(), "cs_archive_empty_local_archive"));
        // The cast requires cs_ic_downloading to be an AnimationDrawable; any other drawable type
        // throws ClassCastException here. The local panel's processing row carries the downloading
        // icon and text.
        final AnimationDrawable downloadingDrawable = (AnimationDrawable) getResources().getDrawable(
                ResourceUtil.getDrawableId(getActivity(), "cs_ic_downloading"));
        localProcessingText.setCompoundDrawablesWithIntrinsicBounds(downloadingDrawable, null, null, null);
        localProcessingText.setText(ResourceUtil.getStringId(getActivity(), "cs_archive_downloading"));
        // The action icon is optional: if the drawable is missing, the button keeps its text and
        // shows no icon.
        try {
            Drawable upload = getResources().getDrawable(
                    ResourceUtil.getDrawableId(getActivity(), "cs_ic_upload"));
            localActionText.setCompoundDrawablesWithIntrinsicBounds(upload, null, null, null);
        } catch (Resources.NotFoundException e) {
            //ignore
        }
        localActionText.setText(ResourceUtil.getStringId(getActivity(), "gs_upload"));

        remoteEmptyText.setText(ResourceUtil.getStringId(getActivity(), "cs_archive_empty_remote_archive"));
        remoteTitle.setText(ResourceUtil.getStringId(getActivity(), "cs_archive_remote_archive"));
        // The remote panel's processing row carries the uploading animation, with the same cast
        // requirement as the downloading one.
        final AnimationDrawable uploadingDrawable = (AnimationDrawable) getResources().getDrawable(
                ResourceUtil.getDrawableId(getActivity(), "cs_ic_uploading"));
        remoteProcessingText.setCompoundDrawablesWithIntrinsicBounds(uploadingDrawable, null, null, null);
        remoteProcessingText.setText(ResourceUtil.getStringId(getActivity(), "cs_archive_uploading"));
        try {
            Drawable download =getResources().getDrawable(
                    ResourceUtil.getDrawableId(getActivity(), "cs_ic_download"));
            remoteActionText.setCompoundDrawablesWithIntrinsicBounds(download, null, null, null);
        } catch (Resources.NotFoundException e) {
            //ignore
        }
        remoteActionText.setText(ResourceUtil.getStringId(getActivity(), "gs_download"));

        // The animation is started from a layout-change listener, so it runs once the processing
        // row has been laid out, for example after switching from GONE to VISIBLE.
        localProcessing.
                addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        downloadingDrawable.start();
                    }
                });

        remoteProcessing.
                addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        uploadingDrawable.start();
                    }
                });

        // Closing finishes the whole host activity, not only this fragment.
        view.findViewById(ResourceUtil.getId(getActivity(), "close"))
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().finish();
                            }
                        });

        // The dialog receives the presenter's archives as they are at click time, not values
        // cached when the views were built.
        localActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUploadDialog(presenter.getLocalArchive(), presenter.getRemoteArchive());
                ArchiveManagerFragment.this.trackEvent("localArchive", "showUpload");
            }
        });
        remoteActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloadDialog(presenter.getLocalArchive(), presenter.getRemoteArchive());
                ArchiveManagerFragment.this.trackEvent("remoteArchive", "showDownload");
            }
        });
        // With no remote archive known, the click does nothing and no prompt is shown.
        remoteDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.getRemoteArchive() != null) {
                    showDeleteConfirmDialog(presenter.getRemoteArchive());
                    ArchiveManagerFragment.this.trackEvent("remoteArchive", "showDelete");
                }
            }
        });

        // Called after all views are bound and given their listeners, but before the presenter
        // exists.
        super.onViewCreated(view, savedInstanceState);

        // Without arguments or a local file path there is nothing to manage: show a message and
        // close the screen instead of creating a presenter.
        if (getArguments() != null && getArguments().getString(LOCAL_FILE_PATH) != null) {
            String filePath = getArguments().getString(LOCAL_FILE_PATH);
            long archiveTime = getArguments().getLong(LOCAL_ARCHIVE_TIME);
            String archiveDesc = getArguments().getString(LOCAL_ARCHIVE_DESC);
            // Order matters: the view is attached before loadArchives, so results from the load
            // have a view to report to.
            presenter = new ArchiveManagerPresenter(filePath, archiveDesc, archiveTime);
            presenter.attachView(this);
            presenter.loadArchives();
        } else {
            showToastMessage(getString(ResourceUtil.getStringId(getActivity(), "cs_archive_invalid_parameters")));
            getActivity().finish();
        }
    }

    @Override
    public void showNotifyDialog(String title, String message, String buttonText, DialogUtils.NotifyDialogClickListener listener) {
        if (notifyDialog != null && notifyDialog.isShowing()) {
            notifyDialog.dismiss();
        }
        notifyDialog = DialogUtils.createNotifyDialog(getActivity(), title, message, buttonText, listener);
        if (!getActivity().isFinishing()) {
            notifyDialog.show();
        }
    }

    @Override
    public void showRetryUploadDialog(final ArchiveInfo local, final ArchiveInfo remote) {
        if (retryUploadDialog != null && retryUploadDialog.isShowing()) {
            retryUploadDialog.dismiss();
        }
        retryUploadDialog = DialogUtils.createPromptDialog(getActivity(),
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_upload_failed_retry")),
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_retry_notify")),
                null,
                getString(ResourceUtil.getStringId(getActivity(), "gs_retry")),
                getString(ResourceUtil.getStringId(getActivity(), "gs_cancel")),
                new DialogUtils.PromptDialogClickListener() {
                    @Override
                    public void onNegativeClicked(Dialog dialog) {
                        dialog.dismiss();
                        trackEvent("localArchive", "retryUploadCancel");
                    }

                    @Override
                    public void onPositiveClicked(Dialog dialog) {
                        presenter.upload(local, remote);
                        dialog.dismiss();
                        trackEvent("localArchive", "retryUploadConfirm");
                    }
                });
        if (!getActivity().isFinishing()) {
            retryUploadDialog.show();
        }
    }

    @Override
    public String getFragmentName() {
        return "ArchiveManagerFragment";
    }

    /**
     * A title-only prompt with no message lines; confirming asks the presenter to delete the
     * archive captured here.
     */
    public void showDeleteConfirmDialog(final ArchiveInfo archive) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        deleteDialog =
                DialogUtils.createPromptDialog(getActivity(),
                        getString(ResourceUtil.getStringId(getActivity(), "cs_archive_delete_notify")),
                        null,
                        null,
                        getString(ResourceUtil.getStringId(getActivity(), "gs_confirm")),
                        getString(ResourceUtil.getStringId(getActivity(), "gs_cancel")),
                        new DialogUtils.PromptDialogClickListener() {
                            @Override
                            public void onNegativeClicked(Dialog dialog) {
                                dialog.dismiss();
                                trackEvent("remoteArchive", "deleteCancel");
                            }

                            @Override
                            public void onPositiveClicked(Dialog dialog) {
                                presenter.deleteArchive(archive);
                                dialog.dismiss();
                                trackEvent("remoteArchive", "deleteConfirm");
                            }
                        });
        if (!getActivity().isFinishing()) {
            deleteDialog.show();
        }
    }
    @Override
    public void showLocalProcessing() {
        localProcessing.setVisibility(View.VISIBLE);
        remoteDelete.setVisibility(View.GONE);
    }

    @Override
    public void showLocalInfo(ArchiveInfo localInfo) {
        if (localInfo != null) {
            localContent.setVisibility(View.VISIBLE);
            localTimeText.setText(FormatUtils.formatTime(localInfo.getArchiveTime()));
            localSizeText.setText(FormatUtils.formatSize(localInfo.getArchiveSize()));
        }
    }

    @Override
    public void showRemoteProcessing() {
        remoteProcessing.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFetchFailedDialog() {
        if (fetchFailedDialog != null && fetchFailedDialog.isShowing()) {
            fetchFailedDialog.dismiss();
        }
        fetchFailedDialog = DialogUtils.createPromptDialog(getActivity(),
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_fetch_failed_retry")),
                getString(ResourceUtil.getStringId(getActivity(), "cs_archive_retry_notify")),
                null,
                getString(ResourceUtil.getStringId(getActivity(), "gs_retry")),
                getString(ResourceUtil.getStringId(getActivity(), "gs_cancel")),
                new DialogUtils.PromptDialogClickListener() {
                    @Override
                    public void onNegativeClicked(Dialog dialog) {
                        // Cancelling closes the screen only when no remote archive is known. If an
                        // earlier fetch produced one, the screen stays open with that data.
                        if (presenter.getRemoteArchive() == null) {
                            getActivity().finish();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveClicked(Dialog dialog) {
                        // Retry hands the work back to the presenter, which reports the outcome
                        // through the view callbacks again.
                        presenter.retryFetch();
                        dialog.dismiss();
                    }
                });
        if (!getActivity().isFinishing()) {
            fetchFailedDialog.show();
        }
    }

    @Override
    public void hideLocalContent() {
        localContent.setVisibility(View.GONE);
    }

    @Override
    public void showRemoteInfo(ArchiveInfo remoteInfo) {
        if (remoteInfo != null) {
            remoteDelete.setVisibility(View.VISIBLE);
            remoteContent.setVisibility(View.VISIBLE);
            remoteTimeText.setText(FormatUtils.formatTime(remoteInfo.getArchiveTime()));
            remoteSizeText.setText(FormatUtils.formatSize(remoteInfo.getArchiveSize()));
        }
    }
}
