/*
 * Drives Downloader end to end against a local CDN server that serves random files written under
 * the temp "cdn/res" folder. Each test registers a JSON download list naming those files, then
 * uses ServiceHost to run the main looper and the DownloadService and DownloadNotification starts
 * and stops. This repeats until a Downloader status check holds. Finished files land under
 * "app/res", and partial data under "app/DownLoad/Temp". Downloader keeps static state, so setUp
 * re-initialises it, and tearDown stops every service and waits for the download threads so that
 * no transfer outlives the test's folders.
 */
package com.unity3d.backgrounddownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cdn.CdnDispatcher;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ServiceHost host = new ServiceHost();
    private Activity activity;
    private File cdnRoot;
    private File appDir;
    private MockWebServer cdn;

    @Before
    public void setUp() throws Exception {
        cdnRoot = folder.newFolder("cdn");
        appDir = folder.newFolder("app");
        // Binds a free port; downloadList builds the CDN url from cdn.getPort().
        cdn = CdnDispatcher.start(cdnRoot);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Points the downloader at appDir, under which dest and temp build their paths.
        Downloader.initDownLoadData(activity, appDir.getPath(), false);
    }

    @After
    public void tearDown() throws Exception {
        host.stopAll();
        cdn.shutdown();
    }

    @Test
    public void downloadsEveryListedFileIntoPlace() throws Exception {
        byte[] a = cdnFile("a.bin", 20_000);
        byte[] b = cdnFile("b.bin", 30_000);
        byte[] c = cdnFile("c.bin", 10_000);
        // 60_000 is the sum of the three sizes, 20_000 + 30_000 + 10_000.
        Downloader.registerDownloadList(downloadList(60_000, "a.bin", "b.bin", "c.bin"));

        host.deliverUntil(() -> Downloader.checkDownloadFinish() && Downloader.getDownloadSize() == 60_000);

        assertArrayEquals(a, Files.readAllBytes(dest("a.bin").toPath()));
        assertArrayEquals(b, Files.readAllBytes(dest("b.bin").toPath()));
        assertArrayEquals(c, Files.readAllBytes(dest("c.bin").toPath()));
        // temp("") is the Temp folder itself, which is expected to be gone once every file is in
        // place.
        assertFalse(temp("").exists());
        assertEquals(2, Downloader.getDownloadStatus());
        assertEquals(60_000, Downloader.getDownloadTotalSize());
    }

    @Test
    public void progressUpdatesEndWithTheDownload() throws Exception {
        cdnFile("a.bin", 1_000);
        Downloader.registerDownloadList(downloadList(1_000, "a.bin"));
        host.deliverUntil(Downloader::checkDownloadFinish);

        // After two seconds of main-looper time, nothing is left scheduled, so the periodic
        // progress updates have stopped with the finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void fileTheCdnLacksStopsWithError5() throws Exception {
        // No file is written, so the CDN answers 404, and the listed size is 0 because
        // File.length() gives 0 for a missing file.
        Downloader.registerDownloadList(downloadList(1_000, "missing.bin"));

        host.deliverUntil(() -> Downloader.checkDownloadStatus(3));

        assertEquals(5, Downloader.getErrorStatus());
        assertFalse(dest("missing.bin").exists());
    }

    @Test
    public void stopThenRetryResumesThePartialFileWithARange() throws Exception {
        byte[] bytes = stopPartWay();
        // How far the transfer got before the stop; the resume is expected to ask for the bytes
        // from here on.
        long partial = temp("big.bin").length();
        assertTrue(partial < bytes.length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The title shows the percent truncated to an int; for example, 20_480 of 65_536 bytes
        // gives 31.25 and shows 31%.
        assertEquals("下载中：" + (int) (partial * 100f / bytes.length) + "%", progressTitle());

        Downloader.retryDownload();
        host.deliverUntil(Downloader::checkDownloadFinish);

        assertArrayEquals(bytes, Files.readAllBytes(dest("big.bin").toPath()));
        // Requests are taken in arrival order: the first full request has no Range header, and the
        // retry asks from the partial length on.
        assertNull(cdn.takeRequest().getHeader("Range"));
        assertEquals("bytes=" + partial + "-", cdn.takeRequest().getHeader("Range"));
    }

    @Test
    public void retryThatTheCdnAnswersWholeRewritesThePartialFile() throws Exception {
        byte[] bytes = stopPartWay();
        // This dispatcher ignores Range and answers 200 with the whole file, so the retry must
        // rewrite the temp file from its start rather than append.
        cdn.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(new Buffer().write(bytes));
            }
        });
        Downloader.retryDownload();
        host.deliverUntil(Downloader::checkDownloadFinish);

        assertArrayEquals(bytes, Files.readAllBytes(dest("big.bin").toPath()));
        // The counted size must equal the file length, not the partial length plus the whole file.
        assertEquals(bytes.length, Downloader.getDownloadSize());
    }

    @Test
    public void losingTheNetworkPausesAndWifiResumes() throws Exception {
        byte[] bytes = cdnFile("big.bin", 64 * 1024);
        throttleCdn();
        Downloader.registerDownloadList(downloadList(bytes.length, "big.bin"));
        // Waits until some bytes have arrived, so the network drops mid-transfer.
        host.deliverUntil(() -> temp("big.bin").length() > 0);

        // A null active network plus the connectivity broadcast acts as a lost connection; deliver
        // runs the receiver.
        changeNetwork(null);
        host.deliver();
        assertEquals(4, Downloader.getDownloadStatus());
        // The threads end after their current read, so the temp file length is final and still
        // short.
        ServiceHost.awaitDownloadThreads();
        assertTrue(temp("big.bin").length() < bytes.length);

        changeNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        host.deliverUntil(Downloader::checkDownloadFinish);

        assertArrayEquals(bytes, Files.readAllBytes(dest("big.bin").toPath()));
    }

    @Test
    public void finishingInTheBackgroundShowsTheFinishNotificationUntilTheGameReturns() throws Exception {
        cdnFile("a.bin", 1_000);
        // The icon, the pending intent and the background flag are set before registering, so the
        // finish happens while in the background.
        Downloader.setSmallIcon(android.R.drawable.stat_sys_download_done);
        Downloader.setDownloadPending(activity);
        Downloader.setBackgroundStatue(true);
        Downloader.registerDownloadList(downloadList(1_000, "a.bin"));

        host.deliverUntil(Downloader::checkDownloadFinish);

        DownloadNotification service = host.get(DownloadNotification.class);
        assertNotNull(service);
        // The finish notification is expected as the DownloadNotification service's foreground
        // notification, carrying the icon and pending intent set above.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("下载完成", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(android.R.drawable.stat_sys_download_done, notification.getSmallIcon().getResId());
        assertEquals(DownloadManager.getInstance().getDownloadPending(), notification.contentIntent);

        // Returning to the foreground is expected to stop the service and remove the finish
        // notification.
        Downloader.setBackgroundStatue(false);
        host.deliver();

        assertNull(host.get(DownloadNotification.class));
        assertNull(shadowOf(notificationManager()).getNotification(DownloadNotification.FINISH_NOTIFY_ID));
    }

    @Test
    public void atMostThreeFilesDownloadAtOnce() throws Exception {
        for (String name : new String[] {"a.bin", "b.bin", "c.bin", "d.bin"}) {
            cdnFile(name, 1_000);
        }
        // The gate holds every request inside the dispatcher, so no file can finish and the
        // running count stays at its limit.
        CountDownLatch gate = new CountDownLatch(1);
        CdnDispatcher files = new CdnDispatcher(cdnRoot);
        cdn.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                gate.await(10, TimeUnit.SECONDS);
                return files.dispatch(request);
            }
        });
        Downloader.registerDownloadList(downloadList(4_000, "a.bin", "b.bin", "c.bin", "d.bin"));

        host.deliver();
        // Three transfers run, and the fourth stays queued in the manager's file list.
        assertEquals(3, DownloadService.getDownloadNumber());
        assertEquals(1, DownloadManager.getInstance().getFileInfoList().size());

        gate.countDown();
        host.deliverUntil(Downloader::checkDownloadFinish);
        assertTrue(dest("d.bin").exists());
    }

    @Test
    public void speedIsTheAverageOfTheLast30Samples() {
        Downloader.setDownloadStatus(1);
        Downloader.getDownLoadSpeed();  // syncs the byte count: with nothing downloading, later samples are 0
        Downloader.createSpeedQueue();
        Downloader.setDownLoadSpeed(100);
        Downloader.setDownLoadSpeed(200);
        Downloader.setDownLoadSpeed(300);
        // Four samples are averaged, 600 / 4 = 150, so the read itself adds a zero sample.
        assertEquals((100 + 200 + 300 + 0) / 4, Downloader.getDownLoadSpeed());

        for (int i = 0; i < 30; i++) {
            Downloader.setDownLoadSpeed(1000);
        }
        // The window keeps the last 30 samples: 29 of 1000 plus the read's 0, and 29000 / 30 = 966
        // in integer division.
        assertEquals(29 * 1000 / 30, Downloader.getDownLoadSpeed());
    }

    @Test
    public void stopDropsTheSpeedSamples() {
        Downloader.initDownloadData();
        Downloader.getDownLoadSpeed();  // syncs the byte count: with nothing downloading, later samples are 0
        Downloader.setDownLoadSpeed(500);

        // Passing through status 3 clears the queue, so the 500 sample no longer counts and the
        // read gives 0.
        Downloader.setDownloadStatus(3);
        Downloader.setDownloadStatus(1);
        assertEquals(0, Downloader.getDownLoadSpeed());
    }

    private byte[] cdnFile(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeded with the size, so files of equal size get equal bytes and each run gets the same
        // contents.
        new Random(size).nextBytes(bytes);
        File file = new File(cdnRoot, "res/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return bytes;
    }

    private String downloadList(long downloadSize, String... names) {
        JSONArray files = new JSONArray();
        for (String name : names) {
            JSONObject file = new JSONObject();
            file.put("name", name);
            file.put("cdnFilePath", "res/" + name);
            file.put("destPath", dest(name).getPath());
            // The file's real length, or 0 when the CDN lacks it.
            file.put("size", new File(cdnRoot, "res/" + name).length());
            files.add(file);
        }
        JSONObject list = new JSONObject();
        list.put("CDNUrls", new JSONArray().fluentAdd("http://127.0.0.1:" + cdn.getPort()));
        list.put("downloadSize", downloadSize);
        list.put("files", files);
        return list.toJSONString();
    }

    /** Starts big.bin on the throttled CDN and stops it once part of it is in the temp file; gives its bytes. */
    private byte[] stopPartWay() throws Exception {
        byte[] bytes = cdnFile("big.bin", 64 * 1024);
        throttleCdn();
        Downloader.registerDownloadList(downloadList(bytes.length, "big.bin"));
        host.deliverUntil(() -> temp("big.bin").length() > 0);
        // The stop is processed by deliver, and the wait lets the temp file length settle before
        // the callers measure it.
        DownloadManager.getInstance().stopDownload();
        host.deliver();
        ServiceHost.awaitDownloadThreads();
        return bytes;
    }

    /** Serves the CDN's files at 1 KB per 10 ms, so a transfer can be caught half-way. */
    private void throttleCdn() {
        CdnDispatcher files = new CdnDispatcher(cdnRoot);
        cdn.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // 1024 bytes per 10 ms, so 64 KB takes about 640 ms and can be caught part way.
                return files.dispatch(request).throttleBody(1024, 10, TimeUnit.MILLISECONDS);
            }
        });
    }

    private void changeNetwork(NetworkInfo networkInfo) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(networkInfo);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private String progressTitle() {
        Notification notification = shadowOf(notificationManager()).getNotification(DownloadService.mNotifyId);
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private File dest(String name) {
        return new File(appDir, "res/" + name);
    }

    private File temp(String name) {
        return new File(appDir, "DownLoad/Temp/" + name);
    }
}
