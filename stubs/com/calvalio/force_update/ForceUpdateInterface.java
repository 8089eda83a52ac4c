package com.calvalio.force_update;

import com.calvalio.base.interfaces.In2Callback;
import com.calvalio.base.service.IFroceService;

/**
 * Stand-in for the force-update module ("/gsc_force_update_library/ForceUpdateInterface"): no
 * update is needed, so the check succeeds, unless {@link #setUpdateRequired} says one is.
 */
public class ForceUpdateInterface implements IFroceService {

    private boolean updateRequired;

    public void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
    }

    @Override
    public void getForceUpData(In2Callback callback) {
        if (updateRequired) {
            callback.onFailed("update required");
        } else {
            callback.onSuccess("no update");
        }
        callback.onComplete();
    }
}
