package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng's platform list (share service): the platforms the share set-up configures.
 */
public enum SHARE_MEDIA {
    /**
     * Six platforms only; Umeng's enum lists many more.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, BYTEDANCE;

    /** The platform of that name, or null when there is none. */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA platform : values()) {
            if (platform.name().equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
