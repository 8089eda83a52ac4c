/*
 * Base for steps that the chain creates through the Router. A subclass does its work in process()
 * and must end it with exactly one report, which the chain needs in order to advance or stop.
 */
package com.calvalio.base.service;

import android.os.Bundle;

import com.base.router.launcher.Router;

import java.util.Map;

/**
 * One step of the init chain, found through the Router by its {@link #name()} path. The chain
 * injects it, hands it the chain's params and runs {@link #process()}; the step then reports
 * {@link #notifyFinish()} to go on or {@link #notifyInterrupt()} to stop the chain.
 */
public abstract class BaseRouteProcessService {

    public Bundle params;

    /**
     * Package-private and set by RouteProcessChain just before process(), so notifyFinish and
     * notifyInterrupt only work once the chain has run the step.
     */
    RouteProcessChain chain;

    public abstract void process();

    public abstract String name();

    public void notifyFinish() {
        chain.next();
    }

    public void notifyInterrupt() {
        chain.interrupt(this);
    }

    /**
     * The params argument hides the field of the same name. The log service is looked up on each
     * call and gets name() as the module and "1" as the version.
     */
    public void logEvent(String event, Map<String, String> params) {
        ILogService logService = (ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation();
        logService.logData(event, name(), "1", params);
    }
}
