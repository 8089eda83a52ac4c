/*
 * Tests the ArchiveManager singleton's network and file calls against a local CloudStorageServer.
 * When a test needs canned or broken replies, it uses a plain MockWebServer instead. Every call
 * takes a ResultCallback. Recorder turns each callback into a string such as "start", "success
 * null", "failure 4104 account not registered" or "finish". run and await start the call and then
 * idle the main looper until "finish" arrives, so each test asserts the whole event sequence as
 * one list. ApiConfig and the manager are shared static state, and setUp resets the credentials
 * and the single domain before every test.
 */
package com.gs.cloudstorage.archive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gs.cloudstorage.model.ArchiveInfo;
import com.gs.cloudstorage.server.CloudStorageServer;

import app.data.ApiConfig;
import app.data.ResultCallback;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArchiveManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final CloudStorageServer server = new CloudStorageServer();

    /**
     * The same instance serves every test, so settings such as the archive directory carry over
     * until they are set again.
     */
    private final ArchiveManager manager = ArchiveManager.getInstance();

    private String domain;

    @Before
    public void setUp() throws Exception {
        // The address is kept so that domain-order assertions can compare against it.
        domain = server.start();
        ApiConfig.gameId = "g1";
        ApiConfig.userId = "u1";
        ApiConfig.accessToken = "token";
        ApiConfig.channelId = "1";
        ApiConfig.gameVersion = "1.0";
        ApiConfig.setDomains(Collections.singletonList(domain));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void initPutsDomainAndPingIntoApiConfig() {
        // Two domain values and two ping values are served. init is expected to put both domains
        // into ApiConfig.domains in that order and to take only the first ping host, 127.0.0.1.
        server.addConfigItem("domain", domain, "http://127.0.0.1:1");
        server.addConfigItem("ping", "127.0.0.1", "127.0.0.2");

        assertEquals(Arrays.asList("start", "success null", "finish"), run(manager::init));
        assertEquals(Arrays.asList(domain, "http://127.0.0.1:1"), ApiConfig.domains);
        assertEquals("127.0.0.1", ApiConfig.pingHost);
    }

    @Test
    public void registerSucceedsAndSucceedsAgainOn4103() {
        assertEquals(Arrays.asList("start", "success null", "finish"), run(manager::register));
        // A second register for the same user must also end in "success null", so a repeat is not
        // reported as a failure.
        assertEquals(Arrays.asList("start", "success null", "finish"), run(manager::register));
    }

    @Test
    public void uploadedArchiveIsListedByFetch() throws Exception {
        File file = archiveFile();
        // Registering first avoids the 4104 failure that an unregistered user gets, as shown in
        // unregisteredUserGetsTheServersCode.
        run(manager::register);

        assertEquals(Arrays.asList("start", "success null", "finish"),
                run((ResultCallback<Void> cb) -> manager.uploadArchive("id", file.getPath(), file.length(), cb)));
        ArchiveInfo info = fetch();
        // The listed save carries the default name, the file's length and lastModified time, and
        // the "1.0" set in ApiConfig.gameVersion.
        assertEquals(ArchiveInfo.DEFAULT_ARCHIVE_NAME, info.getArchiveName());
        assertEquals(file.length(), info.getArchiveSize());
        assertEquals(file.lastModified(), info.getArchiveTime());
        assertEquals("1.0", info.getGameVersion());
    }

    @Test
    public void downloadWritesTheStoredBytes() throws Exception {
        File file = archiveFile();
        File downloaded = new File(folder.getRoot(), "downloaded.zip");
        run(manager::register);
        run((ResultCallback<Void> cb) -> manager.uploadArchive("id", file.getPath(), file.length(), cb));

        assertEquals(Arrays.asList("start", "success null", "finish"),
                run((ResultCallback<Void> cb) -> manager.downloadArchive(fetch().getId(), downloaded.getPath(), cb)));
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void downloadCutOffMidwayKeepsTheSaveFile() throws Exception {
        File save = archiveFile();
        byte[] saved = Files.readAllBytes(save.toPath());
        MockWebServer cut = new MockWebServer();
        // 64 KiB of zeros are queued, and the connection is cut while the body is being sent. The
        // download fails partway through.
        cut.enqueue(new MockResponse().setBody(new Buffer().write(new byte[64 * 1024]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        cut.start(InetAddress.getByName("127.0.0.1"), 0);
        // Only the cutting server is a domain, so there is no other domain to fall back to.
        ApiConfig.setDomains(Collections.singletonList("http://127.0.0.1:" + cut.getPort()));
        try {
            List<String> events = run((ResultCallback<Void> cb) -> manager.downloadArchive("a1", save.getPath(), cb));
            // Entry 1 is whatever follows "start", and a broken body must report onError rather
            // than success.
            assertTrue(events.toString(), events.get(1).startsWith("error"));
        } finally {
            cut.shutdown();
        }
        // The test requires the failed download to leave the existing save byte-for-byte
        // unchanged, and to leave no file at the save's path plus ".tmp".
        assertArrayEquals(saved, Files.readAllBytes(save.toPath()));
        assertFalse(new File(save.getPath() + ".tmp").exists());
    }

    @Test
    public void deletedArchiveIsGoneFromFetchAndDownload() throws Exception {
        File file = archiveFile();
        run(manager::register);
        run((ResultCallback<Void> cb) -> manager.uploadArchive("id", file.getPath(), file.length(), cb));
        String archiveId = fetch().getId();

        assertEquals(Arrays.asList("start", "success null", "finish"),
                run((ResultCallback<Void> cb) -> manager.deleteArchive(archiveId, cb)));
        // recorder.value stays null when the fetch reports no save, which is the expected result
        // after a delete.
        assertNull(fetch());
        // Both downloading and deleting an id that no longer exists get code 4106. Recorder writes
        // the code before the message.
        assertEquals(Arrays.asList("start", "failure 4106 archive not found", "finish"),
                run((ResultCallback<Void> cb) -> manager.downloadArchive(archiveId, new File(folder.getRoot(), "x").getPath(), cb)));
        assertEquals(Arrays.asList("start", "failure 4106 archive not found", "finish"),
                run((ResultCallback<Void> cb) -> manager.deleteArchive(archiveId, cb)));
    }

    @Test
    public void localArchiveSizeCountsNestedFiles() throws Exception {
        File dir = folder.newFolder("saves");
        Files.write(new File(dir, "a").toPath(), new byte[3]);
        File sub = new File(dir, "sub");
        sub.mkdir();
        Files.write(new File(sub, "b").toPath(), new byte[4]);
        manager.setArchiveDir(dir.getPath());

        // The directory holds a 3-byte file and a nested 4-byte file, so the reported size 7 shows
        // that subfolders are counted.
        assertEquals(Arrays.asList("start", "success 7", "finish"), run(manager::getLocalArchiveSize));
    }

    @Test
    public void missingArchiveDirEndsInError() {
        manager.setArchiveDir(new File(folder.getRoot(), "none").getPath());

        // A missing directory reaches onError and is recorded by the exception's simple class
        // name, and finish still follows.
        assertEquals(Arrays.asList("start", "error FileNotFoundException", "finish"),
                run(manager::getLocalArchiveSize));
    }

    @Test
    public void unregisteredUserGetsTheServersCode() throws Exception {
        File file = archiveFile();

        // No register call here, so upload and fetch both get failure code 4104 and its message.
        assertEquals(Arrays.asList("start", "failure 4104 account not registered", "finish"),
                run((ResultCallback<Void> cb) -> manager.uploadArchive("id", file.getPath(), file.length(), cb)));
        assertEquals(Arrays.asList("start", "failure 4104 account not registered", "finish"),
                run(manager::fetchRemoteArchiveInfo));
    }

    @Test
    public void initFailsWithoutDataOrWithAnotherCode() throws Exception {
        MockWebServer config = new MockWebServer();
        // The two queued replies are used in order by the two init calls. The first has code 0000
        // but no data, and the second has code 5000. Each ends in a failure carrying that code and
        // msg.
        config.enqueue(new MockResponse().setBody("{\"code\":\"0000\",\"msg\":\"no data\"}"));
        config.enqueue(new MockResponse().setBody("{\"code\":\"5000\",\"msg\":\"busy\"}"));
        config.start(InetAddress.getByName("127.0.0.1"), 0);
        ApiConfig.setDomains(Collections.singletonList("http://127.0.0.1:" + config.getPort()));
        try {
            assertEquals(Arrays.asList("start", "failure 0000 no data", "finish"), run(manager::init));
            assertEquals(Arrays.asList("start", "failure 5000 busy", "finish"), run(manager::init));
        } finally {
            config.shutdown();
        }
    }

    @Test
    public void unreachableDomainSwitchesToTheNextAndPutsItFirst() throws Exception {
        MockWebServer closed = new MockWebServer();
        // Starting and then shutting down the server yields a local port with nothing listening on
        // it.
        closed.start(InetAddress.getByName("127.0.0.1"), 0);
        String deadDomain = "http://127.0.0.1:" + closed.getPort();
        closed.shutdown();
        ApiConfig.setDomains(Arrays.asList(deadDomain, domain));

        assertEquals(Arrays.asList("start", "success null", "finish"), run(manager::register));
        // register fails over from the dead domain to the working one and moves the working one to
        // the front: [dead, domain] becomes [domain, dead].
        assertEquals(Arrays.asList(domain, deadDomain), ApiConfig.domains);
    }

    private File archiveFile() throws Exception {
        File file = folder.newFile("save.zip");
        // 18 bytes of UTF-8 text give the save a non-zero length for the size checks.
        Files.write(file.toPath(), "level 7, 120 coins".getBytes("UTF-8"));
        return file;
    }

    private ArchiveInfo fetch() {
        Recorder<ArchiveInfo> recorder = new Recorder<>();
        // Gives the value passed to onSuccess, or null if the fetch never succeeded.
        await(recorder, manager::fetchRemoteArchiveInfo);
        return recorder.value;
    }

    /**
     * Fits method references like manager::init. Lambdas over overloaded callbacks need the
     * explicit ResultCallback<Void> parameter type so the type can be inferred.
     */
    interface Call<T> {
        void start(ResultCallback<T> callback);
    }

    /** Starts the call and runs the main looper until it finishes; gives the callback's events. */
    private static <T> List<String> run(Call<T> call) {
        return await(new Recorder<T>(), call);
    }

    private static <T> List<String> await(Recorder<T> recorder, Call<T> call) {
        // The list reference is taken before the call starts, so events that arrive right away are
        // not missed.
        List<String> events = recorder.events;
        call.start(recorder);
        long deadline = System.currentTimeMillis() + 5000;
        // Each pass runs posted main-thread work and then sleeps 2 ms. With no "finish" within 5
        // s, the assertion fails and prints the events seen so far.
        while (!events.contains("finish")) {
            assertTrue("no onFinish in 5 s: " + events, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // Rethrown unchecked because Call and run declare no checked exceptions.
                throw new AssertionError(e);
            }
        }
        return events;
    }

    static class Recorder<T> implements ResultCallback<T> {
        /**
         * Synchronized because callbacks may add entries from a thread other than the one where
         * await checks contains.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Holds the last success value, read by fetch.
         */
        T value;

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onSuccess(T t) {
            value = t;
            events.add("success " + t);
        }

        @Override
        public void onError(Throwable e) {
            // Only the simple class name is recorded, so expected lists do not depend on exception
            // messages.
            events.add("error " + e.getClass().getSimpleName());
        }

        @Override
        public void onFailure(String msg, String code) {
            // The code comes before msg here, the reverse of the parameter order.
            events.add("failure " + code + " " + msg);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    }
}
