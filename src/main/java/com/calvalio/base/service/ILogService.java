/*
 * Two entry points: a page view carries page, module, source and version, while logData carries an
 * event with module, version and extra params.
 */
package com.calvalio.base.service;

import java.util.Map;

/**
 * The log module's service, found at "/gsc_log_interface_library/LogInterface".
 */
public interface ILogService {

    void trackDataPageView(String pageName, String module, String source, String version, Map<String, String> params);

    void logData(String event, String module, String version, Map<String, String> params);
}
