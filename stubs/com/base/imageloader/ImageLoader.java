package com.base.imageloader;

/**
 * Stand-in for the image loader library: only where a loaded image came from.
 */
public class ImageLoader {

    public enum LoadedFrom {
        DISK
    }
}
