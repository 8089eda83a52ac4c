package com.tencent.tauth;

/**
 * Stand-in for Tencent's QQ SDK entry (sign-in service): the stand-in asks for no permission, so the
 * grant is not kept.
 */
public final class Tencent {

    private Tencent() {
    }

    /**
     * Ignores the grant, which the QQ SDK records.
     */
    public static void setIsPermissionGranted(boolean granted) {
    }
}
