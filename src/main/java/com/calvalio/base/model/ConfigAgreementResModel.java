/*
 * GSCBaseConfig reads every field of this model to answer its agreement checks.
 */
package com.calvalio.base.model;

/**
 * The SDK server's agreement config ("/api/agreement/config"); a switch is on when it is 1.
 */
public class ConfigAgreementResModel {

    /** The player must accept the agreement before playing. */
    public int agreement_required;

    /** The agreement page of a wiki game is on. */
    public int wiki_switch;

    /** A cooperation game: the agreement is accepted per device and per account. */
    public int cooperation_game;

    /**
     * Read by GSCBaseConfig.isCooperationEnabled, which is true only for 1.
     */
    public int cooperation_switch;

    /** The cooperation agreement's page; the agreement is ready once it has one. */
    public String cooperation_url;

    /**
     * Read by GSCBaseConfig.isUpdateEnabled, which is true only for 1.
     */
    public int update_switch;

    /** The updated agreement's page; the update is ready once it has one. */
    public String update_url;

    /** The agreement's version; a newer one than the accepted one asks for consent again. */
    public int version;
}
