package com.umeng.socialize.media;

/**
 * Stand-in for Umeng's web-link medium (share service).
 */
public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
