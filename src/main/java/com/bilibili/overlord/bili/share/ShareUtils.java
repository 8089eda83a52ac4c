/*
 * Wraps the share SDK in static calls for the game side. initShareConfig stores the Activity and
 * registers the app key, platform credentials and FileProvider authority; most later calls reuse
 * that stored Activity, so it must run first. Share requests arrive as a JSONObject and
 * createShareAction turns them into a ShareAction, which is then opened or sent directly,
 * sometimes after an authorization step. Outcomes are reported through SdkManager callbacks or an
 * AuthListener rather than returned, and authorization results from the SDK are moved onto the UI
 * thread. TAPTAP shares bypass the SDK and go through TapTapShareBuilder with a file URI.
 */
package com.bilibili.overlord.bili.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.game.adapter.AppUtils;
import com.game.adapter.SdkManager;
import com.taptapshare.TapTapShareBuilder;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享
 */
public class ShareUtils {
    /**
     * Application key passed to UMConfigure.init; it is public so other code can read it.
     */
    public static final String mAppKey = "YOUR_UMENG_APP_KEY";
    /**
     * Activity saved by initShareConfig and used by most methods here for SDK calls, UI-thread
     * posting and ShareAction creation; it is null until initShareConfig runs, and as a static
     * field it holds a strong reference to that Activity until it is replaced.
     */
    private static Activity mActivity;

    //分享sdk的初始化
    public static void initShareConfig(Activity activity) {
        mActivity = activity;

        // Registers the app key against the application context with channel "umeng", device type
        // 1 and an empty push secret.
        UMConfigure.init(activity.getApplicationContext(), mAppKey, "umeng", 1, "");
        // Called for its side effect of creating the share API instance for this Activity before
        // any platform is used.
        UMShareAPI.get(activity); //友盟初始化，获取UMShareAPI实例

        // Marks permission as granted for the QQ SDK before any QQ share or login runs.
        Tencent.setIsPermissionGranted(true);
        UMConfigure.setLogEnabled(false);       //是否打印sdk的log信息

        // Authority is the package name plus ".FileProvider"; getUriFromFile builds the same
        // string, so file URIs for the SDK platforms and for TapTap resolve through one provider.
        String update_sj_fileprovider_name = mActivity.getPackageName() + ".FileProvider";
        PlatformConfig.setFileProvider(update_sj_fileprovider_name);


        // Per-platform credentials; the Douyin entry also receives the same FileProvider
        // authority.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setBytedance("YOUR_DOUYIN_CLIENT_KEY", "YOUR_DOUYIN_CLIENT_KEY", "YOUR_DOUYIN_CLIENT_SECRET", update_sj_fileprovider_name);

        // Sets the SDK's global shareType to "u3d" for all later shares.
        Config.shareType = "u3d";
    }

    private static void runInUI(Runnable r) {
        mActivity.runOnUiThread(r);
    }

    private static SHARE_MEDIA getPlatform(String key) {
        return SHARE_MEDIA.convertToEmun(key);
    }

    //**************************************************************************
    //---登录授权
    //**************************************************************************

    public static boolean isAuthorized(SHARE_MEDIA sharePlatform) {
        // Asks the SDK whether the platform already holds an authorization; this needs mActivity
        // to be set.
        return UMShareAPI.get(mActivity).isAuthorize(mActivity, sharePlatform);
    }

    /**
     * Takes the platform as a string name and reports the outcome only through SdkManager, never
     * by return value. An already authorized platform reports success at once on the calling
     * thread; otherwise the result arrives later on the UI thread once authorize finishes.
     */
    public static void checkAuthorize(String platform) {
        SHARE_MEDIA sharePlatform=getPlatform(platform);
        if (!isAuthorized(sharePlatform)) {
            authorize(sharePlatform, new AuthListener() {
                @Override
                public void onAuth(SHARE_MEDIA share_media, AUTH_RESULT authResult, String msg,String errorDetail) {
                    // Each AUTH_RESULT value maps to its own SdkManager callback.
                    if(authResult==AUTH_RESULT.SUCCESS){
                        SdkManager.onCheckShareAuthorizeSuccess();
                    }else if(authResult==AUTH_RESULT.CANCEL){
                        SdkManager.onCheckShareAuthorizeCancel();
                    }else if(authResult==AUTH_RESULT.ERROR){
                        SdkManager.onCheckShareAuthorizeError();
                    }
                }
            });
        }else{
            SdkManager.onCheckShareAuthorizeSuccess();
        }
    }

    /**
     * 检查授权
     * @param sharePlatform
     * @param listener
     */
    private static void checkAuthorize(SHARE_MEDIA sharePlatform, final AuthListener listener) {
        // Same decision as the string overload, but the result goes to the caller's listener. When
        // already authorized, the listener runs synchronously with msg "success" and an empty
        // detail, so callers must not assume it runs later or on the UI thread.
        if (!isAuthorized(sharePlatform)) {
            authorize(sharePlatform, listener);
        } else {
            listener.onAuth(sharePlatform, AUTH_RESULT.SUCCESS, "success","");
        }
    }

    /**
     * 授权
     * @param platform
     * @param listener
     */
    private static void authorize(SHARE_MEDIA platform, final AuthListener listener) {

        UMShareAPI.get(mActivity).getPlatformInfo(mActivity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // Only logs; the listener hears nothing until one of the final callbacks below.
                SdkManager.log("authorize 开始授权！");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Returned user info is flattened into two comma-joined strings: the keys go into
                // msg and the values into errorDetail.
                runInUI(new Runnable() {
                    public void run() {
                        int index = 0;
                        String keys="";
                        for(String key:map.keySet()){
                            index++;
                            keys+=key;
                            // Adds a comma after every entry except the last: with 3 keys, index 1
                            // and 2 satisfy index <= 2 and get a comma, index 3 does not, giving
                            // "a,b,c". An empty map yields empty strings.
                            if(index<=map.keySet().size()-1){
                                keys+=",";
                            }
                        }
                        String values="";
                        index=0;
                        for(String value:map.values()){
                            index++;
                            values+=value;
                            if(index<=map.values().size()-1){
                                values+=",";
                            }
                        }
                        SdkManager.log("authorize keys="+keys);
                        listener.onAuth(share_media,AUTH_RESULT.SUCCESS,keys,values);
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                runInUI(new Runnable() {
                    public void run() {
                        SdkManager.log("authorize 授权失败！");
                        // The throwable's message becomes errorDetail, with msg fixed to "error".
                        listener.onAuth(share_media,AUTH_RESULT.ERROR,"error",throwable.getMessage());
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                runInUI(new Runnable() {
                    public void run() {
                        SdkManager.log("authorize 授权取消！");
                        // Cancel also uses "error" as msg, so callers must tell it apart by the
                        // CANCEL result; "cancel" is the detail.
                        listener.onAuth(share_media,AUTH_RESULT.CANCEL,"error","cancel");
                    }
                });
            }
        });
    }

    /**
     * 打开分享界面 要求是必须先授权
     *
     * @param info  分享数据
     *              JSON 格式
     *              {
     *              "imgURL":"",
     *              "platform":"",
     *              "title":"",
     *              "description":"",
     *              "url":""
     *              }
     */
    public static void openShareWithAuthorize(JSONObject info) {
        // getString throws JSONException when any of the five keys is missing; the share is then
        // skipped entirely and only a stack trace is printed, so all five fields must be present
        // even if empty.
        try {
            String imgURL = info.getString("imgURL");
            String platform = info.getString("platform");
            String title = info.getString("title");
            String description = info.getString("description");
            String url = info.getString("url");
            SHARE_MEDIA sharePlatform = getPlatform(platform);

            // The share is built inside the callback, so it happens only after a SUCCESS result,
            // either at once or after the user authorizes; ERROR and CANCEL drop the request
            // silently.
            checkAuthorize(sharePlatform, new AuthListener() {
                @Override
                public void onAuth(SHARE_MEDIA share_media, AUTH_RESULT authResult, String msg,String errorDetail) {
                    if(authResult!=AUTH_RESULT.SUCCESS){
                        return;
                    }
                    ShareAction shareAction = createShareAction(imgURL, sharePlatform, title, description, url);
                    if (shareAction == null) {
                        return;
                    }
                    // Calls open() instead of share(), which is the only difference from
                    // startShareWithAuthorize.
                    shareAction.open();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始分享界面 要求是必须先授权
     *
     * @param info  分享数据
     *              JSON 格式
     *              {
     *              "imgURL":"",
     *              "platform":"",
     *              "title":"",
     *              "description":"",
     *              "url":""
     *              }
     */
    public static void startShareWithAuthorize(JSONObject info) {
        try {
            String imgURL = info.getString("imgURL");
            String platform = info.getString("platform");
            String title = info.getString("title");
            String description = info.getString("description");
            String url = info.getString("url");

            SHARE_MEDIA sharePlatform = getPlatform(platform);

            checkAuthorize(sharePlatform, new AuthListener() {
                @Override
                public void onAuth(SHARE_MEDIA share_media, AUTH_RESULT authResult, String msg,String errorDetail) {
                    if(authResult!=AUTH_RESULT.SUCCESS){
                        return;
                    }
                    ShareAction shareAction = createShareAction(imgURL, sharePlatform, title, description, url);
                    if (shareAction == null) {
                        return;
                    }
                    // Calls share() instead of open(); otherwise identical to
                    // openShareWithAuthorize.
                    shareAction.share();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始分享界面
     *
     * @param info  分享数据
     *              JSON 格式
     *              {
     *              "imgURL":"",
     *              "platform":"",
     *              "title":"",
     *              "description":"",
     *              "url":""
     *              }
     */
    public static void openShare(JSONObject info) {
        try {
            String imgURL = info.getString("imgURL");
            String platform = info.getString("platform");
            String title = info.getString("title");
            String description = info.getString("description");
            String url = info.getString("url");
            SHARE_MEDIA sharePlatform = getPlatform(platform);
            // No authorization check here: the ShareAction is built and opened at once on the
            // calling thread.
            ShareAction shareAction = createShareAction(imgURL, sharePlatform, title, description, url);
            if (shareAction == null) {
                return;
            }
            shareAction.open();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始分享
     *
     * @param info  分享数据
     *              JSON 格式
     *              {
     *              "imgURL":"",
     *              "platform":"",
     *              "title":"",
     *              "description":"",
     *              "url":""
     *              }
     */
    public static void startShare(JSONObject info) {
        try {
            String imgURL = info.getString("imgURL");
            String platform = info.getString("platform");
            String title = info.getString("title");
            String description = info.getString("description");
            String url = info.getString("url");

            // An exact, case-sensitive match on "TAPTAP" routes the request to TapTapShareBuilder
            // instead of the share SDK; every other value goes through getPlatform.
            if (platform.equals("TAPTAP")){
                ArrayList<Uri> imgs = new ArrayList<>();
                // imgURL is treated as a local file path, turned into a URI by getUriFromFile and
                // attached as the only footer image.
                File file = new File(imgURL);
                Uri uri = getUriFromFile(mActivity,file);
                imgs.add(uri);
                TapTapShareBuilder taptapShareBuilder = new TapTapShareBuilder();
                taptapShareBuilder.addTitle(title)
                        .addContents(description)
                        .addAppId("YOUR_TAPTAP_APP_ID")
                        .addFooterImageUrls(imgs)
                        .build()
                        .share(mActivity);
            } else {
                SHARE_MEDIA sharePlatform = getPlatform(platform);
                // Same path as openShare, but calls share().
                ShareAction shareAction = createShareAction(imgURL, sharePlatform, title, description, url);
                if (shareAction == null) {
                    return;
                }
                shareAction.share();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static Uri getUriFromFile(Context context, File file) {
        if (file != null && file.exists()) {
            Uri fileUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String packageName = context.getApplicationContext().getPackageName();
                String authority = packageName + ".FileProvider";
                fileUri = FileProvider.getUriForFile(context, authority, file);
            } else {
                fileUri = Uri.fromFile(file);
            }
            return fileUri;
        }
        return null;
    }

    /**
     * 创建分享
     */
    private static ShareAction createShareAction(String imgURL, SHARE_MEDIA sharePlatform, String title, String description, String url) {

        // A new ShareAction and a new listener are created for each call, bound to mActivity; this
        // method never returns null.
        ShareAction shareAction = new ShareAction(mActivity);
        UMShareListener mShareListener = createShareListener();

        shareAction.setPlatform(sharePlatform);
        shareAction.setCallback(mShareListener);

        // A non-empty url produces a web link card with title and description. If imgURL names an
        // existing file, it becomes the thumbnail; a missing file just leaves the card without
        // one.
        if (IsValidString(url)) {
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(description);
            if (IsValidString(imgURL)) {
                File iconFile = new File(imgURL);
                if (iconFile.exists()) {
                    web.setThumb(new UMImage(mActivity, AppUtils.openImage(imgURL)));
                }
            }
            shareAction.withMedia(web);
        } else {
            // Without a url the share is an image, and it gets media only when imgURL names an
            // existing file. The same decoded bitmap serves as both image and thumbnail. Otherwise
            // the action carries only the platform and callback.
            if (IsValidString(imgURL)) {
                File iconFile = new File(imgURL);
                if (iconFile.exists()) {
                    Bitmap bitmap = AppUtils.openImage(imgURL);
                    UMImage image = new UMImage(mActivity, bitmap);
                    image.setTitle(title);
                    image.setDescription(description);
                    image.setThumb(new UMImage(mActivity, bitmap));
                    shareAction.withMedia(image);
                }
            }
        }
        return shareAction;
    }

    /**
     * False for null or empty; whitespace-only strings count as valid.
     */
    private static boolean IsValidString(String string) {
        return string != null && string.length() != 0;
    }

    /**
     * 创建分享监听
     */
    private static UMShareListener createShareListener() {
        // Forwards each share lifecycle event straight to SdkManager without switching threads;
        // the platform argument is not passed on.
        UMShareListener listener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                SdkManager.onShareStart();
            }

            /**
             * @descrption 分享成功后
             * @param platform 平台类型
             */
            @Override
            public void onResult(SHARE_MEDIA platform) {
                SdkManager.onShareResult();
            }

            /**
             * @descrption 分享失败后
             * @param platform 平台类型
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                SdkManager.onShareError(t);
            }

            /**
             * @descrption 分享取消后
             * @param platform 平台类型
             */
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                SdkManager.onShareCancel();
            }
        };
        return listener;
    }

    //*********************************************************************************
    public static void release() {
        // Releases the share API resources tied to the stored Activity.
        UMShareAPI.get(mActivity).release();
    }
}
