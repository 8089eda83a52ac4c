package com.umeng.socialize.douyin;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Umeng's Douyin callback screen (share service): Douyin starts it with its answer; no
 * Douyin answers here, so it closes at once.
 */
public class DYCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes without handling Douyin's answer, unlike Umeng's screen.
        finish();
    }
}
