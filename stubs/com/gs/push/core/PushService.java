package com.gs.push.core;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the push core (an outside SDK with a push server behind it): keeps the app's params
 * and started callback, and reports the device and user it would register through the callback's
 * tracking and logs.
 */
public final class PushService {

    private static GSPushParams pushParams;

    private static GSPushCallBack pushCallBack;

    private PushService() {
    }

    public static void initPush(GSPushParams params) {
        pushParams = params;
    }

    public static void startPush(GSPushCallBack callBack) {
        pushCallBack = callBack;
        pushCallBack.trackData(false, "push_start", user());
        pushCallBack.logData(false, 1, "push_register", user());
    }

    public static void triggerUpdateUserInfo(boolean isLogin) {
        Map<String, String> params = user();
        params.put("is_login", String.valueOf(isLogin));
        pushCallBack.logData(false, 1, "push_update_user", params);
    }

    public static void reportForeground() {
        pushCallBack.trackData(true, "push_foreground", user());
    }

    /** Opens the system's notification settings of the app. */
    public static void goToSystemSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    static GSPushCallBack getPushCallBack() {
        return pushCallBack;
    }

    /** The user and device as read from the params, the access key only as whether there is one. */
    private static Map<String, String> user() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", pushParams.getUserId());
        params.put("buvid", pushParams.getBuvid());
        params.put("login", String.valueOf(pushParams.getUserAccessKey() != null));
        return params;
    }
}
