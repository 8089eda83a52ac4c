/*
 * Shows the announcement screen through the router and finishes the step when cb_announcement
 * fires; a routing exception interrupts the step instead.
 */
package com.calvalio.route_service.service;

import android.os.Bundle;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.base.service.BaseRouteProcessService;

public class InitAnnouncementRouteService extends BaseRouteProcessService {

    @Override
    public String name() {
        return "/init/announcement";
    }

    @Override
    public void process() {
        // Registered before navigating, so the callback is already in place when the screen opens.
        CallbackManager.getInstance().registerCallback("cb_announcement", new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle value) {
                notifyFinish();
            }
        });
        try {
            Router.getInstance().build("/gsc_announcement/AnnouncementActivity").navigation();
        } catch (Exception e) {
            notifyInterrupt();
        }
    }
}
