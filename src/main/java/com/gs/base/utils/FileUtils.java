/*
 * Recursive size count that walks a directory tree with a depth limit and sums the file lengths.
 */
package com.gs.base.utils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * File helpers of the cloud-storage screens.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Total size of the files in {@code dir}, counting sub-directories down to {@code depth} levels
     * (0: the files directly in it). A missing {@code dir} throws.
     */
    public static long dirSizeInDepth(File dir, int depth) throws FileNotFoundException {
        if (!dir.exists()) {
            throw new FileNotFoundException(dir.getPath());
        }
        File[] files = dir.listFiles();
        // listFiles gives null when dir is a plain file or can't be read, so the path's own length
        // is returned instead.
        if (files == null) {
            return dir.length();
        }
        long size = 0;
        for (File file : files) {
            if (!file.isDirectory()) {
                size += file.length();
            } else if (depth > 0) {
                size += dirSizeInDepth(file, depth - 1);
            }
        }
        return size;
    }
}
