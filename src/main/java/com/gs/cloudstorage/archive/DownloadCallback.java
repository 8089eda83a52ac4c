/*
 * Adapts DownloadTask's result stages to the caller's ResultCallback. Each stage is wrapped in a
 * matching notifier and posted through the HTTP client's delivery, so the caller is invoked there
 * rather than on the pool thread that runs the task.
 */
package com.gs.cloudstorage.archive;

import com.http.lib.HttpClientUtils;

import app.data.ResultCallback;

public class DownloadCallback implements ResultCallback<Void> {

    /**
     * The caller's callback, which may be null; every notifier checks it before forwarding.
     */
    public final ResultCallback callback;

    /**
     * The manager argument is accepted but not stored.
     */
    public DownloadCallback(ArchiveManager ignore, ResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onSuccess(Void unused) {
        HttpClientUtils.getInstance().getDelivery().post(new DownloadSuccessNotifier(this));
    }

    @Override
    public void onError(final Throwable e) {
        HttpClientUtils.getInstance().getDelivery().post(new DownloadErrorNotifier(this, e));
    }

    @Override
    public void onFailure(String msg, String code) {
        HttpClientUtils.getInstance().getDelivery().post(new DownloadFailureNotifier(this, msg, code));
    }

    @Override
    public void onFinish() {
        HttpClientUtils.getInstance().getDelivery().post(new DownloadFinishNotifier(this));
    }

    @Override
    public void onStart() {
        HttpClientUtils.getInstance().getDelivery().post(new DownloadStartNotifier(this));
    }
}
