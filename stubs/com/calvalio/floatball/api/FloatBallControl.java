package com.calvalio.floatball.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the float-ball module's control: the plugin is ready once {@link #init()} ran;
 * {@link #requestPlugin} answers that on the main thread, after the load time
 * {@link #setLoadMillis} sets (none unless set).
 */
public class FloatBallControl {

    public interface Callback<T> {
        void result(T t);
    }

    private static final FloatBallControl INSTANCE = new FloatBallControl();

    private boolean initialized;

    private long loadMillis;

    public static FloatBallControl getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public void setLoadMillis(long loadMillis) {
        this.loadMillis = loadMillis;
    }

    public void requestPlugin(final Callback<Boolean> callback) {
        final boolean ready = initialized;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.result(ready);
            }
        }, loadMillis);
    }
}
