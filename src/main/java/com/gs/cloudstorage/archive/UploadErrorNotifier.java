/*
 * Posted by UploadCallback.onError. It passes the stored throwable to the caller's callback when
 * one is set, then sends the uploadArchive_onError tracking event.
 */
package com.gs.cloudstorage.archive;

import com.base.trackingdata.Track;

public class UploadErrorNotifier implements Runnable {

    public final UploadCallback owner;
    public final Throwable error;

    public UploadErrorNotifier(UploadCallback owner, Throwable e) {
        this.owner = owner;
        this.error = e;
    }

    @Override
    public void run() {
        if (null != owner.callback) {
            owner.callback.onError(error);
        }
        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "uploadArchive_onError", "ArchiveManager", "1", null);
    }
}
