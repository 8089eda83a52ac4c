/*
 * Adapts UploadTask's stages to the caller's ResultCallback by posting a matching notifier through
 * the HTTP client's delivery for each stage. Because the task's success result still carries the
 * server's response code, success is decided here.
 */
package com.gs.cloudstorage.archive;

import com.http.lib.HttpClientUtils;

import app.data.ApiResponse;
import app.data.ResultCallback;

public class UploadCallback implements ResultCallback<ApiResponse<Void>> {

    /**
     * The caller's callback, which may be null; the notifiers check it.
     */
    public final ResultCallback callback;

    public UploadCallback(ArchiveManager ignore, ResultCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onSuccess(final ApiResponse<Void> apiResponse) {
        // Only code "0000" reaches the caller as onSuccess. Any other code, for example "4103", is
        // turned into onFailure carrying the response's own msg and code.
        if ("0000".equals(apiResponse.getCode())) {
            HttpClientUtils.getInstance().getDelivery().post(new UploadSuccessNotifier(this));
        } else {
            HttpClientUtils.getInstance().getDelivery().post(new UploadResultFailureNotifier(this, apiResponse));
        }
    }

    @Override
    public void onError(final Throwable e) {
        HttpClientUtils.getInstance().getDelivery().post(new UploadErrorNotifier(this, e));
    }

    @Override
    public void onFailure(String msg, String code) {
        HttpClientUtils.getInstance().getDelivery().post(new UploadFailureNotifier(this, msg, code));
    }

    @Override
    public void onFinish() {
        HttpClientUtils.getInstance().getDelivery().post(new UploadFinishNotifier(this));
    }

    @Override
    public void onStart() {
        HttpClientUtils.getInstance().getDelivery().post(new UploadStartNotifier(this));
    }
}
