package com.game.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the Unity bridge's helpers (the game's adapter module).
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** The image file decoded, or null when it can't be. */
    public static Bitmap openImage(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
