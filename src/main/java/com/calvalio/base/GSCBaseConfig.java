/*
 * One shared instance holds the server config and the agreement config the SDK applies. It answers
 * the agreement questions by comparing the agreement version with versions stored in
 * KeyValueStore. The device's accepted version is stored under one key, and each account's under a
 * key with its uid appended; a missing value counts as version 0. The switch checks read only the
 * agreement config, so they all stay false until one is set.
 */
package com.calvalio.base;

import android.text.TextUtils;

import com.calvalio.base.db.KeyValueStore;
import com.calvalio.base.model.ConfigAgreementResModel;
import com.calvalio.base.model.ConfigResModel;

/**
 * The SDK's settings: the SDK server's address, the configs it gave, and the agreement switches
 * they answer together with the consent the device keeps (the agreement version accepted, the
 * accounts bound to it).
 */
public class GSCBaseConfig {

    private static final GSCBaseConfig INSTANCE = new GSCBaseConfig();

    /**
     * Key of the version the device accepted; clearPendingAgreement writes it.
     */
    private static final String ACCEPTED_VERSION = "agreement_version";

    /**
     * Prefix of each account's key, e.g. agreement_uid_123 for uid 123.
     */
    private static final String UID_VERSION = "agreement_uid_";

    /** The SDK server's address, from the "gsc.server" setting. */
    public String serverUrl = System.getProperty("gsc.server");

    private ConfigResModel config;

    /**
     * Starts as an empty model, so every switch reads 0 and version is 0 until the server's config
     * is set.
     */
    private ConfigAgreementResModel agreementConfig = new ConfigAgreementResModel();

    public static GSCBaseConfig getInstance() {
        return INSTANCE;
    }

    public void setConfig(ConfigResModel config) {
        this.config = config;
    }

    /** The applied config, or null before one is. */
    public ConfigResModel getConfig() {
        return config;
    }

    public void setConfig(ConfigAgreementResModel agreementConfig) {
        this.agreementConfig = agreementConfig;
    }

    /** The time now in milliseconds, as requests carry it. */
    public long timestamp() {
        return System.currentTimeMillis();
    }

    public boolean isAgreementRequired() {
        return agreementConfig.agreement_required == 1;
    }

    public boolean isWikiEnabled() {
        return agreementConfig.wiki_switch == 1;
    }

    public boolean isCooperationGame() {
        return agreementConfig.cooperation_game == 1;
    }

    public boolean isCooperationEnabled() {
        return agreementConfig.cooperation_switch == 1;
    }

    public boolean isCooperationReady() {
        return !TextUtils.isEmpty(agreementConfig.cooperation_url);
    }

    /** Whether the agreement is newer than the one the device accepted. */
    public boolean isUpdateGame() {
        // For example, stored "2" with agreement version 3 gives true. With nothing stored, both
        // sides are 0, so the default config gives false.
        return agreementConfig.version > version(KeyValueStore.getInstance().get(ACCEPTED_VERSION));
    }

    public boolean isUpdateEnabled() {
        return agreementConfig.update_switch == 1;
    }

    public boolean isUpdateReady() {
        return !TextUtils.isEmpty(agreementConfig.update_url);
    }

    /** Whether the account agreed to an older agreement than this one. */
    public boolean isUidUpdated(String uid) {
        // An account with no stored version gives false here even when the agreement is new, since
        // it never agreed at all.
        return isUidAgreed(uid) && agreementConfig.version > version(KeyValueStore.getInstance().get(UID_VERSION + uid));
    }

    public boolean isUidAgreed(String uid) {
        return KeyValueStore.getInstance().get(UID_VERSION + uid) != null;
    }

    /** Records that the account agreed to this agreement. */
    public void bindUid(String uid) {
        KeyValueStore.getInstance().put(UID_VERSION + uid, String.valueOf(agreementConfig.version));
    }

    /** Records that the device accepted this agreement, so no update is pending. */
    public void clearPendingAgreement() {
        KeyValueStore.getInstance().put(ACCEPTED_VERSION, String.valueOf(agreementConfig.version));
    }

    private static int version(String stored) {
        // An empty or missing value gives 0; any other text that isn't an integer makes parseInt
        // throw NumberFormatException.
        return TextUtils.isEmpty(stored) ? 0 : Integer.parseInt(stored);
    }
}
