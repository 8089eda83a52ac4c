package com.calvalio.base.utils;

import android.app.Activity;

import com.base.commonlib.utils.ContextUtil;

public class CommonUtils {

    /** The resumed activity, or null when none is. */
    public static Activity getCurrentActivity() {
        return ContextUtil.getResumedActivity();
    }
}
