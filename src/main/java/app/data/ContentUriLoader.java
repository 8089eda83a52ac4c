package app.data;

import android.content.ContentResolver;
import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.imageloader.ImageLoader;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okio.Okio;
import okio.Source;

public class ContentUriLoader extends ImageDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only to reach getContentResolver, so any Context works here.
     */
    public final Context context;

    public ContentUriLoader(Context context) {
        this.context = context;
    }

    @Override
    public DownloadResult load(ImageRequest request, int loadFromLocalMode) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request, new Integer(loadFromLocalMode)}, this,
                changeQuickRedirect, false, 2057, new Class[]{ImageRequest.class, int.class},
                ImageDownloader.DownloadResult.class);
        if (result.isSupported) {
            return (DownloadResult) result.result;
        }
        // A FileNotFoundException from openStream passes straight out of load, because load
        // declares IOException.
        Source source = Okio.source(openStream(request));
        return new DownloadResult(source, ImageLoader.LoadedFrom.DISK);
    }

    @Override
    public boolean canHandle(ImageRequest request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 2056,
                new Class[]{ImageRequest.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A request whose URI has no scheme gives null here, and the comparison then returns false
        // instead of throwing.
        return ContentResolver.SCHEME_CONTENT.equals(request.uri.getScheme());
    }

    public InputStream openStream(ImageRequest request) throws FileNotFoundException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 2058,
                new Class[]{ImageRequest.class}, InputStream.class);
        if (result.isSupported) {
            return (InputStream) result.result;
        }
        return context.getContentResolver().openInputStream(request.uri);
    }
}
