package com.umeng.socialize;

/**
 * Stand-in for Umeng's platform keys (share service): the platform stand-in checks no keys, so none
 * are kept.
 */
public final class PlatformConfig {

    private PlatformConfig() {
    }

    /**
     * Every setter here drops its values, which Umeng keeps for its platforms.
     */
    public static void setFileProvider(String authority) {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setBytedance(String appId, String clientKey, String clientSecret, String fileProvider) {
    }
}
