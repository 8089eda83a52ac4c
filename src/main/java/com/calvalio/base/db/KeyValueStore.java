/*
 * Wraps the application's private "gsc_base" preferences file; GSCBaseConfig keeps the agreement
 * versions here.
 */
package com.calvalio.base.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.commonlib.utils.ContextUtil;

/**
 * The SDK's key-value store on the device: stored configs and the agreement consent it keeps.
 */
public class KeyValueStore {

    private static final KeyValueStore INSTANCE = new KeyValueStore();

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    /** The value stored under the key, or null when there is none. */
    public String get(String key) {
        return preferences().getString(key, null);
    }

    /**
     * apply() makes the value visible to get at once, while the disk write happens in the
     * background. A null value removes the key.
     */
    public void put(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences() {
        return ContextUtil.getApplication().getSharedPreferences("gsc_base", Context.MODE_PRIVATE);
    }
}
