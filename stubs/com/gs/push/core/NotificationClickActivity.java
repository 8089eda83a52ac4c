package com.gs.push.core;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the push core's notification-tap entry: a tapped push notification opens it with the
 * message's extras; it hands them to the started callback and closes.
 */
public class NotificationClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushService.getPushCallBack().onNotificationMessageClicked(getIntent().getExtras());
        finish();
    }
}
