/*
 * Gets the force-update service by its router path and asks it to check for an update, tying the
 * step's outcome to that check's callbacks.
 */
package com.calvalio.route_service.service;

import com.base.router.launcher.Router;
import com.calvalio.base.interfaces.In2Callback;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.IFroceService;

/**
 * 检测更新
 */
public class InitForceUpdateRouteService extends BaseRouteProcessService {
    @Override
    public String name() {
        return "/init/force_update";
    }

    /**
     * Only a successful check finishes this step; a failed one interrupts the chain.
     */
    @Override
    public void process() {
        ((IFroceService)Router.getInstance().build("/gsc_force_update_library/ForceUpdateInterface").navigation()).getForceUpData(new In2Callback() {
            @Override
            public void onSuccess(String res) {
                notifyFinish();
            }

            @Override
            public void onFailed(String res) {
                notifyInterrupt();
            }

            // Completion alone changes nothing; only onSuccess or onFailed end the step.
            @Override
            public void onComplete() {

            }
        });
    }
}
