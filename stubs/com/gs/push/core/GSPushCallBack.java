package com.gs.push.core;

import android.os.Bundle;

import java.util.Map;

/**
 * Stand-in for the push core's callback to the app: taps, the authorization prompt, tracking and logs.
 */
public interface GSPushCallBack {

    void onNotificationMessageClicked(Bundle bundle);

    void popNotificationAuthorization();

    void trackData(boolean force, String pageName, Map<String, String> params);

    void logData(boolean force, int eventCategory, String event, Map<String, String> params);
}
