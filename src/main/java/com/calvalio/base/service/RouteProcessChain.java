/*
 * Each step is created fresh through the Router, injected, given the shared Bundle and a back
 * reference, and then left to call next or interrupt itself. The chain moves on only when a step
 * reports, which may happen later from another callback.
 */
package com.calvalio.base.service;

import android.os.Bundle;

import com.base.router.launcher.Router;
import com.calvalio.base.interfaces.In2Callback;

/**
 * Runs the init chain that the game starts: the steps at the given paths, one after another.
 * A step that finishes runs the next; one that interrupts stops the chain. The callback gets
 * onSuccess with the last step's path when all finished, or onFailed with the path of the step
 * that interrupted, then onComplete.
 */
public class RouteProcessChain {

    private final String[] paths;

    private final Bundle params;

    private final In2Callback callback;

    /**
     * Starts at -1 so the first next() lands on index 0. E.g. with paths {"/a","/b"}: next runs
     * /a, /a's finish runs /b, and /b's finish makes the index 2, equal to the length, so
     * onSuccess gets "/b".
     */
    private int index = -1;

    private RouteProcessChain(String[] paths, Bundle params, In2Callback callback) {
        this.paths = paths;
        this.params = params;
        this.callback = callback;
    }

    /**
     * Callers pass at least one path, since the success branch reads the last one.
     */
    public static void start(Bundle params, In2Callback callback, String... paths) {
        new RouteProcessChain(paths, params, callback).next();
    }

    void next() {
        index++;
        if (index == paths.length) {
            callback.onSuccess(paths[paths.length - 1]);
            callback.onComplete();
            return;
        }
        BaseRouteProcessService step = (BaseRouteProcessService) Router.getInstance().build(paths[index]).navigation();
        Router.getInstance().inject(step);
        step.params = params;
        step.chain = this;
        step.process();
    }

    /**
     * The index is left as it is and next is not called, so the steps after the interrupting one
     * never run.
     */
    void interrupt(BaseRouteProcessService step) {
        callback.onFailed(step.name());
        callback.onComplete();
    }
}
