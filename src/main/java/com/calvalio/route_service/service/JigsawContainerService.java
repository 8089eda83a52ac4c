/*
 * Reads the Jigsaw view config and routes to the container activity with this step's params.
 */
package com.calvalio.route_service.service;

import com.base.jigsaw.Jigsaw;
import com.base.router.launcher.Router;
import com.calvalio.base.service.BaseRouteProcessService;

/**
 * Opens the Jigsaw container when its view config is enabled, otherwise finishes.
 */
public class JigsawContainerService extends BaseRouteProcessService {
    @Override
    public void process() {
        // A missing config is treated like a closed one; after navigating, the step is not
        // finished here.
        if (null == Jigsaw.getInstance().getViewConfig() || !Jigsaw.getInstance().getViewConfig().isOpen()) {
            notifyFinish();
            return;
        }
        Router.getInstance().build("/gsc_jigsaw/ContainerActivity").with(params).navigation();
    }




    @Override
    public String name() {
        return "/common/jigsawService";
    }
}
