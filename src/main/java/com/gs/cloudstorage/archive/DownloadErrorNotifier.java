/*
 * Posted by DownloadCallback.onError. It passes the stored throwable to the caller's callback when
 * one is set, then sends the downloadArchive_onError tracking event.
 */
package com.gs.cloudstorage.archive;

import com.base.trackingdata.Track;

public class DownloadErrorNotifier implements Runnable {

    public final DownloadCallback owner;
    public final Throwable error;

    public DownloadErrorNotifier(DownloadCallback owner, Throwable e) {
        this.owner = owner;
        this.error = e;
    }

    @Override
    public void run() {
        if (null != owner.callback) {
            owner.callback.onError(error);
        }
        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "downloadArchive_onError", "ArchiveManager", "1", null);
    }
}
