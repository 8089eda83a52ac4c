package com.base.trackingdata;

import com.base.commonlib.logger.Logger;

import java.util.Map;

/**
 * Stand-in for the tracking SDK: custom events go to the log.
 */
public class Track {

    private static final Track INSTANCE = new Track();

    public static Track getInstance() {
        return INSTANCE;
    }

    public void reportCustomEvent(boolean force, String module, String event, String page, String version,
                                  Map<String, String> extras) {
        Logger.d("track " + module + " " + event + " " + page + " " + version + (extras == null ? "" : " " + extras));
    }
}
