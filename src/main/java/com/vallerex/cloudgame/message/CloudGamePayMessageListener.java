/*
 * Each message carries a code, a message and a string data payload. Init, pay start and pay finish
 * are separate callbacks, plus tracking events with extra fields.
 */
package com.vallerex.cloudgame.message;

import java.util.Map;

/**
 * The game's listener for the cloud game's init and pay messages and tracking events.
 */
public interface CloudGamePayMessageListener {

    void messageInit(int code, String msg, String data);

    void messagePayStart(int code, String msg, String data);

    void messagePayFinish(int code, String msg, String data);

    void reportTrackT(String eventId, Map<String, String> extendMap);
}
