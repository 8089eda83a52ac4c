/*
 * Returns the shared BaseResModel type; callers handle the null case before reading it.
 */
package com.calvalio.base.service;

import com.calvalio.base.model.BaseResModel;

/**
 * The sign-in module's service, found at "/auth/user_info_service": the signed-in user's info,
 * or null when no user is signed in.
 */
public interface UserInfoService {

    BaseResModel getUserInfo();
}
