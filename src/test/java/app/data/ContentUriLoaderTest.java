package app.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.base.imageloader.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class ContentUriLoaderTest {

    private static final byte[] IMAGE = {1, 2, 3, 4, 5};

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentUriLoader loader = new ContentUriLoader(context);

    /** Serves the files of the cache dir by their name. */
    public static class ImageProvider extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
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
    public void contentUriLoadsAsDiskResultWithTheProvidersBytes() throws Exception {
        Robolectric.buildContentProvider(ImageProvider.class).create("test.images");
        Files.write(new File(context.getCacheDir(), "a.png").toPath(), IMAGE);
        ImageRequest request = new ImageRequest(Uri.parse("content://test.images/a.png"));

        assertTrue(loader.canHandle(request));
        ImageDownloader.DownloadResult result = loader.load(request, 0);

        assertEquals(ImageLoader.LoadedFrom.DISK, result.loadedFrom);
        assertArrayEquals(IMAGE, Okio.buffer(result.source).readByteArray());
    }

    @Test
    public void fileUriIsNotHandled() {
        assertFalse(loader.canHandle(new ImageRequest(Uri.parse("file:///sdcard/a.png"))));
    }

    @Test(expected = FileNotFoundException.class)
    public void uriTheProviderCannotOpenThrows() throws Exception {
        Robolectric.buildContentProvider(ImageProvider.class).create("test.images");

        loader.load(new ImageRequest(Uri.parse("content://test.images/missing.png")), 0);
    }
}
