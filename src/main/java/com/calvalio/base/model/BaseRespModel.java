/*
 * data stays a raw JsonElement until a caller parses it into its own model.
 */
package com.calvalio.base.model;

import com.google.gson.JsonElement;

/**
 * The SDK server's answer around its data.
 */
public class BaseRespModel {

    public JsonElement data;
}
