package com.base.commonlib.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.commonlib.utils.ContextUtil;

/**
 * Stand-in for the common library's device helper: keeps on the device whether the player agreed
 * to the privacy policy (device data may be read only after that).
 */
public final class DeviceUtil {

    private static final DeviceUtil INSTANCE = new DeviceUtil();

    public static DeviceUtil getInstance() {
        return INSTANCE;
    }

    public void setAgreePrivacyPolicy() {
        preferences().edit().putBoolean("agree_privacy_policy", true).apply();
    }

    public boolean isAgreePrivacyPolicy() {
        return preferences().getBoolean("agree_privacy_policy", false);
    }

    private static SharedPreferences preferences() {
        return ContextUtil.getApplication().getSharedPreferences("device_util", Context.MODE_PRIVATE);
    }
}
