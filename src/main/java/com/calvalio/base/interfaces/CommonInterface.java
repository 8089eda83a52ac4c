/*
 * Sends form posts to the SDK server through the http library's PostRequest.
 */
package com.calvalio.base.interfaces;

import com.http.lib.callback.StringCallback;
import com.http.lib.request.PostRequest;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Requests to the SDK server.
 */
public class CommonInterface {

    /** Posts the params as a form to address + path; the callback hears the answer on the main thread. */
    public static void requestPost(final Map<String, Object> params, String address, String path, StringCallback callback) {
        // The body is built from the map when the request asks for it, not at this call, so it
        // reflects what the map holds at that moment. Each value becomes text through
        // String.valueOf, so a null value is sent as "null".
        PostRequest request = new PostRequest(address) {
            @Override
            public RequestBody generateRequestBody() {
                FormBody.Builder builder = new FormBody.Builder();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    builder.add(param.getKey(), String.valueOf(param.getValue()));
                }
                return builder.build();
            }
        };
        request.setRequestPath(path);
        request.execute(callback);
    }
}
