package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/**
 * Stand-in for Umeng's share action (share service): delivers its medium to the platform stand-in
 * ({@link UMShareAPI}) and reports to its listener; an action without a medium fails.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private BaseMediaObject media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public BaseMediaObject getMedia() {
        return media;
    }

    public void share() {
        listener.onStart(platform);
        if (media == null) {
            listener.onError(platform, new IllegalStateException("nothing to share"));
            return;
        }
        if (platform == null) {
            listener.onError(null, new IllegalArgumentException("unknown platform"));
            return;
        }
        UMShareAPI.get(activity).receive(this);
        listener.onResult(platform);
    }

    /** Shows the share board; it offers the platform set, and the user picks it. */
    public void open() {
        // Shows no share board, unlike Umeng, whose open lets the user pick a platform; this
        // shares at once to the one set.
        share();
    }
}
