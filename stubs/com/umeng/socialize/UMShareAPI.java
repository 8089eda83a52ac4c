package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Umeng's share API and the platforms behind it (share and sign-in service). A sign-in is
 * cancelled unless {@link #grantAuthorize} said the user accepts it (tests and examples call it); the
 * shares the platforms received are kept until {@link #release}.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private final Map<SHARE_MEDIA, Map<String, String>> profiles = new EnumMap<>(SHARE_MEDIA.class);
    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);
    private final List<ShareAction> shares = new ArrayList<>();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The user accepts signing in on the platform, which then hands out this profile. */
    public synchronized void grantAuthorize(SHARE_MEDIA platform, Map<String, String> profile) {
        profiles.put(platform, profile);
    }

    /**
     * Reads only sign-ins done through this stub, not the platform's own state as Umeng does.
     */
    public synchronized boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    /**
     * Signs in: completes with the platform's profile when the user accepts, else cancels; an
     * unknown platform is an error.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // Answers at once on this thread from granted profiles, unlike Umeng, which opens the
        // platform's app and calls back later.
        listener.onStart(platform);
        if (platform == null) {
            listener.onError(null, UMAuthListener.ACTION_GET_PROFILE, new IllegalArgumentException("unknown platform"));
            return;
        }
        Map<String, String> profile;
        synchronized (this) {
            profile = profiles.get(platform);
            if (profile != null) {
                authorized.add(platform);
            }
        }
        if (profile != null) {
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, profile);
        } else {
            listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
        }
    }

    synchronized void receive(ShareAction share) {
        shares.add(share);
    }

    public synchronized List<ShareAction> getShares() {
        return new ArrayList<>(shares);
    }

    /** Drops this instance: sign-ins and received shares are forgotten. */
    public void release() {
        synchronized (UMShareAPI.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
