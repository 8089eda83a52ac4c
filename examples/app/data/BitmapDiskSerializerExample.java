/*
 * Round-trips one cache entry through BitmapDiskSerializer. A 4x3 green bitmap is wrapped in a
 * CacheData with a key, a save time and a max age, written to banner.cache in the app cache dir,
 * then read back from a new stream on the same file. The example prints the write result, the file
 * size, the header fields, the bitmap size and the first pixel.
 */
package app.data;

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

/**
 * The image cache's part: writes a bitmap entry to a file and reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapDiskSerializerExample {

    @Test
    public void writeAndReadBitmap() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel, so the pixel printed after reading shows whether the
        // colour survived the round trip.
        bitmap.eraseColor(Color.GREEN);
        CacheData<Bitmap> data = new CacheData<>();
        data.setKey("banner");
        data.setSaveTime(System.currentTimeMillis());
        // 24 * 3600 * 1000L = 86,400,000 ms, one day; the L suffix makes the product a long.
        data.setMaxAge(24 * 3600 * 1000L);
        data.setData(bitmap);
        BitmapDiskSerializer serializer = new BitmapDiskSerializer();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "banner.cache");

        try (OutputStream out = new FileOutputStream(file)) {
            System.out.println("write: " + serializer.write(data, out) + ", " + file.length() + " bytes");
        }
        // The read opens a separate stream after the write stream is closed, so it sees exactly
        // what write left in the file.
        try (InputStream in = new FileInputStream(file)) {
            CacheData<Bitmap> read = serializer.read(in);
            System.out.println("read: key " + read.getKey() + ", saved " + read.getSaveTime() + ", max age "
                    + read.getMaxAge() + ", " + read.getData().getWidth() + "x" + read.getData().getHeight()
                    + ", pixel " + Integer.toHexString(read.getData().getPixel(0, 0)));
        }
    }
}
