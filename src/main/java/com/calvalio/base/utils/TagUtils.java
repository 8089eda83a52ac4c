package com.calvalio.base.utils;

import android.text.TextUtils;

import com.calvalio.base.db.a_2;

/**
 * The tag the device keeps once the player has accepted the agreement.
 */
public class TagUtils {

    private static final String INITIAL_AGREEMENT_TAG = "initial_agreement_tag";

    public static void putInitialAgreementTag() {
        a_2.a().a(INITIAL_AGREEMENT_TAG, "1");
    }

    public static boolean isInitialAgreementTagExist() {
        return !TextUtils.isEmpty(a_2.a().d(INITIAL_AGREEMENT_TAG));
    }
}
