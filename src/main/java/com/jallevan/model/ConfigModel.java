/*
 * Adapts the HTTP library's StringCallback to ConfigCallback. Each POST goes to the configured
 * server URL plus the given path, and the three library events map to onSuccess, onFailure and
 * onComplete.
 */
package com.jallevan.model;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.mvp.ConfigCallback;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.Map;

import okhttp3.Request;

/**
 * Posts to the SDK server and hands the answer's body, or the failure, on.
 */
public class ConfigModel {

    public void execute(String path, Map<String, Object> params, final ConfigCallback<String> callback) {
        // serverUrl is read from the GSCBaseConfig singleton on each call, so it must be set
        // before the first request.
        CommonInterface.requestPost(params, GSCBaseConfig.getInstance().serverUrl, path, new StringCallback() {
            @Override
            public void onSuccess(Request request, String body) {
                // The body is passed on as raw text, because the callback is typed as String.
                callback.onSuccess(body);
            }

            @Override
            public void onError(Request request, HttpException e) {
                // The HttpException's message and error code become onFailure's two arguments.
                callback.onFailure(e.getMessage(), e.getErrorCode());
            }

            @Override
            public void onFinish() {
                callback.onComplete();
            }
        });
    }
}
