/*
 * Static lookups that gather the device id and the account's uid and access key in one place. The
 * id lives in the private "gsc_device" preferences, and the account values come from AccountDb.
 */
package com.calvalio.base.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.commonlib.utils.ContextUtil;
import com.calvalio.base.db.AccountDb;

import java.util.UUID;

/**
 * The device and the signed-in account, as other modules report them.
 */
public class UpDataModel {

    private static final String KEY_BUVID = "buvid";

    /** The device id: made once and kept on the device. */
    public static synchronized String curBuvid() {
        SharedPreferences preferences =
                ContextUtil.getApplication().getSharedPreferences("gsc_device", Context.MODE_PRIVATE);
        String buvid = preferences.getString(KEY_BUVID, null);
        // Only the first call on a device finds no value; synchronized keeps two threads from
        // making and storing two different ids.
        if (buvid == null) {
            buvid = UUID.randomUUID().toString();
            // apply writes to disk later, but the preferences object already holds the new value,
            // so later calls read the same id.
            preferences.edit().putString(KEY_BUVID, buvid).apply();
        }
        return buvid;
    }

    public static String getUid() {
        return AccountDb.getInstance().getUid();
    }

    public static String getAccess_key() {
        return AccountDb.getInstance().getAccessKey();
    }
}
