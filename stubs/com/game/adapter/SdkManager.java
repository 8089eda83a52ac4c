package com.game.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity bridge (the game's adapter module): the messages it would send to Unity are
 * kept, in order, until {@link #takeMessages} hands them out.
 */
public final class SdkManager {

    private static final List<String> messages = new ArrayList<>();

    private SdkManager() {
    }

    private static synchronized void send(String message) {
        messages.add(message);
    }

    /** The messages sent since the last call, oldest first. */
    public static synchronized List<String> takeMessages() {
        List<String> taken = new ArrayList<>(messages);
        messages.clear();
        return taken;
    }

    public static void log(String message) {
        send("log: " + message);
    }

    public static void onCheckShareAuthorizeSuccess() {
        send("onCheckShareAuthorizeSuccess");
    }

    public static void onCheckShareAuthorizeCancel() {
        send("onCheckShareAuthorizeCancel");
    }

    public static void onCheckShareAuthorizeError() {
        send("onCheckShareAuthorizeError");
    }

    public static void onShareStart() {
        send("onShareStart");
    }

    public static void onShareResult() {
        send("onShareResult");
    }

    public static void onShareError(Throwable t) {
        send("onShareError: " + t.getMessage());
    }

    public static void onShareCancel() {
        send("onShareCancel");
    }
}
