package com.calvalio.base.model;

import copy.google.json.JsonElement;

/**
 * The SDK server's answer around its data.
 */
public class BaseRespModel {

    public JsonElement data;
}
