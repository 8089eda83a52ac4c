/*
 * Stores the account's uid and access key in the application's private "gsc_account" preferences
 * file.
 */
package com.calvalio.base.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.commonlib.utils.ContextUtil;

/**
 * The signed-in account as the device keeps it: the sign-in module saves it, the SDK reads it.
 */
public class AccountDb {

    private static final AccountDb INSTANCE = new AccountDb();

    public static AccountDb getInstance() {
        return INSTANCE;
    }

    /**
     * Both values are written in one edit. apply() updates memory at once and writes to disk in
     * the background.
     */
    public void save(String uid, String accessKey) {
        preferences().edit().putString("uid", uid).putString("access_key", accessKey).apply();
    }

    /**
     * Null until save has been called.
     */
    public String getUid() {
        return preferences().getString("uid", null);
    }

    public String getAccessKey() {
        return preferences().getString("access_key", null);
    }

    private static SharedPreferences preferences() {
        return ContextUtil.getApplication().getSharedPreferences("gsc_account", Context.MODE_PRIVATE);
    }
}
