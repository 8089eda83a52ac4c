package com.umeng.socialize;

/**
 * Stand-in for Umeng's share settings (share service): the host engine the share calls come from.
 */
public final class Config {

    public static String shareType;

    private Config() {
    }
}
