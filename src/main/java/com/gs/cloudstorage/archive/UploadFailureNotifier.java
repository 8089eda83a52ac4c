/*
 * Posted by UploadCallback.onFailure for failures the upload task reports itself. It forwards msg
 * and code to the caller's callback when one is set, then records them for tracking.
 */
package com.gs.cloudstorage.archive;

import com.base.trackingdata.Track;

import java.util.HashMap;
import java.util.Map;

public class UploadFailureNotifier implements Runnable {

    public final UploadCallback owner;
    public final String msg;
    public final String code;

    public UploadFailureNotifier(UploadCallback cb, String msg, String code) {
        this.owner = cb;
        this.msg = msg;
        this.code = code;

    }

    @Override
    public void run() {
        if (null != owner.callback) {
            owner.callback.onFailure(msg, code);
        }
        // The event name is shared with UploadResultFailureNotifier, so both kinds of failure
        // appear as uploadArchive_onFailure.
        Map<String, String> errCtx = new HashMap<>();
        errCtx.put("code", code);
        errCtx.put("msg", msg);
        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "uploadArchive_onFailure", "ArchiveManager", "1", errCtx);
    }
}
