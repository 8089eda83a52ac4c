package com.base.commonlib.callback;

import android.os.Bundle;

import com.base.commonlib.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the common library's callback hub: named callbacks that the pages the SDK opens
 * answer, and the game's global callback that takes the SDK's keys (key_agreement, key_exit, ...).
 */
public class CallbackManager {

    public interface DataCallback {
        void callback(Bundle value);
    }

    public interface GlobalCallback {
        void callback(String key, Bundle value);
    }

    private static final CallbackManager INSTANCE = new CallbackManager();

    private final Map<String, DataCallback> callbacks = new HashMap<>();

    private GlobalCallback globalCallback = new GlobalCallback() {
        @Override
        public void callback(String key, Bundle value) {
            Logger.d("no game callback for " + key);
        }
    };

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(String name, DataCallback callback) {
        callbacks.put(name, callback);
    }

    /** Calls back the callback registered under the name; returns false when there is none. */
    public boolean notifyCallback(String name, Bundle value) {
        DataCallback callback;
        synchronized (this) {
            callback = callbacks.get(name);
        }
        if (callback == null) {
            return false;
        }
        callback.callback(value);
        return true;
    }

    public void setCallback(GlobalCallback callback) {
        globalCallback = callback;
    }

    public GlobalCallback getCallback() {
        return globalCallback;
    }
}
