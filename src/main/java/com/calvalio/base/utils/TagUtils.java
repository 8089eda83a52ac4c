/*
 * Wraps one key of KeyValueStore: writing stores "1" and reading tests for presence.
 */
package com.calvalio.base.utils;

import android.text.TextUtils;

import com.calvalio.base.db.KeyValueStore;

/**
 * The tag the device keeps once the player has accepted the agreement.
 */
public class TagUtils {

    private static final String INITIAL_AGREEMENT_TAG = "initial_agreement_tag";

    public static void putInitialAgreementTag() {
        KeyValueStore.getInstance().put(INITIAL_AGREEMENT_TAG, "1");
    }

    public static boolean isInitialAgreementTagExist() {
        // Any non-empty value counts, so the stored "1" is only a marker; a missing or empty value
        // means the tag is absent.
        return !TextUtils.isEmpty(KeyValueStore.getInstance().get(INITIAL_AGREEMENT_TAG));
    }
}
