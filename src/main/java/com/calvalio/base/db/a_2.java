package com.calvalio.base.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.commonlib.utils.ContextUtil;

/**
 * The SDK's key-value store on the device: stored configs and the agreement consent it keeps.
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /** The value stored under the key, or null when there is none. */
    public String d(String key) {
        return preferences().getString(key, null);
    }

    public void a(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences() {
        return ContextUtil.getApplication().getSharedPreferences("gsc_base", Context.MODE_PRIVATE);
    }
}
