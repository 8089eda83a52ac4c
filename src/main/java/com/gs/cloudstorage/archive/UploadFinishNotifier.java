/*
 * Posted by UploadCallback.onFinish to call the caller's onFinish when a callback is set, followed
 * by the uploadArchive_onFinish event.
 */
package com.gs.cloudstorage.archive;

import com.base.trackingdata.Track;

public class UploadFinishNotifier implements Runnable {

    public final UploadCallback owner;

    public UploadFinishNotifier(UploadCallback cb) {
        this.owner = cb;
    }

    @Override
    public void run() {
        if (null != owner.callback) {
            owner.callback.onFinish();
        }
        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "uploadArchive_onFinish", "ArchiveManager", "1", null);
    }
}
