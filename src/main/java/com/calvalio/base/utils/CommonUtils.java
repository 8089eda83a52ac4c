/*
 * Shared static state and lookups: a flag that the steps set and read, and the resumed activity
 * from ContextUtil.
 */
package com.calvalio.base.utils;

import android.app.Activity;

import com.base.commonlib.utils.ContextUtil;

public class CommonUtils {

    /** Set once the agreement step has given up on the agreement (it could not be loaded). */
    public static boolean isAgreementFailed;

    /** The resumed activity, or null when none is. */
    public static Activity getCurrentActivity() {
        // Callers must handle null, which comes back when no activity is resumed.
        return ContextUtil.getResumedActivity();
    }
}
