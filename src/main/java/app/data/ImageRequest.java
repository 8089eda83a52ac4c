/*
 * Carries the uri an ImageDownloader uses to decide and load.
 */
package app.data;

import android.net.Uri;

/**
 * An image to load, by its uri.
 */
public class ImageRequest {
    public final Uri uri;

    public ImageRequest(Uri uri) {
        this.uri = uri;
    }
}
