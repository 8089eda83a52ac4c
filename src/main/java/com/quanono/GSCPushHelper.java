/*
 * Gates every PushService call on the push core library being present. initPush probes for the
 * class by reflection and sets isInitGSPush, which each other method checks first. Calls made
 * before initPush, or without the library, do nothing, and checkNotice returns false.
 */
package com.quanono;

import android.app.Application;
import android.content.Context;

import com.gs.push.core.PushAuthHelper;
import com.gs.push.core.PushService;

/**
 * 在这里做一下push的处理
 */
public class GSCPushHelper {
    /**
     * Set only by initPush and never cleared.
     */
    public static boolean isInitGSPush = false;

    public static boolean checkGSPushCoreLib() {
        boolean valid = false;
        // Catching Throwable covers both a missing class and a linkage error, and either gives
        // false.
        try {
            Class.forName("com.gs.push.core.PushService");
            valid = true;
        } catch (Throwable e) {
            valid = false;
        }
        return valid;
    }

    public static void initPush(Application application) {
        boolean valid = checkGSPushCoreLib();
        if (valid) {
            isInitGSPush = true;
            // The push library reads its settings from GSPushParamsImpl, built around the
            // application.
            PushService.initPush(new GSPushParamsImpl(application));
        }
    }

    public static void startPush(PushCallBack GSCPushListener) {
        if (isInitGSPush) {
            // The listener is wrapped so that library callbacks reach it through
            // GSPushCallBackImpl.
            PushService.startPush(new GSPushCallBackImpl(GSCPushListener));
        }
    }

    public static void triggerUpdateUserInfo(boolean isLogin) {
        if (isInitGSPush) {
            PushService.triggerUpdateUserInfo(isLogin);
        }
    }

    public static void reportForeground() {
        if (isInitGSPush) {
            PushService.reportForeground();
        }
    }

    public static boolean checkNotice(Context context) {
        if (isInitGSPush) {
            return PushAuthHelper.isNotifyEnabled(context);
        } else {
            return false;
        }
    }

    public static void applyNotice() {
        if (isInitGSPush) {
            PushAuthHelper.popAuthUI();
        }
    }

}
