/*
 * Drives ShareUtils against a test share API and collects the messages it sends back through
 * SdkManager. Each test builds a share request as JSON and starts it, running posted main-thread
 * work where needed. It then checks what the share API recorded and which messages came back, in
 * which order. Authorization is set directly on the share API with grantAuthorize, so a test can
 * flip a platform from signed out to signed in.
 */
package com.bilibili.overlord.bili.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.bilibili.overlord.bili.douyin.DouYinEntryActivity;
import com.bilibili.overlord.bili.wxapi.WXEntryActivity;
import com.bilibili.overlord.bili.wxapi.WXPayEntryActivity;
import com.game.adapter.SdkManager;
import com.taptapshare.TapTapShareBuilder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    private Activity activity;
    private UMShareAPI shareApi;

    @Before
    public void setUp() {
        // A real, started activity, since ShareUtils needs one for its config, for launching the
        // FileProvider intent and for the entry-activity checks.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils.initShareConfig(activity);
        shareApi = UMShareAPI.get(activity);
        // Drains messages left over from setup or earlier tests, so each test sees only its own.
        SdkManager.takeMessages();
    }

    @After
    public void tearDown() {
        // Released after each test so no share state leaks into the next one.
        ShareUtils.release();
    }

    @Test
    public void checkAuthorizeCancelsUntilTheUserSignsInAndFailsForAnUnknownPlatform() {
        ShareUtils.checkAuthorize("WEIXIN");
        // Idling the main looper runs the callbacks ShareUtils posted; before authorization the
        // check ends in a cancel.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SdkManager.takeMessages().contains("onCheckShareAuthorizeCancel"));

        shareApi.grantAuthorize(SHARE_MEDIA.WEIXIN, Collections.singletonMap("uid", "42"));
        ShareUtils.checkAuthorize("WEIXIN");
        shadowOf(Looper.getMainLooper()).idle();
        // Once a uid is granted, the check logs its start, then the keys it got, then reports
        // success, in that order.
        assertEquals(Arrays.asList("log: authorize 开始授权！", "log: authorize keys=uid",
                "onCheckShareAuthorizeSuccess"), SdkManager.takeMessages());

        // A third check, with no looper idle, is expected to report success at once with no log
        // lines.
        ShareUtils.checkAuthorize("WEIXIN");
        assertEquals(Collections.singletonList("onCheckShareAuthorizeSuccess"), SdkManager.takeMessages());

        // A name that matches no platform ends in an error message.
        ShareUtils.checkAuthorize("NO_SUCH_PLATFORM");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SdkManager.takeMessages().contains("onCheckShareAuthorizeError"));
    }

    @Test
    public void shareWithAuthorizeSharesOnlyOnceSignedIn() throws Exception {
        JSONObject link = share("QQ", "", "https://example.com/game");
        // The platform is not yet authorized, so nothing is shared.
        ShareUtils.startShareWithAuthorize(link);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shareApi.getShares().isEmpty());

        shareApi.grantAuthorize(SHARE_MEDIA.QQ, Collections.singletonMap("uid", "7"));
        // After the grant, the open variant shares to the same platform and sends start and
        // result.
        ShareUtils.openShareWithAuthorize(link);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SHARE_MEDIA.QQ, shareApi.getShares().get(0).getPlatform());
        List<String> messages = SdkManager.takeMessages();
        assertTrue(messages.containsAll(Arrays.asList("onShareStart", "onShareResult")));
    }

    @Test
    public void tapTapShareSendsTheFileProviderUriOfTheImage() throws Exception {
        File image = writeImage();
        // This platform code takes a separate path: it launches an activity intent instead of
        // going through the share API.
        ShareUtils.startShare(share("TAPTAP", image.getPath(), ""));

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TapTapShareBuilder.TAPTAP_PACKAGE, sent.getPackage());
        assertEquals("Title", sent.getStringExtra(TapTapShareBuilder.EXTRA_TITLE));
        List<Uri> uris = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The file under filesDir is sent as a FileProvider content URI on its files path, not as
        // a file path.
        assertEquals(Uri.parse("content://com.calvalio.pub.FileProvider/files/shot.png"), uris.get(0));
    }

    @Test
    public void missingKeySharesNothing() throws Exception {
        JSONObject info = share("WEIXIN", "", "https://example.com/game");
        // Without the url key the request is dropped before any message, unlike a missing image
        // file, which sends start first.
        info.remove("url");
        ShareUtils.startShare(info);
        assertTrue(shareApi.getShares().isEmpty());
        assertTrue(SdkManager.takeMessages().isEmpty());
    }

    @Test
    public void entryActivitiesAreDeclaredAndStart() {
        for (Class<? extends Activity> entry : Arrays.asList(WXEntryActivity.class, WXPayEntryActivity.class,
                DouYinEntryActivity.class)) {
            // Each entry activity must resolve from the manifest and start.
            assertNotNull(activity.getPackageManager().resolveActivity(new Intent(activity, entry), 0));
            assertNotNull(Robolectric.buildActivity(entry).setup().get());
        }
    }

    @Test
    public void linkShareCarriesTitleDescriptionAndThumbOfAnExistingImage() throws Exception {
        // A non-empty url makes a link share, and the existing image becomes its thumb.
        ShareUtils.openShare(share("WEIXIN", writeImage().getPath(), "https://example.com/game"));

        UMWeb web = (UMWeb) shareApi.getShares().get(0).getMedia();
        assertEquals("https://example.com/game", web.toUrl());
        assertEquals("Title", web.getTitle());
        assertEquals("Description", web.getDescription());
        assertNotNull(web.getThumbImage().asBitmap());
        // Start then result, with no looper idle needed on this path.
        assertEquals(Arrays.asList("onShareStart", "onShareResult"), SdkManager.takeMessages());
    }

    @Test
    public void imageFileShareCarriesTheDecodedImage() throws Exception {
        // With an empty url and an image path, the decoded 8×8 image itself is shared.
        ShareUtils.startShare(share("SINA", writeImage().getPath(), ""));

        UMImage image = (UMImage) shareApi.getShares().get(0).getMedia();
        assertEquals("Title", image.getTitle());
        assertEquals("Description", image.getDescription());
        assertEquals(8, image.asBitmap().getWidth());
    }

    @Test
    public void missingImageFileSharesNoMedia() throws Exception {
        ShareUtils.startShare(share("SINA", new File(activity.getFilesDir(), "none.png").getPath(), ""));

        assertTrue(shareApi.getShares().isEmpty());
        // The missing file is found only after onShareStart, so the error follows the start
        // message.
        assertEquals(Arrays.asList("onShareStart", "onShareError: nothing to share"), SdkManager.takeMessages());
    }

    /**
     * Builds the five keys that share requests use; as the tests show, an empty string leaves that
     * part out.
     */
    private static JSONObject share(String platform, String imgURL, String url) throws Exception {
        return new JSONObject().put("imgURL", imgURL).put("platform", platform)
                .put("title", "Title").put("description", "Description").put("url", url);
    }

    private File writeImage() throws Exception {
        // Saved as shot.png in filesDir, the name the FileProvider URI test expects.
        File file = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
