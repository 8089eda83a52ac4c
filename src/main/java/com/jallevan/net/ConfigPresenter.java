/*
 * Loads app configuration into the shared GSCBaseConfig singleton. The JSON copy cached in
 * KeyValueStore is applied first, and then the config is requested from the server. getConfig
 * applies the cached copy synchronously before its request, so a config is set while the request
 * is pending. A response with code "0" replaces that config and overwrites the cache; other
 * responses, parse errors and failures apply the cached copy again. getAgreementConfig follows the
 * same cache-then-network order for agreement settings under its own key, but it passes the parsed
 * model or an error to the caller's callback.
 */
package com.jallevan.net;

import android.text.TextUtils;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.db.KeyValueStore;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.model.BaseRespModel;
import com.calvalio.base.model.ConfigAgreementResModel;
import com.calvalio.base.model.ConfigResModel;
import com.calvalio.base.mvp.ConfigCallback;
import com.calvalio.base.utils.CommonTools;
import com.jallevan.model.ConfigModel;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Request;

public class ConfigPresenter {

    public static void getConfig(final InCallback callback) {

        // Cache parse errors are swallowed so that a corrupt cached string never stops the network
        // request below.
        try {
            String confRes = KeyValueStore.getInstance().get(
                "config_s");
            if (!TextUtils.isEmpty(confRes)) {
                Gson gson = new Gson();
                ConfigResModel configResModel = gson.fromJson(confRes, ConfigResModel.class);
                GSCBaseConfig.getInstance().setConfig(configResModel);
            }
        } catch (Throwable e) {
        }

        Map<String, Object> map = new HashMap();
        // The body carries only the version, "3", to match the v3 path.
        map.put("version", "3");

        new ConfigModel().execute("/api/external/config/v3", map, new ConfigCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    Gson gson = new Gson();
                    // Any exception here, including a null model or a null code, goes to the catch
                    // block, which applies the cache again.
                    ConfigResModel configResModel = gson.fromJson(s, ConfigResModel.class);
                    //如果接口返回OK，这个配置设置为APP缓存
                    if (TextUtils.equals("0", configResModel.code)) {
                        GSCBaseConfig.getInstance().setConfig(configResModel);
                        // The raw response string is cached rather than a re-serialized model, so
                        // the next call parses exactly what the server sent.
                        KeyValueStore.getInstance().put(
                            "config_s", s);
                    }
                } catch (Throwable e) {
                    //json解析错误直接走缓存
                    String confRes = KeyValueStore.getInstance().get(
                        "config_s");
                    if (!TextUtils.isEmpty(confRes)) {
                        Gson gson = new Gson();
                        ConfigResModel configResModel = gson.fromJson(confRes, ConfigResModel.class);
                        GSCBaseConfig.getInstance().setConfig(configResModel);
                    }
                }
            }

            // A network failure follows the same cache fallback as the parse-error branch.
            @Override
            public void onFailure(String error, int code){
                //初次安装或者app缓存清除走这里是不影响的
                String confRes = KeyValueStore.getInstance().get(
                    "config_s");
                if (!TextUtils.isEmpty(confRes)) {
                    Gson gson = new Gson();
                    ConfigResModel configResModel = gson.fromJson(confRes, ConfigResModel.class);
                    GSCBaseConfig.getInstance().setConfig(configResModel);
                }
            }

            // Whenever onComplete runs, the callback gets onSuccess with an empty string whichever
            // branch ran, so callers learn only that the call ended, not whether fresh config
            // arrived.
            @Override public void onComplete() {
                if (callback != null) {
                    callback.onSuccess("");
                }
            }
        });
    }

    /**
     * The callback gets onSuccess with the parsed model, or onFailure with a message and a code;
     * -1 marks local checks and parse errors. The UTF-8 encoding call is the only source of the
     * declared exception.
     */
    public static void getAgreementConfig(final ConfigCallback<ConfigAgreementResModel> callback)
            throws UnsupportedEncodingException {

        try {
            String confRes = KeyValueStore.getInstance().get(
                "config_agreement");
            if (!TextUtils.isEmpty(confRes)) {
                Gson gson = new Gson();
                ConfigAgreementResModel configAgreementResModel =
                    gson.fromJson(confRes, ConfigAgreementResModel.class);
                GSCBaseConfig.getInstance().setConfig(configAgreementResModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> paramsStr = new HashMap();
        paramsStr.put("api_version", "1.0");
        // req_method holds the URL-encoded form of the same path passed as the endpoint below.
        paramsStr.put("req_method", URLEncoder.encode("/api/agreement/config", "UTF-8"));
        // Each call sends a new random request id and the current timestamp from GSCBaseConfig.
        paramsStr.put("request_id", UUID.randomUUID().toString());
        paramsStr.put("timestamp", String.valueOf(GSCBaseConfig.getInstance().timestamp()));
        CommonInterface.requestPost(paramsStr, GSCBaseConfig.getInstance().serverUrl, "/api/agreement/config",
            new StringCallback() {

                @Override public void onError(Request request, HttpException e) {
                    callback.onFailure(e.getMessage(), e.getErrorCode());
                }

                @Override
                public void onSuccess(Request request, String responseJson) {
                    try {
                        // A body that is not a JSON object is rejected before Gson parses it.
                        if (!CommonTools.checkIsJSONObject(responseJson)) {
                            callback.onFailure("response is invalid", -1);
                            return;
                        }

                        Gson gson = new Gson();
                        BaseRespModel model = gson.fromJson(responseJson, BaseRespModel.class);
                        // The agreement config sits under the data field of the envelope; a
                        // missing envelope or missing data fails with -1.
                        if (model == null || model.data == null) {
                            callback.onFailure("BaseRespModel is null", -1);
                            return;
                        }

                        ConfigAgreementResModel configResModel =
                            gson.fromJson(model.data, ConfigAgreementResModel.class);
                        GSCBaseConfig.getInstance().setConfig(configResModel);

                        // Only the inner data object is cached, which is the shape parsed as
                        // ConfigAgreementResModel at the top of this method.
                        KeyValueStore.getInstance().put("config_agreement",
                                                        model.data.toString());
                        callback.onSuccess(configResModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure(e.getMessage(), -1);
                    }
                }
            });
    }
}
