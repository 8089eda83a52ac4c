/*
 * Callback contract only: login results arrive with a code, a message, an access key, a buvid and
 * whether paying is enabled.
 */
package com.vallerex.cloudgame.message;

import java.util.Map;

/**
 * The game's listener for the cloud game's login messages and tracking events.
 */
public interface CloudGameMessageListener {

    void messageInitLogin(int code, String msg, String accessKey, String buvid, boolean enablePay);

    void reportTrackT(String eventId, Map<String, String> extendMap);
}
