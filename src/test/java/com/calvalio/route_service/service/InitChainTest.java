/*
 * Robolectric tests drive RouteProcessChain through its init and auth steps and check what each
 * step reports. Each test starts a chain of route paths with a Recorder, then compares the heard
 * list against the expected sequence. The global CallbackManager callback adds event keys, and the
 * Recorder adds "finish" or "interrupt" plus the step's path, so both kinds of report land in one
 * ordered list. Some steps post work to the main looper or start activities, so tests idle the
 * shadow looper or read the next started Intent before asserting.
 */
package com.calvalio.route_service.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.base.commonlib.callback.CallbackManager;
import com.base.jigsaw.Jigsaw;
import com.base.router.launcher.Router;
import com.calvalio.account_login.UserInfoServiceImpl;
import com.calvalio.announcement.AnnouncementActivity;
import com.calvalio.base.interfaces.In2Callback;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.service.RouteProcessChain;
import com.calvalio.floatball.api.FloatBallControl;
import com.calvalio.force_update.ForceUpdateInterface;
import com.garrorix.gsc_jigsaw_library.ContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitChainTest {

    /** What the game heard: its callback's keys, then how the chain ended. */
    private final List<String> heard = new ArrayList<>();

    /**
     * Singletons outlive a single test, so each is reset: jigsaw closed (null config), floating
     * ball loading with no delay, no forced update, and no signed-in user.
     */
    @Before
    public void setUp() {
        CallbackManager.getInstance().setCallback(new CallbackManager.GlobalCallback() {
            @Override
            public void callback(String key, Bundle value) {
                heard.add(key);
            }
        });
        Jigsaw.getInstance().setViewConfig(null);
        FloatBallControl.getInstance().setLoadMillis(0);
        ((ForceUpdateInterface) Router.getInstance().build("/gsc_force_update_library/ForceUpdateInterface").navigation()).setUpdateRequired(false);
        signIn(null);
    }

    @Test
    public void announcementOpensItsPageAndGoesOnWhenItCloses() {
        // The step only launches the page and reports nothing until that activity finishes, so
        // heard is still empty below.
        start("/init/announcement");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AnnouncementActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(List.of(), heard);

        // setup() drives the activity through its lifecycle, and finishing it is what lets the
        // step report finish.
        Robolectric.buildActivity(AnnouncementActivity.class, intent).setup().get().finish();
        assertEquals(List.of("finish /init/announcement"), heard);
    }

    @Test
    public void floatingBallReportsOnceOnThePluginsAnswer() {
        start("/init/floating_ball");
        // With zero load millis, idle() runs the plugin's posted answer, which is enough to see
        // both the key and the finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("key_floating", "finish /init/floating_ball"), heard);

        // Moving the clock past the three-second limit checks that the timeout path doesn't report
        // a second time, so the size stays at 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, heard.size());
    }

    @Test
    public void floatingBallReportsOnceAfterThreeSecondsWhenThePluginIsSlow() {
        FloatBallControl.getInstance().setLoadMillis(5000);
        start("/init/floating_ball");
        // 2999 ms is one short of the three-second limit and the plugin needs 5000, so nothing has
        // been reported yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(List.of(), heard);

        // Another three seconds passes the limit well before the plugin's 5000 ms, so the reports
        // come from the timeout, and only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("key_floating", "finish /init/floating_ball"), heard);
    }

    @Test
    public void forceUpdateFinishesWhenTheCheckSucceedsAndInterruptsWhenItFails() {
        start("/init/force_update");
        assertEquals(List.of("finish /init/force_update"), heard);

        // Cleared so the second run's assertion doesn't also see the first run's finish.
        heard.clear();
        ((ForceUpdateInterface) Router.getInstance().build("/gsc_force_update_library/ForceUpdateInterface").navigation()).setUpdateRequired(true);
        start("/init/force_update");
        assertEquals(List.of("interrupt /init/force_update"), heard);
    }

    @Test
    public void jigsawFinishesWhenClosedAndOpensTheContainerWithItsParamsWhenOpen() {
        start("/common/jigsawService");
        assertEquals(List.of("finish /common/jigsawService"), heard);

        heard.clear();
        Jigsaw.getInstance().setViewConfig(new Jigsaw.ViewConfig(true));
        Bundle params = new Bundle();
        params.putString("game_id", "42");
        // A custom Bundle is used instead of start() so the test can check that the chain's params
        // reach the container as Intent extras.
        RouteProcessChain.start(params, new Recorder(), "/common/jigsawService");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("42", intent.getStringExtra("game_id"));
        assertEquals(List.of(), heard);
    }

    @Test
    public void loginResultFinishesOnCodeZero() {
        signIn(userInfo("0", null));
        start("/auth/login_result");
        assertEquals(List.of("finish /auth/login_result"), heard);
    }

    @Test
    public void loginResultInterruptsWithoutUserAndToastsTheMessageOnAnotherCode() {
        // setUp signed in with null, so with no user info the step interrupts.
        start("/auth/login_result");
        assertEquals(List.of("interrupt /auth/login_result"), heard);

        heard.clear();
        signIn(userInfo("1001", "account banned"));
        start("/auth/login_result");
        // The toast goes through the main looper, so the looper is idled before the latest toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("interrupt /auth/login_result"), heard);
        assertEquals("account banned", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishRunsTheNextStepAndInterruptStopsTheChain() {
        // The closed jigsaw step finishes and hands off to force update; the Recorder hears only
        // the last step's finish, not one per step.
        start("/common/jigsawService", "/init/force_update");
        assertEquals(List.of("finish /init/force_update"), heard);

        heard.clear();
        Jigsaw.getInstance().setViewConfig(new Jigsaw.ViewConfig(true));
        // Login interrupts first, so the now-open jigsaw step never runs and no ContainerActivity
        // is started.
        start("/auth/login_result", "/common/jigsawService");
        assertEquals(List.of("interrupt /auth/login_result"), heard);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Empty params and a fresh Recorder; paths run in the order given.
     */
    private void start(String... paths) {
        RouteProcessChain.start(new Bundle(), new Recorder(), paths);
    }

    /**
     * The service is fetched by route and cast to its implementation so tests can set the stored
     * user; null means nobody is signed in.
     */
    private static void signIn(BaseResModel userInfo) {
        ((UserInfoServiceImpl) Router.getInstance().build("/auth/user_info_service").navigation()).setUserInfo(userInfo);
    }

    /**
     * The code decides the login step: "0" finishes, while a code like "1001" interrupts and
     * toasts the message.
     */
    private static BaseResModel userInfo(String code, String message) {
        BaseResModel model = new BaseResModel();
        model.code = code;
        model.custom_message = message;
        return model;
    }

    private class Recorder implements In2Callback {
        @Override
        public void onSuccess(String res) {
            heard.add("finish " + res);
        }

        @Override
        public void onFailed(String res) {
            heard.add("interrupt " + res);
        }

        /**
         * Adds nothing, so assertions see only finish and interrupt reports.
         */
        @Override
        public void onComplete() {
        }
    }
}
