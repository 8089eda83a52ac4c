/*
 * Initializes the floating ball, requests its plugin and races the result against a three-second
 * timeout on the main looper. Whichever comes first sends key_floating and finishes the step, and
 * callbackState lets this happen only once per run.
 */
package com.calvalio.route_service.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.base.commonlib.callback.CallbackManager;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.floatball.api.FloatBallControl;

import java.util.concurrent.atomic.AtomicBoolean;

public class InitFloatingBallRouteService extends BaseRouteProcessService {
    public Handler handler;
    public Runnable timeoutRunnable;
    /**
     * Reset in each process call; the first callbackAndFinish flips it to true, and later calls
     * return early.
     */
    public final AtomicBoolean callbackState = new AtomicBoolean(false);

    @Override
    public void process() {
        callbackState.set(false);
        FloatBallControl.getInstance().init();
        FloatBallControl.getInstance().requestPlugin(new FloatBallControl.Callback<Boolean>() {
            @Override
            public void result(Boolean aBoolean) {
                // handler is assigned only after requestPlugin, so a result that arrives earlier
                // skips this removal, and the later timeout is stopped by callbackState instead.
                if (handler != null && timeoutRunnable != null) {
                    handler.removeCallbacks(timeoutRunnable);
                }
                callbackAndFinish();
            }
        });
        handler = new Handler(Looper.getMainLooper());
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                callbackAndFinish();
            }
        };
        handler.postDelayed(timeoutRunnable, 3000);
    }

    private void callbackAndFinish() {
        if (callbackState.getAndSet(true)) return;
        CallbackManager.getInstance().getCallback().callback("key_floating", new Bundle());
        notifyFinish();
    }

    @Override
    public String name() {
        return "/init/floating_ball";
    }
}
