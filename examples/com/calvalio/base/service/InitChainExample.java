/*
 * Runs RouteProcessChain twice over the same five routes. The first run has no user; the second
 * runs after user info with code "0" is set on the service reached through
 * /auth/user_info_service. A global callback prints each key the game receives, and an In2Callback
 * prints where the chain finished or stopped. Each run expects the announcement route to have
 * started an activity; that activity is built from its intent, finished, and the main looper is
 * idled so the chain can go on.
 */
package com.calvalio.base.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.account_login.UserInfoServiceImpl;
import com.calvalio.announcement.AnnouncementActivity;
import com.calvalio.base.interfaces.In2Callback;
import com.calvalio.base.model.BaseResModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's part: sets its callback and starts the init chain, then /auth/login_result; once
 * with no user signed in, once signed in. The player closes the announcement when it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class InitChainExample {

    /**
     * These routes are passed as the chain's steps, with the announcement first and the login
     * result last.
     */
    private static final String[] STEPS = {"/init/announcement", "/init/floating_ball",
            "/init/force_update", "/common/jigsawService", "/auth/login_result"};

    @Test
    public void runInitChain() {
        CallbackManager.getInstance().setCallback(new CallbackManager.GlobalCallback() {
            @Override
            public void callback(String key, Bundle value) {
                System.out.println("game callback: " + key);
            }
        });

        System.out.println("-- not signed in");
        runChain();

        BaseResModel userInfo = new BaseResModel();
        // Only code is set. The cast on the next line needs the route to navigate to a
        // UserInfoServiceImpl, or it throws ClassCastException.
        userInfo.code = "0";
        ((UserInfoServiceImpl) Router.getInstance().build("/auth/user_info_service").navigation()).setUserInfo(userInfo);
        System.out.println("-- signed in");
        runChain();
    }

    private void runChain() {
        RouteProcessChain.start(new Bundle(), new In2Callback() {
            @Override
            public void onSuccess(String res) {
                System.out.println("chain finished after " + res);
            }

            @Override
            public void onFailed(String res) {
                System.out.println("chain interrupted at " + res);
            }

            @Override
            public void onComplete() {
            }
        }, STEPS);
        // This needs the chain to have started an activity by now; with no intent started this is
        // null and getComponent throws.
        Intent announcement = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("announcement shown: " + announcement.getComponent().getClassName() + ", player closes it");
        // Finishing the announcement stands for the player closing it, and idling afterwards lets
        // the chain's posted follow-up steps run.
        Robolectric.buildActivity(AnnouncementActivity.class, announcement).setup().get().finish();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
