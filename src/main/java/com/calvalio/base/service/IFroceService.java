/*
 * Looked up through the Router by that path; the answer arrives on the In2Callback, not as a
 * return value.
 */
package com.calvalio.base.service;

import com.calvalio.base.interfaces.In2Callback;

/**
 * The force-update module's service, found at "/gsc_force_update_library/ForceUpdateInterface":
 * checks whether the game must update before it goes on.
 */
public interface IFroceService {

    void getForceUpData(In2Callback callback);
}
