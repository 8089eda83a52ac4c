/*
 * Drives the cloud save-archive service for one game: it fetches remote configuration, registers
 * the user, uploads, downloads, deletes and lists archives, and measures the local archive folder.
 * Each request reads its identity, channel, extras and endpoint list from static ApiConfig fields
 * when it is built, so requests made after init succeeds use the domains and ping host that init
 * stored there. The HTTP calls report their stages through a StringCallback that forwards each
 * stage to the caller's ResultCallback. Upload and download instead run as tasks on
 * RealTimeThreadPool and send their results back through UploadCallback and DownloadCallback. Most
 * stages also send a tracking event named after the method and the stage.
 */
package com.gs.cloudstorage.archive;

import com.base.commonlib.logger.Logger;
import com.base.commonlib.utils.RealTimeThreadPool;
import com.base.trackingdata.Track;
import com.gs.base.utils.FileUtils;
import com.gs.cloudstorage.model.ArchiveInfo;
import com.gs.cloudstorage.model.request.ArchiveConfigRequest;
import com.gs.cloudstorage.model.request.ArchiveDeleteRequest;
import com.gs.cloudstorage.model.request.ArchiveListRequest;
import com.gs.cloudstorage.model.request.ArchiveRegisterRequest;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.data.ApiConfig;
import app.data.ApiResponse;
import app.data.ConfigItem;
import app.data.DownloadTask;
import app.data.ResultCallback;
import app.data.UploadTask;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Process-wide singleton whose only own state is the local archive directory; everything a request
 * needs to identify the user and reach the server lives in ApiConfig.
 */
public class ArchiveManager {

    /**
     * Volatile so that a thread reading a non-null reference also sees the fully constructed
     * manager.
     */
    public static volatile ArchiveManager instance;

    /**
     * Folder that getLocalArchiveSize measures; it stays null until setArchiveDir is called.
     */
    public String archiveDir;

    /**
     * Creates the shared manager under the class lock when no instance exists yet, and returns the
     * stored one after that.
     */
    public static ArchiveManager getInstance() {
        if (null == instance) {
            synchronized (ArchiveManager.class) {
                instance = new ArchiveManager();
            }
        }
        return instance;
    }

    public String getArchiveDir() {
        return archiveDir;
    }

    public void setArchiveDir(String archiveDir) {
        this.archiveDir = archiveDir;
    }

    /**
     * Measures archiveDir on a RealTimeThreadPool worker so the disk walk stays off the caller's
     * thread. Every callback stage is posted through the HTTP client's delivery: onStart first,
     * then onSuccess with the size from FileUtils.dirSizeInDepth, or onError, and onFinish on
     * either path. A null callback is allowed, and each stage checks for it.
     */
    public void getLocalArchiveSize(ResultCallback<Long> callback) {
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // onStart is posted before the scan begins, so it is queued ahead of any
                    // result.
                    HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onStart();
                            }
                        }
                    });

                    // Integer.MAX_VALUE as the depth limit counts nested folders at any level. If
                    // archiveDir is still null, the File constructor throws NullPointerException,
                    // which lands in the catch below and reaches the caller as onError.
                    final long n = FileUtils.dirSizeInDepth(new File(archiveDir), Integer.MAX_VALUE);

                    // onSuccess and onFinish share one posted runnable, so they run back to back
                    // in that order with no other stage between them.
                    HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onSuccess(n);
                            }
                            if (null != callback) {
                                callback.onFinish();
                            }
                            Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "getLocalArchiveSize_onSuccess", "ArchiveManager", "1", null);
                        }
                    });
                } catch (final Exception e) {
                    // An exception thrown by the scan is delivered as onError followed by
                    // onFinish, so onFinish ends both the success path and the error path.
                    HttpClientUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onError(e);
                            }
                            if (null != callback) {
                                callback.onFinish();
                            }
                            Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "getLocalArchiveSize_onError", "ArchiveManager", "1", null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches remote configuration for gameId and writes it into ApiConfig before
     * onSuccess, so later requests already use it.
     */
    public void init(final ResultCallback<Void> callback) {
        // The request targets the current ApiConfig.domains for ApiConfig.gameId. onStart, onError
        // and onFinish are relayed to the caller as they arrive from StringCallback, each with its
        // own tracking event.
        new ArchiveConfigRequest(ApiConfig.domains, ApiConfig.gameId).execute(new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                if (null != callback) {
                    callback.onError(e);
                }
                Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "init_onError", "ArchiveManager", "1", null);
            }

            @Override
            public void onFinish() {
                if (null != callback) {
                    callback.onFinish();
                }
                Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "init_onFinish", "ArchiveManager", "1", null);
            }

            @Override
            public void onStart() {
                if (null != callback) {
                    callback.onStart();
                }
                Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "init_onStart", "ArchiveManager", "1", null);
            }

            @Override
            public void switchLines(List<String> domains, SwitchState switchState) {
                // Only a SWITCHED state writes the new list into ApiConfig, so later requests
                // start from the line the HTTP client moved to. Any other state leaves the stored
                // domains untouched.
                if (switchState == SwitchState.SWITCHED) {
                    ApiConfig.setDomains(domains);
                }
            }

            @Override
            public void onSuccess(Request request, String data) {
                ApiResponse apiResponse;
                try {
                    // The data field is parsed as a generic JsonObject so that configItems can be
                    // read by name. A parse exception is wrapped by HttpException.handleException
                    // and reported as onError, and the method returns early.
                    Type typeToken = new TypeToken<ApiResponse<JsonObject>>() {
                    }.getType();
                    apiResponse = new Gson().fromJson(data, typeToken);
                } catch (Exception e) {
                    if (null != callback) {
                        callback.onError(HttpException.handleException(e));
                    }
                    Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "init_onError", "ArchiveManager", "1", null);
                    return;
                }

                // Gson returns null for an empty body. That case reaches the caller as an
                // IllegalStateException through onError, and no tracking event is sent.
                if (null == apiResponse) {
                    if (null != callback) {
                        callback.onError(new IllegalStateException("network error"));
                    }
                    return;
                }

                // Success needs both code "0000" and a data object. For example,
                // {"code":"0000","data":null} falls to the else branch and calls onFailure with
                // code "0000".
                if ("0000".equals(apiResponse.getCode()) && null != apiResponse.getData()) {
                    JsonObject jsonObject = (JsonObject) apiResponse.getData();
                    JsonArray jsonArray = jsonObject.getAsJsonArray("configItems");
                    // A missing or empty configItems array leaves ApiConfig unchanged but is still
                    // reported as success.
                    if (null != jsonArray && !jsonArray.isEmpty()) {
                        Type typeToken = new TypeToken<List<ConfigItem>>() {
                        }.getType();
                        List<ConfigItem> configItems = new Gson().fromJson(jsonArray, typeToken);
                        // Items are applied in order, so a second "domain" item replaces the
                        // first. Keys other than "domain" and "ping" are ignored.
                        for (ConfigItem configItem : configItems) {
                            if ("domain".equals(configItem.getKey())) {
                                ApiConfig.setDomains(configItem.getValues());
                            } else if ("ping".equals(configItem.getKey())) {
                                // Only the first ping value is kept, and an empty value list
                                // leaves the previous pingHost in place.
                                if (!configItem.getValues().isEmpty()) {
                                    ApiConfig.pingHost = configItem.getValues().get(0);
                                }
                            }
                        }
                    }
                    if (null != callback) {
                        callback.onSuccess(null);
                    }
                    Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "init_onSuccess", "ArchiveManager", "1", null);
                } else {
                    // A non-success code goes to onFailure with the server's msg and code, and the
                    // same pair is attached to the tracking event.
                    if (null != callback) {
                        callback.onFailure(apiResponse.getMsg(), apiResponse.getCode());
                    }

                    Map<String, String> errCtx = new HashMap<>();
                    errCtx.put("code", apiResponse.getCode());
                    errCtx.put("msg", apiResponse.getMsg());
                    Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "init_onFailure", "ArchiveManager", "1", errCtx);
                }
            }
        });
    }

    /**
     * Registers the user for this game with the current token, channel and extras.
     */
    public void register(final ResultCallback<Void> callback) {
        // The game, user, token, channel and extras are read from ApiConfig at the moment the
        // request is built, so they must be set before this call.
        new ArchiveRegisterRequest(ApiConfig.domains, ApiConfig.gameId, ApiConfig.userId, ApiConfig.accessToken,
                ApiConfig.channelId, ApiConfig.extras).execute(new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                if (null != callback) {
                    callback.onError(e);
                }
                Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "register_onError", "ArchiveManager", "1", null);
            }

            @Override
            public void onFinish() {
                if (null != callback) {
                    callback.onFinish();
                }
                Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "register_onFinish", "ArchiveManager", "1", null);
            }

            @Override
            public void onStart() {
                if (null != callback) {
                    callback.onStart();
                }
                Logger.d("ArchiveManager register onStart");
                Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "register_onStart", "ArchiveManager", "1", null);
            }

            @Override
            public void switchLines(List<String> domains, SwitchState switchState) {
                // Same line-switch handling as init: only SWITCHED replaces the stored domain
                // list.
                if (switchState == SwitchState.SWITCHED) {
                    ApiConfig.setDomains(domains);
                }
            }

            @Override
            public void onSuccess(Request request, String data) {
                ApiResponse apiResponse;
                try {
                    // The data type is Void because only code and msg decide the outcome of
                    // registration.
                    Type typeToken = new TypeToken<ApiResponse<Void>>() {
                    }.getType();
                    apiResponse = new Gson().fromJson(data, typeToken);
                } catch (Exception e) {
                    if (null != callback) {
                        callback.onError(HttpException.handleException(e));
                    }
                    Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "register_onError", "ArchiveManager", "1", null);
                    return;
                }

                if (null == apiResponse) {
                    if (null != callback) {
                        callback.onError(new IllegalStateException("network error"));
                    }
                    return;
                }

                // Both "0000" and "4103" lead to onSuccess(null) and the register_onSuccess event.
                // Every other code goes to onFailure with the server's msg and code.
                switch (apiResponse.getCode()) {
                    case "0000":
                    case "4103":
                        if (null != callback) {
                            callback.onSuccess(null);
                        }
                        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "register_onSuccess", "ArchiveManager", "1", null);
                        break;
                    default:
                        if (null != callback) {
                            callback.onFailure(apiResponse.getMsg(), apiResponse.getCode());
                        }

                        Map<String, String> errCtx = new HashMap<>();
                        errCtx.put("code", apiResponse.getCode());
                        errCtx.put("msg", apiResponse.getMsg());
                        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "register_onFailure", "ArchiveManager", "1", errCtx);
                        break;
                }
            }
        });
    }

    /**
     * Reads user, token, extras, platform, game version and channel from ApiConfig into an
     * UploadTask, together with the file path, size and archive id. The task runs on
     * RealTimeThreadPool and this method returns at once. The caller hears about the upload only
     * through UploadCallback, which reposts each stage through the HTTP client's delivery and
     * checks the server code.
     */
    public void uploadArchive(String realArchiveId, String archiveFilePath, long fileSize, ResultCallback<Void> callback) {
        UploadTask uploadTask = new UploadTask(ApiConfig.userId, ApiConfig.accessToken,
                ApiConfig.extras, ApiConfig.platform, ApiConfig.gameVersion, archiveFilePath,
                fileSize, ApiConfig.channelId, realArchiveId, new UploadCallback(this, callback));
        RealTimeThreadPool.getInstance().execute(uploadTask);
    }

    /**
     * Builds a DownloadTask from the same ApiConfig fields plus the archive id and file path, and
     * runs it on RealTimeThreadPool without waiting. Each stage reaches the caller through
     * DownloadCallback's posted notifiers.
     */
    public void downloadArchive(String realArchiveId, String archiveFilePath, ResultCallback<Void> callback) {
        DownloadTask downloadTask = new DownloadTask(ApiConfig.userId, ApiConfig.accessToken,
                ApiConfig.extras, ApiConfig.platform, ApiConfig.gameVersion,
                realArchiveId, ApiConfig.channelId, archiveFilePath, new DownloadCallback(this, callback));
        RealTimeThreadPool.getInstance().execute(downloadTask);
    }

    public void deleteArchive(String realArchiveId, final ResultCallback<Void> callback) {
        // The file name sent is always the fixed "archive.zip", whatever realArchiveId names.
        new ArchiveDeleteRequest(ApiConfig.domains, ApiConfig.gameId, ApiConfig.userId, ApiConfig.accessToken,
                ApiConfig.channelId, ApiConfig.extras, realArchiveId,
                "archive.zip", ApiConfig.gameVersion)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, HttpException e) {
                        if (null != callback) {
                            callback.onError(e);
                        }
                        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "deleteArchive_onError", "ArchiveManager", "1", null);
                    }

                    @Override
                    public void onFinish() {
                        if (null != callback) {
                            callback.onFinish();
                        }
                        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "deleteArchive_onFinish", "ArchiveManager", "1", null);
                    }

                    @Override
                    public void onStart() {
                        if (null != callback) {
                            callback.onStart();
                        }
                        Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "deleteArchive_onStart", "ArchiveManager", "1", null);
                    }

                    @Override
                    public void switchLines(List<String> domains, SwitchState switchState) {
                        if (switchState == SwitchState.SWITCHED) {
                            ApiConfig.setDomains(domains);
                        }
                    }

                    @Override
                    public void onSuccess(Request request, String data) {
                        ApiResponse apiResponse;
                        try {
                            Type typeToken = new TypeToken<ApiResponse<Void>>() {
                            }.getType();
                            apiResponse = new Gson().fromJson(data, typeToken);
                        } catch (Exception e) {
                            if (null != callback) {
                                callback.onError(HttpException.handleException(e));
                            }
                            Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "deleteArchive_onError", "ArchiveManager", "1", null);
                            return;
                        }

                        if (null == apiResponse) {
                            if (null != callback) {
                                callback.onError(new IllegalStateException("network error"));
                            }
                            return;
                        }

                        // Only code "0000" counts as success. Unlike init, no data object is
                        // required, because the response is parsed with a Void data type.
                        if ("0000".equals(apiResponse.getCode())) {
                            if (null != callback) {
                                callback.onSuccess(null);
                            }
                            Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "deleteArchive_onSuccess", "ArchiveManager", "1", null);
                        } else {
                            if (null != callback) {
                                callback.onFailure(apiResponse.getMsg(), apiResponse.getCode());
                            }

                            Map<String, String> errCtx = new HashMap<>();
                            errCtx.put("code", apiResponse.getCode());
                            errCtx.put("msg", apiResponse.getMsg());
                            Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "deleteArchive_onFailure", "ArchiveManager", "1", errCtx);
                        }
                    }
                });
    }

    /**
     * Lists the user's remote archives for the current game, channel and game version, and returns
     * at most one ArchiveInfo to the caller.
     */
    public void fetchRemoteArchiveInfo(final ResultCallback<ArchiveInfo> callback) {
        new ArchiveListRequest(ApiConfig.domains, ApiConfig.gameId, ApiConfig.userId, ApiConfig.accessToken,
                ApiConfig.channelId, ApiConfig.extras, ApiConfig.gameVersion).execute(new StringCallback() {
            @Override
            public void onError(Request request, HttpException e) {
                if (null != callback) {
                    callback.onError(e);
                }
                Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "fetchRemoteArchiveInfo_onError", "ArchiveManager", "1", null);
            }

            @Override
            public void onFinish() {
                if (null != callback) {
                    callback.onFinish();
                }
                Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "fetchRemoteArchiveInfo_onFinish", "ArchiveManager", "1", null);
            }

            @Override
            public void onStart() {
                if (null != callback) {
                    callback.onStart();
                }
                Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "fetchRemoteArchiveInfo_onStart", "ArchiveManager", "1", null);
            }

            @Override
            public void switchLines(List<String> domains, SwitchState switchState) {
                if (switchState == SwitchState.SWITCHED) {
                    ApiConfig.setDomains(domains);
                }
            }

            @Override
            public void onSuccess(Request request, String data) {
                ApiResponse apiResponse;
                try {
                    Type typeToken = new TypeToken<ApiResponse<JsonObject>>() {
                    }.getType();
                    apiResponse = new Gson().fromJson(data, typeToken);
                } catch (Exception e) {
                    if (null != callback) {
                        callback.onError(HttpException.handleException(e));
                    }
                    Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "fetchRemoteArchiveInfo_onError", "ArchiveManager", "1", null);
                    return;
                }

                if (null == apiResponse) {
                    if (null != callback) {
                        callback.onError(new IllegalStateException("network error"));
                    }
                    return;
                }

                if ("0000".equals(apiResponse.getCode()) && null != apiResponse.getData()) {
                    JsonObject jsonObject = (JsonObject) apiResponse.getData();
                    // Only the first element of files is mapped. If the server returns three
                    // entries, the second and third are dropped.
                    JsonArray jsonArray = jsonObject.getAsJsonArray("files");
                    if (null != jsonArray && !jsonArray.isEmpty()) {
                        ArchiveInfo archiveInfo = new Gson().fromJson(jsonArray.get(0), ArchiveInfo.class);
                        if (null != callback) {
                            callback.onSuccess(archiveInfo);
                        }
                    } else {
                        // An absent or empty files array is still reported as success, with a null
                        // ArchiveInfo. Callers must therefore treat null as meaning there is no
                        // remote archive, not as an error.
                        if (null != callback) {
                            callback.onSuccess(null);
                        }
                    }
                    Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "fetchRemoteArchiveInfo_onSuccess", "ArchiveManager", "1", null);

                } else {
                    if (null != callback) {
                        callback.onFailure(apiResponse.getMsg(), apiResponse.getCode());
                    }

                    Map<String, String> errCtx = new HashMap<>();
                    errCtx.put("code", apiResponse.getCode());
                    errCtx.put("msg", apiResponse.getMsg());
                    Track.getInstance().reportCustomEvent(true, "gs-cloud-storage", "fetchRemoteArchiveInfo_onFailure", "ArchiveManager", "1", errCtx);
                }
            }
        });
    }
}
