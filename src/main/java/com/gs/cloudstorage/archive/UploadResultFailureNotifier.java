/*
 * Posted by UploadCallback.onSuccess when the server answered with a code other than "0000". It
 * turns that response into onFailure for the caller, using the response's msg and code.
 */
package com.gs.cloudstorage.archive;

import com.base.trackingdata.Track;

import app.data.ApiResponse;

import java.util.HashMap;
import java.util.Map;

public class UploadResultFailureNotifier implements Runnable {

    public final UploadCallback owner;
    public final ApiResponse response;

    public UploadResultFailureNotifier(UploadCallback cb, ApiResponse resp) {
        this.owner = cb;
        this.response = resp;
    }

    @Override
    public void run() {
        if (null != owner.callback) {
            owner.callback.onFailure(response.getMsg(), response.getCode());
        }
        // The tracking context repeats the response's code and msg, matching what the caller
        // received.
        Map<String, String> errCtx = new HashMap<>();
        errCtx.put("code", response.getCode());
        errCtx.put("msg", response.getMsg());
        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "uploadArchive_onFailure", "ArchiveManager", "1", errCtx);
    }
}
