/*
 * Checks GSCPushHelper end to end. After initPush and startPush, the helper is expected to write
 * its reports to the "GameSdk" log tag, which ShadowLog keeps in order. It should hand
 * notification clicks from NotificationClickActivity to the PushCallBack and follow
 * NotificationManager's enabled flag in checkNotice. applyNotice should show GSCPushAuthFragment
 * on the current activity. Calls made before initPush are expected to do nothing.
 */
package com.quanono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.calvalio.base.db.AccountDb;
import com.gs.push.core.NotificationClickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GSCPushHelperTest {

    private Application app;

    /**
     * Bundles handed to the recorder listener, in arrival order.
     */
    private final List<Bundle> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The flag is static, so it is cleared before each test rather than relying on state from
        // an earlier test.
        GSCPushHelper.isInitGSPush = false;
        // The saved uid is what the start report is checked for, as uid=42 with login=true.
        AccountDb.getInstance().save("42", "key-42");
    }

    /**
     * initPush must come first; the last test calls startPush alone to show it does nothing
     * without it.
     */
    private void start(PushCallBack listener) {
        GSCPushHelper.initPush(app);
        GSCPushHelper.startPush(listener);
    }

    private PushCallBack recorder() {
        return new PushCallBack() {
            @Override
            public void onNotificationMessageClicked(Bundle bundle) {
                clicks.add(bundle);
            }
        };
    }

    /** What the log service stand-in got, newest last. */
    private static List<String> logs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameSdk")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String lastLog() {
        List<String> logs = logs();
        // Throws on an empty list, so it is only used after a start that has logged.
        return logs.get(logs.size() - 1);
    }

    private static void setNotificationsEnabled(boolean enabled) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // checkNotice is asserted to follow this flag once the helper is initialised.
        shadowOf(manager).setNotificationsEnabled(enabled);
    }

    @Test
    public void pushCallsReachCoreListenerAndLogService() {
        start(recorder());
        assertTrue(GSCPushHelper.isInitGSPush);
        // The first GameSdk line is expected to be the start page report with force=false, and the
        // last, after registration, the push_register log with eventCategory=1.
        String page = logs().get(0);
        assertTrue(page, page.startsWith("page push_start bpush quanono 2 "));
        assertTrue(page, page.contains("uid=42") && page.contains("login=true") && page.contains("force=false"));
        assertTrue(lastLog(), lastLog().startsWith("log push_register bpush 2 ") && lastLog().contains("eventCategory=1"));

        GSCPushHelper.triggerUpdateUserInfo(true);
        assertTrue(lastLog(), lastLog().startsWith("log push_update_user ") && lastLog().contains("is_login=true"));
        GSCPushHelper.reportForeground();
        // The foreground report is a page report like the start, but with force=true.
        assertTrue(lastLog(), lastLog().startsWith("page push_foreground ") && lastLog().contains("force=true"));

        setNotificationsEnabled(false);
        assertFalse(GSCPushHelper.checkNotice(app));
        setNotificationsEnabled(true);
        assertTrue(GSCPushHelper.checkNotice(app));

        // The click is delivered synchronously during create, so the bundle with its "msg" extra
        // can be checked right afterwards.
        Robolectric.buildActivity(NotificationClickActivity.class,
                new Intent(app, NotificationClickActivity.class).putExtra("msg", "hello")).create();
        assertEquals(1, clicks.size());
        assertEquals("hello", clicks.get(0).getString("msg"));
    }

    @Test
    public void applyNoticeShowsAuthDialogThatCloseAndSubmitDismiss() {
        // The activity must exist before applyNotice, which adds the fragment to it; each idle
        // runs the posted fragment transaction.
        Activity activity = Robolectric.setupActivity(Activity.class);
        start(recorder());

        GSCPushHelper.applyNotice();
        shadowOf(Looper.getMainLooper()).idle();
        GSCPushAuthFragment fragment = (GSCPushAuthFragment) activity.getFragmentManager()
                .findFragmentByTag(GSCPushAuthFragment.TAG);
        assertTrue(fragment.getDialog().isShowing());
        assertEquals("Turn on", fragment.tvSubmit.getText().toString());
        fragment.imgClose.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag(GSCPushAuthFragment.TAG));

        GSCPushHelper.applyNotice();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (GSCPushAuthFragment) activity.getFragmentManager().findFragmentByTag(GSCPushAuthFragment.TAG);
        fragment.tvSubmit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Submit is expected to open this package's notification settings and remove the fragment;
        // close only removes it.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertNull(activity.getFragmentManager().findFragmentByTag(GSCPushAuthFragment.TAG));
    }

    @Test
    public void clickWithoutListenerIsDropped() {
        // With a null listener, the click activity still finishes, without delivering anything.
        start(null);
        Activity tap = Robolectric.buildActivity(NotificationClickActivity.class,
                new Intent(app, NotificationClickActivity.class).putExtra("msg", "hello")).create().get();
        assertTrue(tap.isFinishing());
    }

    @Test
    public void notInitialisedHelperDoesNothingAndReportsNoticeOff() {
        setNotificationsEnabled(true);
        // Without initPush nothing is logged, and checkNotice reports false even with
        // notifications enabled.
        GSCPushHelper.startPush(recorder());
        GSCPushHelper.reportForeground();
        assertTrue(logs().isEmpty());
        assertFalse(GSCPushHelper.checkNotice(app));
    }
}
