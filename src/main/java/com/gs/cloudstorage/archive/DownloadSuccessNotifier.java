/*
 * Posted by DownloadCallback.onSuccess to call the caller's onSuccess with null, since downloads
 * carry no result value, then send the downloadArchive_onSuccess event.
 */
package com.gs.cloudstorage.archive;

import com.base.trackingdata.Track;

public class DownloadSuccessNotifier implements Runnable {

    public final DownloadCallback owner;

    public DownloadSuccessNotifier(DownloadCallback cb) {
        this.owner = cb;
    }

    @Override
    public void run() {
        if (null != owner.callback) {
            owner.callback.onSuccess(null);
        }
        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "downloadArchive_onSuccess", "ArchiveManager", "1", null);
    }
}
