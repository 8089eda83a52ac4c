/*
 * Posted by DownloadCallback.onFinish to call the caller's onFinish when a callback is set,
 * followed by the downloadArchive_onFinish event.
 */
package com.gs.cloudstorage.archive;

import com.base.trackingdata.Track;

public class DownloadFinishNotifier implements Runnable {

    public final DownloadCallback owner;

    public DownloadFinishNotifier(DownloadCallback cb) {
        this.owner = cb;
    }

    @Override
    public void run() {
        if (null != owner.callback) {
            owner.callback.onFinish();
        }
        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "downloadArchive_onFinish", "ArchiveManager", "1", null);
    }
}
