package app.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import okio.Okio;

/**
 * The image loader's part: asks the loader about a provider's content:// uri and a file:// uri,
 * and loads the one it handles.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentUriLoaderExample {

    /** The app's provider: serves the files of its cache dir by name. */
    public static class PhotoProvider extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so Robolectric can go on to register
            // it.
            return true;
        }

        /**
         * The example never queries, inserts, deletes or updates, so these methods return null or
         * 0.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri gets the same MIME type, whatever file it names.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void loadContentUri() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(PhotoProvider.class).create("example.photos");
        // The bytes are plain text rather than a real PNG, so the final print can show them back
        // as readable UTF-8.
        Files.write(new File(context.getCacheDir(), "photo.png").toPath(), "photo bytes".getBytes("UTF-8"));
        ContentUriLoader loader = new ContentUriLoader(context);
        ImageRequest content = new ImageRequest(Uri.parse("content://example.photos/photo.png"));
        ImageRequest file = new ImageRequest(Uri.parse("file:///sdcard/photo.png"));

        System.out.println("canHandle " + content.uri + ": " + loader.canHandle(content));
        System.out.println("canHandle " + file.uri + ": " + loader.canHandle(file));
        ImageDownloader.DownloadResult result = loader.load(content, 0);
        // Okio.buffer wraps the loaded source and readUtf8 drains it to the end as one string.
        System.out.println("loaded from " + result.loadedFrom + ": " + Okio.buffer(result.source).readUtf8());
    }
}
