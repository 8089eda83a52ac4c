package com.http.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.base.commonlib.utils.ContextUtil;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the SDK's HTTP library entry: one okhttp client, the app's context and a delivery
 * that runs callbacks on the main thread.
 */
public class HttpClientUtils {

    private static final HttpClientUtils INSTANCE = new HttpClientUtils();

    private final OkHttpClient okHttpClient = new OkHttpClient();

    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static HttpClientUtils getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return ContextUtil.getApplication();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Posts to the main thread. */
    public Handler getDelivery() {
        return delivery;
    }
}
