/*
 * Checks the user info from the injected UserInfoService and finishes the login step only when its
 * code is "0".
 */
package com.calvalio.route_service.service;

import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.UserInfoService;

public class LoginResultRouteService extends BaseRouteProcessService {

    /**
     * Filled by LoginResultRouteService$$Router$$Autowired and must be injected before process
     * runs.
     */
    public UserInfoService userInfoService;

    @Override
    public void process() {
        BaseResModel baseResModel = userInfoService.getUserInfo();
        if (null == baseResModel) {
            notifyInterrupt();
            return;
        }

        // A null code fails this comparison, so it takes the toast-and-interrupt path with
        // custom_message.
        if (TextUtils.equals("0", baseResModel.code)) {
            notifyFinish();
        } else {
            ToastUtils.showToast(baseResModel.custom_message);
            notifyInterrupt();
        }
    }

    @Override
    public String name() {
        return "/auth/login_result";
    }
}
