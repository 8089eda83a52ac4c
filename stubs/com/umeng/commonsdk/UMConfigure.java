package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng SDK's setup (share service): the stand-in talks to no Umeng server, so there
 * is nothing to set up or log.
 */
public final class UMConfigure {

    private UMConfigure() {
    }

    /**
     * Sets nothing up, unlike Umeng, which starts its SDK here.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
