/*
 * Base of the loaders an image request is given to. canHandle says whether this loader takes the
 * request, and load returns the bytes as an okio Source along with where they came from.
 */
package app.data;

import com.base.imageloader.ImageLoader;

import java.io.IOException;

import okio.Source;

/**
 * Loads the images of the requests it can handle.
 */
public abstract class ImageDownloader {

    public abstract boolean canHandle(ImageRequest request);

    public abstract DownloadResult load(ImageRequest request, int loadFromLocalMode) throws IOException;

    /**
     * The image's bytes and where they came from.
     */
    public static class DownloadResult {
        public final Source source;
        public final ImageLoader.LoadedFrom loadedFrom;

        public DownloadResult(Source source, ImageLoader.LoadedFrom loadedFrom) {
            this.source = source;
            this.loadedFrom = loadedFrom;
        }
    }
}
