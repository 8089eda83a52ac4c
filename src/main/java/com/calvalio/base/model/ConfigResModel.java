/*
 * Plain holder with public fields and no logic; data stays a raw Gson JsonElement tree for callers
 * to read.
 */
package com.calvalio.base.model;

import com.google.gson.JsonElement;

/**
 * The SDK server's general config ("/api/external/config/v3"): code "0" and the config items as data.
 */
public class ConfigResModel {

    public String code;

    public JsonElement data;
}
