/*
 * Round-trips a cache entry through a file to show that the serializer writes and reads back both
 * the header fields and the bitmap.
 */
package app.data;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.base.cachelib.bean.CacheData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class BitmapDiskSerializerTest {

    @Test
    public void bitmapReadBackHasItsHeaderAndPixels() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Red everywhere except a blue corner, so the checks catch both lost colors and swapped
        // positions.
        bitmap.setPixel(1, 1, Color.BLUE);
        CacheData<Bitmap> data = new CacheData<>();
        data.setKey("avatar");
        data.setSaveTime(1700000000000L);
        data.setMaxAge(60000L);
        data.setData(bitmap);
        BitmapDiskSerializer serializer = new BitmapDiskSerializer();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.cache");

        // The output stream is closed before reading, so the whole entry is on disk.
        try (OutputStream out = new FileOutputStream(file)) {
            serializer.write(data, out);
        }
        CacheData<Bitmap> read;
        try (InputStream in = new FileInputStream(file)) {
            read = serializer.read(in);
        }

        // Key, save time and max age must come back exactly, followed by the width and the two
        // sampled pixels.
        assertEquals("avatar", read.getKey());
        assertEquals(1700000000000L, read.getSaveTime());
        assertEquals(60000L, read.getMaxAge());
        assertEquals(2, read.getData().getWidth());
        assertEquals(Color.RED, read.getData().getPixel(0, 0));
        assertEquals(Color.BLUE, read.getData().getPixel(1, 1));
    }
}
