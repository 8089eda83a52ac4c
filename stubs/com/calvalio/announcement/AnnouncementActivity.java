package com.calvalio.announcement;

import android.app.Activity;
import android.os.Bundle;

import com.base.commonlib.callback.CallbackManager;

/**
 * Stand-in for the announcement module's page ("/gsc_announcement/AnnouncementActivity"): an empty
 * page; closing it calls back "cb_announcement".
 */
public class AnnouncementActivity extends Activity {

    @Override
    public void finish() {
        super.finish();
        CallbackManager.getInstance().notifyCallback("cb_announcement", new Bundle());
    }
}
