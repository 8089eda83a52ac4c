/*
 * Writes a cached Bitmap as the cache header followed by a PNG body, and reads it back in the same
 * order. When changeQuickRedirect supplies a supported PatchProxy result, that value is returned
 * and the body is skipped.
 */
package app.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.cachelib.bean.CacheData;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.InputStream;
import java.io.OutputStream;

public class BitmapDiskSerializer extends CacheSerializer<Bitmap> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean write(CacheData<Bitmap> data, OutputStream outputStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, outputStream}, this, changeQuickRedirect, false, 1029,
                new Class[]{CacheData.class, OutputStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The header has to come before the image bytes, because read calls readHeader first and
        // hands only the remaining stream to the decoder.
        writeHeader(outputStream, data);

        Bitmap bitmap = data.getData();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100,outputStream);
        return true;
    }

    @Override
    public CacheData<Bitmap> read(InputStream inputStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputStream}, this, changeQuickRedirect, false, 1030,
                new Class[]{InputStream.class}, CacheData.class);
        if (result.isSupported) {
            return (CacheData) result.result;
        }
        CacheData<Bitmap> cacheData = new CacheData<>();
        readHeader(inputStream,cacheData);
        // decodeStream returns null when the remaining bytes are not a decodable image, so the
        // entry's data can be null.
        cacheData.setData(BitmapFactory.decodeStream(inputStream));
        return cacheData;
    }
}
