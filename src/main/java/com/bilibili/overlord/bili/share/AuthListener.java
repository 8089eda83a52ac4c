/*
 * Callback that receives the platform, result, message and detail of an authorization.
 */
package com.bilibili.overlord.bili.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface AuthListener {
    void onAuth(SHARE_MEDIA share_media, AUTH_RESULT result, String msg, String errorDetail);
}
