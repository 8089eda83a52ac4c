/*
 * Tests the loader against a provider that Robolectric registers under the "test.images"
 * authority: content URIs load, file URIs are refused and a missing file throws.
 */
package app.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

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

    /**
     * Five raw bytes rather than a real image, since the result is compared byte for byte and
     * never decoded.
     */
    private static final byte[] IMAGE = {1, 2, 3, 4, 5};

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentUriLoader loader = new ContentUriLoader(context);

    @Test
    public void contentUriLoadsAsDiskResultWithTheProvidersBytes() throws Exception {
        Robolectric.buildContentProvider(ContentUriLoaderExample.PhotoProvider.class).create("test.images");
        Files.write(new File(context.getCacheDir(), "a.png").toPath(), IMAGE);
        ImageRequest request = new ImageRequest(Uri.parse("content://test.images/a.png"));

        assertTrue(loader.canHandle(request));
        ImageDownloader.DownloadResult result = loader.load(request, 0);

        // Even though the data comes from a provider, the result is tagged as a DISK load.
        assertEquals(ImageLoader.LoadedFrom.DISK, result.loadedFrom);
        assertArrayEquals(IMAGE, Okio.buffer(result.source).readByteArray());
    }

    @Test
    public void fileUriIsNotHandled() {
        assertFalse(loader.canHandle(new ImageRequest(Uri.parse("file:///sdcard/a.png"))));
    }

    @Test(expected = FileNotFoundException.class)
    public void uriTheProviderCannotOpenThrows() throws Exception {
        Robolectric.buildContentProvider(ContentUriLoaderExample.PhotoProvider.class).create("test.images");

        // The provider's FileNotFoundException is expected to pass out of load unchanged.
        loader.load(new ImageRequest(Uri.parse("content://test.images/missing.png")), 0);
    }
}
