package com.gs.push.core;

import android.app.Application;

/**
 * Stand-in for the push core's settings, given by the app at init.
 */
public interface GSPushParams {

    boolean isEnablePush();

    boolean isClearReddot();

    String getBuvid();

    Application getApplication();

    boolean isEnableLog();

    String getUserId();

    String getUserAccessKey();
}
