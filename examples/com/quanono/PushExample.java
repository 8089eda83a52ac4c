/*
 * A signed-in player is stored in AccountDb and notifications are turned off through the shadow
 * NotificationManager. The test then drives GSCPushHelper through init, startPush with a click
 * listener, a user info update, a foreground report, checkNotice and applyNotice. applyNotice puts
 * a GSCPushAuthFragment on the resumed activity; tapping its submit button starts an activity and
 * removes the fragment. Last, a NotificationClickActivity is created with msg_id m-1, and every
 * log line tagged GameSdk is printed.
 */
package com.quanono;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.calvalio.base.db.AccountDb;
import com.gs.push.core.NotificationClickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part: a signed-in player with notifications off; the game starts push, checks the
 * notice setting and asks for it, the player taps "Turn on", later taps a push notification.
 * Prints what the listener got, then what the log service got.
 */
@RunWith(RobolectricTestRunner.class)
public class PushExample {

    @Test
    public void runPush() {
        Application app = RuntimeEnvironment.getApplication();
        AccountDb.getInstance().save("10086", "access-key");
        // With notifications disabled, checkNotice sees them off and applyNotice has a reason to
        // ask the player.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // setupActivity creates and resumes the activity whose fragment manager later holds the
        // authorization dialog.
        Activity activity = Robolectric.setupActivity(Activity.class);

        GSCPushHelper.initPush(app);
        System.out.println("push core found: " + GSCPushHelper.isInitGSPush);
        GSCPushHelper.startPush(new PushCallBack() {
            @Override
            public void onNotificationMessageClicked(Bundle bundle) {
                System.out.println("listener: notification clicked, msg_id=" + bundle.getString("msg_id"));
            }
        });
        GSCPushHelper.triggerUpdateUserInfo(true);
        GSCPushHelper.reportForeground();
        System.out.println("checkNotice: " + GSCPushHelper.checkNotice(app));

        GSCPushHelper.applyNotice();
        // Idling runs the posted fragment transaction, so the dialog can be found by its tag
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        GSCPushAuthFragment dialog = (GSCPushAuthFragment) activity.getFragmentManager()
                .findFragmentByTag(GSCPushAuthFragment.TAG);
        System.out.println("authorization dialog shown: " + dialog.getDialog().isShowing()
                + ", player taps \"" + dialog.tvSubmit.getText() + "\"");
        dialog.tvSubmit.performClick();
        // Idling after the click lets the dismissal finish, so the later tag lookup is expected to
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes and returns the intent the click started; its action
        // shows which settings page was requested.
        System.out.println("opened: " + shadowOf(activity).getNextStartedActivity().getAction()
                + ", dialog gone: " + (activity.getFragmentManager().findFragmentByTag(GSCPushAuthFragment.TAG) == null));

        // create() runs only onCreate, with msg_id m-1 in the intent, which is the value the
        // listener prints.
        Robolectric.buildActivity(NotificationClickActivity.class,
                new Intent(app, NotificationClickActivity.class).putExtra("msg_id", "m-1")).create();
        // getLogsForTag returns only the entries logged with the tag GameSdk, in the order they
        // were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameSdk")) {
            System.out.println("log service: " + item.msg);
        }
    }
}
