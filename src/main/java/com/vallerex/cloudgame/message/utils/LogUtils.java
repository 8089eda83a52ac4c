/*
 * Every line goes out at debug level, whatever its content.
 */
package com.vallerex.cloudgame.message.utils;

import android.util.Log;

/**
 * Writes the module's log lines to logcat.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
