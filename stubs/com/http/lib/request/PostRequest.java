package com.http.lib.request;

import android.os.Handler;
import android.text.TextUtils;

import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the HTTP library's POST request over okhttp: posts {@link #generateRequestBody()}
 * to a domain + the request path. The domains (url patterns) are tried in order from
 * {@code defaultUrlType}; a domain that can't be reached hands on to the next one, probed first
 * at the probe path when one is set.
 */
public class PostRequest {

    private final List<String> urlPatternList;

    /** Index of the domain tried first. */
    private final int defaultUrlType;

    private String requestPath;

    private String probePath;

    private String domain;

    private Request request;

    public PostRequest(List<String> urlPatternList) {
        this(0, urlPatternList);
    }

    public PostRequest(int defaultUrlType, List<String> urlPatternList) {
        this.defaultUrlType = defaultUrlType;
        this.urlPatternList = urlPatternList == null ? Collections.<String>emptyList() : urlPatternList;
    }

    public PostRequest(String urlPattern) {
        this(0, Collections.singletonList(urlPattern));
    }

    public PostRequest(String... urlPatterns) {
        this(0, Arrays.asList(urlPatterns));
    }

    public PostRequest(int defaultUrlType, String... urlPatterns) {
        this(defaultUrlType, Arrays.asList(urlPatterns));
    }

    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }

    public void setProbePath(String probePath) {
        this.probePath = probePath;
    }

    /** The body sent; subclasses give their form. */
    public RequestBody generateRequestBody() {
        return RequestBody.create(null, new byte[0]);
    }

    /** A POST of {@code body} to the current domain + the request path. */
    public Request generateRequest(RequestBody body) {
        return new Request.Builder().url(domain + requestPath).post(body).build();
    }

    /** Runs the request on this thread and gives a 2xx answer; the caller closes the response. */
    public Response execute() throws IOException, HttpException {
        return send(null);
    }

    /**
     * Runs the request off the main thread; the callback gets onStart, onSuccess with the body of a
     * 2xx answer or onError, then onFinish, all on the main thread.
     */
    public void execute(final StringCallback callback) {
        final Handler delivery = HttpClientUtils.getInstance().getDelivery();
        delivery.post(callback::onStart);
        HttpClientUtils.getInstance().getOkHttpClient().dispatcher().executorService().execute(() -> {
            try (Response response = send(callback)) {
                final String body = response.body().string();
                delivery.post(() -> callback.onSuccess(response.request(), body));
            } catch (Exception e) {
                final Request failed = request;
                final HttpException error = HttpException.handleException(e);
                delivery.post(() -> callback.onError(failed, error));
            }
            delivery.post(callback::onFinish);
        });
    }

    private Response send(StringCallback callback) throws IOException, HttpException {
        Response response = call(callback);
        if (!response.isSuccessful()) {
            response.close();
            throw new HttpException(response.code(), response.message(), null);
        }
        return response;
    }

    private Response call(final StringCallback callback) throws IOException {
        OkHttpClient client = HttpClientUtils.getInstance().getOkHttpClient();
        IOException failure = new IOException("no domain to request " + requestPath);
        for (int i = 0; i < urlPatternList.size(); i++) {
            domain = urlPatternList.get((defaultUrlType + i) % urlPatternList.size());
            if (i > 0 && !reachable(client)) {
                continue;
            }
            request = generateRequest(generateRequestBody());
            try {
                Response response = client.newCall(request).execute();
                if (i > 0 && callback != null) {
                    final List<String> domains = new ArrayList<>(urlPatternList);
                    domains.remove(domain);
                    domains.add(0, domain);
                    HttpClientUtils.getInstance().getDelivery().post(
                            () -> callback.switchLines(domains, SwitchState.SWITCHED));
                }
                return response;
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }

    private boolean reachable(OkHttpClient client) {
        if (TextUtils.isEmpty(probePath)) {
            return true;
        }
        try (Response ignored = client.newCall(new Request.Builder().url(domain + probePath).build()).execute()) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
