/*
 * Drives ShareUtils in the order Unity calls it. It writes a 16x16 PNG screenshot, inits sharing,
 * and checks WeChat authorization before and after a grant through UMShareAPI. It then shares a
 * link, an image to QQ, an image to TAPTAP and a request without a url, and finally releases.
 * After most calls, print idles the main looper so posted results reach SdkManager, then prints
 * what SdkManager hands back. The TAPTAP share is checked through the Intent it leaves on the
 * activity instead.
 */
package com.bilibili.overlord.bili.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.game.adapter.SdkManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Unity's part: sets sharing up, checks the WeChat sign-in, shares a link, an image file and a TapTap
 * post, sends a request missing its url, releases; prints what the Unity bridge got after each call.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File image = new File(activity.getFilesDir(), "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ShareUtils.initShareConfig(activity);
        // This first check runs before any grant, so it shows the not-signed-in answer.
        ShareUtils.checkAuthorize("WEIXIN");
        print("checkAuthorize(WEIXIN)");

        // the player accepts signing in on WeChat
        UMShareAPI.get(activity).grantAuthorize(SHARE_MEDIA.WEIXIN, Collections.singletonMap("uid", "1001"));
        ShareUtils.checkAuthorize("WEIXIN");
        print("checkAuthorize(WEIXIN) after sign-in");

        // The request has an empty imgURL and a url, so it is a link share; the next request is
        // the opposite, an image path with an empty url.
        ShareUtils.openShare(share("WEIXIN", "", "https://example.com/invite"));
        print("openShare link");
        ShareUtils.startShare(share("QQ", image.getPath(), ""));
        print("startShare image");
        // getShares lists each ShareAction UMShareAPI received; each is printed with its media
        // type and title.
        for (ShareAction received : UMShareAPI.get(activity).getShares()) {
            System.out.println("platform " + received.getPlatform() + " received "
                    + received.getMedia().getClass().getSimpleName() + " \"" + received.getMedia().getTitle() + "\"");
        }

        ShareUtils.startShare(share("TAPTAP", image.getPath(), ""));
        // getNextStartedActivity removes and returns the next intent the activity started, or null
        // if there is none.
        Intent tapTap = shadowOf(activity).getNextStartedActivity();
        System.out.println("startShare TAPTAP -> " + tapTap.getPackage() + " "
                + tapTap.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        JSONObject noUrl = share("WEIXIN", "", "");
        // Removing the key, rather than setting it to an empty string, sends a request where url
        // is absent altogether.
        noUrl.remove("url");
        ShareUtils.startShare(noUrl);
        print("startShare without url");

        ShareUtils.release();
    }

    /**
     * All five keys are always put, and an empty string marks a field the request does not use.
     */
    private static JSONObject share(String platform, String imgURL, String url) throws Exception {
        return new JSONObject().put("imgURL", imgURL).put("platform", platform)
                .put("title", "Join my game").put("description", "Come play").put("url", url);
    }

    private static void print(String call) {
        // Idling runs every task posted to the main looper, so results delivered asynchronously
        // are in SdkManager before takeMessages reads them.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(call + " -> " + SdkManager.takeMessages());
    }
}
