/*
 * Checks JSON text by trying to parse it; no parsed value is kept.
 */
package com.calvalio.base.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonTools {

    /** Whether the text is a JSON object. */
    public static boolean checkIsJSONObject(String json) {
        // Null and "" return false without parsing. Text such as "[1]" or "abc" fails in the
        // JSONObject constructor and also returns false.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            new JSONObject(json);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
