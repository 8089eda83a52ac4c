/*
 * The tapped notification's data arrives as a Bundle in the one callback.
 */
package com.quanono;

import android.os.Bundle;

/**
 * The game's push listener: hears the notifications the user taps.
 */
public interface PushCallBack {

    void onNotificationMessageClicked(Bundle bundle);
}
