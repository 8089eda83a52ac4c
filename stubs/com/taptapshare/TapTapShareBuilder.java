package com.taptapshare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Stand-in for TapTap's share SDK (share service): builds the share intent for the TapTap app with the
 * title, contents, app id and image uris, readable by TapTap.
 */
public class TapTapShareBuilder {

    public static final String TAPTAP_PACKAGE = "com.taptap";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENTS = "contents";
    public static final String EXTRA_APP_ID = "app_id";

    private final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
            .setPackage(TAPTAP_PACKAGE)
            .setType("image/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

    public TapTapShareBuilder addTitle(String title) {
        intent.putExtra(EXTRA_TITLE, title);
        return this;
    }

    public TapTapShareBuilder addContents(String contents) {
        intent.putExtra(EXTRA_CONTENTS, contents);
        return this;
    }

    public TapTapShareBuilder addAppId(String appId) {
        intent.putExtra(EXTRA_APP_ID, appId);
        return this;
    }

    public TapTapShareBuilder addFooterImageUrls(ArrayList<Uri> uris) {
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        return this;
    }

    public TapTapShare build() {
        return new TapTapShare(new Intent(intent));
    }

    /** A built share: sent to TapTap from an activity. */
    public static class TapTapShare {

        private final Intent intent;

        TapTapShare(Intent intent) {
            this.intent = intent;
        }

        public void share(Activity activity) {
            activity.startActivity(intent);
        }
    }
}
