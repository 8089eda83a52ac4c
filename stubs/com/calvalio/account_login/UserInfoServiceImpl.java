package com.calvalio.account_login;

import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.service.UserInfoService;

/**
 * Stand-in for the sign-in module's user info service ("/auth/user_info_service"): no user is
 * signed in unless {@link #setUserInfo} gives the signed-in user's info.
 */
public class UserInfoServiceImpl implements UserInfoService {

    private BaseResModel userInfo;

    public void setUserInfo(BaseResModel userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public BaseResModel getUserInfo() {
        return userInfo;
    }
}
