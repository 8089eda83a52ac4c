/*
 * Posted by UploadCallback.onSuccess only for code "0000". It calls the caller's onSuccess with
 * null, then sends the uploadArchive_onSuccess event.
 */
package com.gs.cloudstorage.archive;

import com.base.trackingdata.Track;

public class UploadSuccessNotifier implements Runnable {

    public final UploadCallback owner;

    public UploadSuccessNotifier(UploadCallback cb) {
        this.owner = cb;
    }

    @Override
    public void run() {
        if (null != owner.callback) {
            owner.callback.onSuccess(null);
        }
        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "uploadArchive_onSuccess", "ArchiveManager", "1", null);
    }
}
