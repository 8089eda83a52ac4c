/*
 * Passes the type and scene ints in a Bundle to the agreement activity through the Router, and
 * returns at once without waiting for the answer.
 */
package com.calvalio.base.utils;

import android.os.Bundle;

import com.base.router.launcher.Router;

/**
 * Opens the agreement page; its answer comes back on the "cb_web" callback.
 */
public class AgreementUtils {

    /**
     * @param type  0 the wiki game's agreement, 1 the cooperation agreement
     * @param scene why it opens: 0 an updated agreement, 1 first consent, 5 a wiki game's first consent
     */
    public static void openAgreement(int type, int scene) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("scene", scene);
        // Nothing checks type or scene, so values outside the documented ones are passed on
        // unchanged.
        Router.getInstance().build("/gsc_agreement/AgreementActivity").with(bundle).navigation();
    }
}
