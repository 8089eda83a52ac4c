package cdn;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.file.Files;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the CDN the background downloader fetches from: serves the files under a folder by
 * their url path (404 when missing) and honours {@code Range: bytes=N-} with 206 and the bytes
 * from N on.
 */
public class CdnDispatcher extends Dispatcher {

    private final File root;

    public CdnDispatcher(File root) {
        this.root = root;
    }

    /** A server on 127.0.0.1, on a free port, serving {@code root}. */
    public static MockWebServer start(File root) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new CdnDispatcher(root));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return server;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        File file = new File(root, String.join("/", request.getRequestUrl().pathSegments()));
        if (!file.isFile()) {
            return new MockResponse().setResponseCode(404);
        }
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String range = request.getHeader("Range");
        if (range == null) {
            return new MockResponse().setBody(new Buffer().write(bytes));
        }
        int length = bytes.length;
        // Only the start of the range is read: an end such as bytes=0-99 is ignored and the rest
        // of the file is sent, unlike HTTP servers, which stop at the end.
        int start = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
        if (start >= length) {
            return new MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */" + length);
        }
        return new MockResponse().setResponseCode(206)
                .setHeader("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length)
                .setBody(new Buffer().write(bytes, start, length - start));
    }
}
