/*
 * Posted by DownloadCallback.onFailure. It forwards the server's msg and code to the caller's
 * callback when one is set, then records the failure for tracking.
 */
package com.gs.cloudstorage.archive;

import com.base.trackingdata.Track;

import java.util.HashMap;
import java.util.Map;

public class DownloadFailureNotifier implements Runnable {

    public final DownloadCallback owner;
    public final String msg;
    public final String code;

    public DownloadFailureNotifier(DownloadCallback cb, String msg, String code) {
        this.owner = cb;
        this.msg = msg;
        this.code = code;

    }

    @Override
    public void run() {
        if (null != owner.callback) {
            owner.callback.onFailure(msg, code);
        }
        // The tracking context carries the same code and msg that the caller received.
        Map<String, String> errCtx = new HashMap<>();
        errCtx.put("code", code);
        errCtx.put("msg", msg);
        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "downloadArchive_onFailure", "ArchiveManager", "1", errCtx);
    }
}
