package com.calvalio.log_interface;

import com.base.commonlib.logger.Logger;
import com.calvalio.base.service.ILogService;

import java.util.Map;

/**
 * Stand-in for the log module ("/gsc_log_interface_library/LogInterface"): writes what it is
 * given to the log.
 */
public class LogInterface implements ILogService {

    @Override
    public void trackDataPageView(String pageName, String module, String source, String version, Map<String, String> params) {
        Logger.d("page " + pageName + " " + module + " " + source + " " + version + " " + params);
    }

    @Override
    public void logData(String event, String module, String version, Map<String, String> params) {
        Logger.d("log " + event + " " + module + " " + version + " " + params);
    }
}
