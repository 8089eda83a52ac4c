/*
 * Writes three random 300 KB files under a cdn folder, serves them from a MockWebServer through a
 * CdnDispatcher with throttled bodies, and registers them with Downloader as JSON. The JSON holds
 * the CDN urls, the total size, and each file's name, CDN path, destination and size. Each polling
 * round sleeps 200 ms, advances the main looper by 200 ms, lets ServiceHost deliver, and prints
 * Downloader's progress getters. Polling stops on finish or status 3. The test then prints status,
 * error and whether the temp dir remains, compares every file with its CDN copy, and stops the
 * host and the server.
 */
package com.unity3d.backgrounddownload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import cdn.CdnDispatcher;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Unity's part: registers three files on the CDN stand-in with the background downloader and
 * polls it until the download finishes. ServiceHost plays Android (services, broadcasts).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadExample {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadThreeFiles() throws Exception {
        File cdnRoot = folder.newFolder("cdn");
        File appDir = folder.newFolder("app");
        String[] names = {"level1.bundle", "level2.bundle", "music.bundle"};
        JSONArray files = new JSONArray();
        for (String name : names) {
            // 300 * 1024 = 307,200 bytes per file.
            byte[] bytes = new byte[300 * 1024];
            // Seeding with the name's hashCode gives each file its own repeatable content, so the
            // files differ from one another.
            new Random(name.hashCode()).nextBytes(bytes);
            File cdnFile = new File(cdnRoot, "assets/" + name);
            cdnFile.getParentFile().mkdirs();
            Files.write(cdnFile.toPath(), bytes);
            JSONObject file = new JSONObject();
            file.put("name", name);
            file.put("cdnFilePath", "assets/" + name);
            file.put("destPath", new File(appDir, "assets/" + name).getPath());
            // The size field matches the bytes written, 307,200 for each file.
            file.put("size", bytes.length);
            files.add(file);
        }

        // the CDN at 64 KB per 100 ms a transfer, so the polls see progress
        CdnDispatcher cdnFiles = new CdnDispatcher(cdnRoot);
        // The server from start is kept, but its dispatcher is replaced so every response passes
        // through cdnFiles and is then throttled.
        MockWebServer cdn = CdnDispatcher.start(cdnRoot);
        cdn.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // At 65,536 bytes per 100 ms, one 307,200-byte file needs five chunks, about 500
                // ms, which spans more than one 200 ms poll.
                return cdnFiles.dispatch(request).throttleBody(64 * 1024, 100, TimeUnit.MILLISECONDS);
            }
        });
        // ServiceHost is created before Downloader is initialised, and each round delivers its
        // pending work.
        ServiceHost android = new ServiceHost();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Downloader.initDownLoadData(activity, appDir.getPath(), false);
        JSONObject list = new JSONObject();
        // The single CDN base url is built from the server's local port; fluentAdd returns the
        // array so it can be put inline.
        list.put("CDNUrls", new JSONArray().fluentAdd("http://127.0.0.1:" + cdn.getPort()));
        // 3 * 300 * 1024 = 921,600 bytes, the sum of the three file sizes.
        list.put("downloadSize", names.length * 300 * 1024);
        list.put("files", files);
        Downloader.registerDownloadList(list.toJSONString());
        System.out.println("registerDownloadList -> status " + Downloader.getDownloadStatus());

        // Nothing else limits this loop; it runs until finish or status 3.
        while (!Downloader.checkDownloadFinish() && Downloader.getDownloadStatus() != 3) {
            Thread.sleep(200);
            // idleFor advances the looper clock by the same 200 ms the thread slept, running
            // whatever tasks fall due in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            android.deliver();
            System.out.println("getDownloadSize " + Downloader.getDownloadSize()
                    + "  getDownloadTotalSize " + Downloader.getDownloadTotalSize()
                    + "  getDownLoadSpeed " + Downloader.getDownLoadSpeed() + " KB/s"
                    + "  getDownLoadFileNames" + Downloader.getDownLoadFileNames()
                    + "  checkDownloadFinish " + Downloader.checkDownloadFinish());
        }
        System.out.println("status " + Downloader.getDownloadStatus() + ", error " + Downloader.getErrorStatus()
                + ", temp dir left: " + new File(appDir, "DownLoad/Temp").exists());
        for (String name : names) {
            // Each destination is read from appDir/assets and compared byte for byte with the file
            // the CDN served.
            System.out.println(name + " same bytes as the CDN's: " + Arrays.equals(
                    Files.readAllBytes(new File(cdnRoot, "assets/" + name).toPath()),
                    Files.readAllBytes(new File(appDir, "assets/" + name).toPath())));
        }
        android.stopAll();
        cdn.shutdown();
    }
}
