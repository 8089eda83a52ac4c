package com.base.router.launcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the router's generated route table: each path the SDK names, and the class behind it.
 */
final class RouteTable {

    static final Map<String, String> ROUTES = new HashMap<>();

    static {
        // init chain steps
        ROUTES.put("/init/agreement", "com.calvalio.route_service.service.InitAgreementRouteService");
        ROUTES.put("/init/announcement", "com.calvalio.route_service.service.InitAnnouncementRouteService");
        ROUTES.put("/init/floating_ball", "com.calvalio.route_service.service.InitFloatingBallRouteService");
        ROUTES.put("/init/force_update", "com.calvalio.route_service.service.InitForceUpdateRouteService");
        ROUTES.put("/common/jigsawService", "com.calvalio.route_service.service.JigsawContainerService");
        ROUTES.put("/auth/login_result", "com.calvalio.route_service.service.LoginResultRouteService");
        // pages and services of the other SDK modules
        ROUTES.put("/gsc_web/CommonErrorFragment", "com.calvalio.web.CommonErrorFragment");
        ROUTES.put("/gsc_agreement/AgreementActivity", "com.base.gsc_agreement_library.AgreementActivity");
        ROUTES.put("/gsc_announcement/AnnouncementActivity", "com.calvalio.announcement.AnnouncementActivity");
        ROUTES.put("/gsc_force_update_library/ForceUpdateInterface", "com.calvalio.force_update.ForceUpdateInterface");
        ROUTES.put("/gsc_jigsaw/ContainerActivity", "com.garrorix.gsc_jigsaw_library.ContainerActivity");
        ROUTES.put("/auth/user_info_service", "com.calvalio.account_login.UserInfoServiceImpl");
        ROUTES.put("/gsc_log_interface_library/LogInterface", "com.calvalio.log_interface.LogInterface");
    }

    private RouteTable() {
    }
}
