/*
 * Posted by DownloadCallback.onStart to call the caller's onStart when a callback is set, followed
 * by the downloadArchive_onStart event.
 */
package com.gs.cloudstorage.archive;

import com.base.trackingdata.Track;

public class DownloadStartNotifier implements Runnable {

    public final DownloadCallback owner;

    public DownloadStartNotifier(DownloadCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        if (null != owner.callback) {
            owner.callback.onStart();
        }
        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "downloadArchive_onStart", "ArchiveManager", "1", null);
    }
}
