/*
 * Router injection helper for LoginResultRouteService: inject resolves the service at
 * /auth/user_info_service and stores it in the target's userInfoService field.
 */
package com.calvalio.route_service.service;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.base.service.UserInfoService;

public class LoginResultRouteService$$Router$$Autowired implements ISyringe {
  
  public SerializationService serializationService;
  
  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    // The target must be a LoginResultRouteService, or the cast throws ClassCastException.
    LoginResultRouteService substitute = (LoginResultRouteService)target;
    substitute.userInfoService = (UserInfoService)Router.getInstance().build("/auth/user_info_service").navigation();
    
  }
}
