/*
 * Posted by UploadCallback.onStart to call the caller's onStart when a callback is set, followed
 * by the uploadArchive_onStart event.
 */
package com.gs.cloudstorage.archive;

import com.base.trackingdata.Track;

public class UploadStartNotifier implements Runnable {

    public final UploadCallback owner;

    public UploadStartNotifier(UploadCallback cb) {
        this.owner = cb;
    }

    @Override
    public void run() {
        if (null != owner.callback) {
            owner.callback.onStart();
        }
        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "uploadArchive_onStart", "ArchiveManager", "1", null);
    }
}
