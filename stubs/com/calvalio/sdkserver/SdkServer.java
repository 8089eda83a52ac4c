package com.calvalio.sdkserver;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the SDK server, on 127.0.0.1 (a free port): "/api/agreement/config" and
 * "/api/external/config/v3" answer code "0" with the config each was set up with as data, or a
 * non-"0" code and a message while it has none.
 */
public class SdkServer {

    private final MockWebServer server = new MockWebServer();

    private volatile String agreementConfig;

    private volatile String config;

    public SdkServer() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/api/agreement/config")) {
                    return answer(agreementConfig, "no agreement config");
                }
                if (path.equals("/api/external/config/v3")) {
                    return answer(config, "no config");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /** Starts the server; the returned address is what {@code GSCBaseConfig.serverUrl} points at. */
    public String start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return "http://127.0.0.1:" + server.getPort();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The agreement config's JSON object, or null for none. */
    public void setAgreementConfig(String agreementConfig) {
        this.agreementConfig = agreementConfig;
    }

    /** The general config's JSON object, or null for none. */
    public void setConfig(String config) {
        this.config = config;
    }

    private static MockResponse answer(String data, String missing) {
        if (data == null) {
            return new MockResponse().setBody("{\"code\":\"404\",\"message\":\"" + missing + "\"}");
        }
        return new MockResponse().setBody("{\"code\":\"0\",\"message\":\"ok\",\"data\":" + data + "}");
    }
}
