package com.base.commonlib.logger;

import android.util.Log;

/**
 * Stand-in for the common library's logger: writes to logcat.
 */
public final class Logger {

    private static final String TAG = "GameSdk";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
