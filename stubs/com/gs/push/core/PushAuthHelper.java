package com.gs.push.core;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Stand-in for the push core's notification permission helper.
 */
public final class PushAuthHelper {

    private PushAuthHelper() {
    }

    /** Whether the system lets the app post notifications. */
    public static boolean isNotifyEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Asks the started callback to show the app's authorization prompt. */
    public static void popAuthUI() {
        PushService.getPushCallBack().popNotificationAuthorization();
    }
}
