/*
 * Two tests run against a CloudStorageServer. In api, ApiConfig's static fields and single domain
 * are set, and every ArchiveManager operation is called in turn through await. A Printer prints
 * each callback and keeps the success value, so the uploaded save can be fetched, downloaded and
 * compared byte for byte, deleted, fetched again, and fetched as an unknown user. In screen,
 * ArchiveManagerActivity is opened for a save file and the player's upload is driven through its
 * views, with waits on log output and view visibility. ApiConfig is static, so each test sets the
 * fields it relies on.
 */
package com.gs.cloudstorage.archive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calvalio.pub.R;

import com.gs.cloudstorage.model.ArchiveInfo;
import com.gs.cloudstorage.server.CloudStorageServer;

import app.data.ApiConfig;
import app.data.ArchiveManagerFragment;
import app.data.ResultCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part: points ApiConfig at the cloud-storage stand-in and runs every archive call once,
 * printing what each callback got; then opens the archive screen for a save file and uploads it.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveExample {

    /**
     * TemporaryFolder gives each test a fresh directory removed afterwards, so both tests can
     * create save.zip without clashing.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void api() throws Exception {
        CloudStorageServer server = new CloudStorageServer();
        String domain = server.start();
        // This ping entry is served by the server; ApiConfig.pingHost is printed right after init
        // to show what init took from the config.
        server.addConfigItem("ping", "127.0.0.1");
        ApiConfig.gameId = "1001";
        ApiConfig.userId = "player-1";
        ApiConfig.accessToken = "token-1";
        ApiConfig.channelId = "1";
        ApiConfig.gameVersion = "1.0.0";
        ApiConfig.setDomains(Collections.singletonList(domain));

        File save = folder.newFile("save.zip");
        // The text "level 7, 120 coins" is 18 bytes in UTF-8, so save.length() passes 18 to
        // uploadArchive.
        Files.write(save.toPath(), "level 7, 120 coins".getBytes("UTF-8"));
        File downloaded = new File(folder.getRoot(), "downloaded.zip");
        ArchiveManager manager = ArchiveManager.getInstance();

        await(new Printer<Void>("init"), manager::init);
        System.out.println("ApiConfig.pingHost = " + ApiConfig.pingHost);
        await(new Printer<Void>("register"), manager::register);
        await(new Printer<Void>("uploadArchive"), cb -> manager.uploadArchive(null, save.getPath(), save.length(), cb));
        // await returns the same Printer it was given, so value holds what onSuccess received. If
        // the call ended without onSuccess it is null and info.getId() throws.
        Printer<ArchiveInfo> fetched = await(new Printer<ArchiveInfo>("fetchRemoteArchiveInfo"), manager::fetchRemoteArchiveInfo);
        ArchiveInfo info = fetched.value;
        System.out.println("remote archive: id " + info.getId() + ", name " + info.getArchiveName()
                + ", size " + info.getArchiveSize() + ", time " + info.getArchiveTime() + ", version " + info.getGameVersion());
        await(new Printer<Void>("downloadArchive"), cb -> manager.downloadArchive(info.getId(), downloaded.getPath(), cb));
        // Comparing the bytes checks that the downloaded file matches the uploaded one exactly.
        System.out.println("downloaded file identical: "
                + Arrays.equals(Files.readAllBytes(save.toPath()), Files.readAllBytes(downloaded.toPath())));
        await(new Printer<Void>("deleteArchive"), cb -> manager.deleteArchive(info.getId(), cb));
        // The same fetch after the delete shows what the server reports when no archive is left.
        await(new Printer<ArchiveInfo>("fetchRemoteArchiveInfo after delete"), manager::fetchRemoteArchiveInfo);
        // The archive dir is set before getLocalArchiveSize; at that point the folder holds
        // save.zip and downloaded.zip.
        manager.setArchiveDir(folder.getRoot().getPath());
        await(new Printer<Long>("getLocalArchiveSize"), manager::getLocalArchiveSize);
        // Changing only userId makes the next fetch run as a user that was never registered.
        ApiConfig.userId = "unknown-player";
        await(new Printer<ArchiveInfo>("fetchRemoteArchiveInfo as an unregistered user"), manager::fetchRemoteArchiveInfo);
        server.shutdown();
    }

    /** The game opens the archive screen for its save file; the player uploads it. */
    @Test
    public void screen() throws Exception {
        CloudStorageServer server = new CloudStorageServer();
        ApiConfig.gameId = "1001";
        ApiConfig.userId = "player-2";
        // This test skips init and register and opens the screen directly for a new user.
        ApiConfig.setDomains(Collections.singletonList(server.start()));
        File save = folder.newFile("save.zip");
        Files.write(save.toPath(), "level 3, 40 coins".getBytes("UTF-8"));

        // The activity gets the save's path, description and modification time as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArchiveManagerActivity.class)
                .putExtra("localFilePath", save.getPath())
                .putExtra("localArchiveDesc", "chapter 1")
                .putExtra("localArchiveTime", save.lastModified());
        Activity activity = Robolectric.buildActivity(ArchiveManagerActivity.class, intent).setup().get();
        // The fragment is found by its tag; the cast needs that tag to be an
        // ArchiveManagerFragment.
        ArchiveManagerFragment screen = (ArchiveManagerFragment) activity.getFragmentManager()
                .findFragmentByTag("ArchiveManagerFragment");
        // ShadowLog records Log calls, so this waits until the screen logs the end of its first
        // remote fetch before reading the panels.
        idleUntil(() -> ShadowLog.getLogs().stream()
                .anyMatch(log -> log.msg.contains("fetchRemoteArchiveInfo_onFinish")));
        System.out.println("local panel: " + screen.localTimeText.getText() + ", " + screen.localSizeText.getText());

        screen.localActionText.performClick();
        // getLatestDialog returns the most recently shown dialog, here the confirmation the local
        // action opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + ((TextView) confirm.findViewById(R.id.tv_title)).getText());
        confirm.findViewById(R.id.tv_positive).performClick();
        // The remote panel becomes visible once the upload has gone through and the screen has
        // refreshed it.
        idleUntil(() -> screen.remoteContent.isShown());
        System.out.println("remote panel: " + screen.remoteTimeText.getText() + ", " + screen.remoteSizeText.getText());
        // Reading the latest dialog again shows whatever dialog the screen put up after the
        // upload.
        System.out.println("dialog: " + ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText());
        server.shutdown();
    }

    /**
     * This idles once before the first check so work already posted counts. It has no limit and
     * loops forever if the condition never becomes true.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Call fits a manager method that takes only a callback, so method references and lambdas that
     * add other arguments can both go through await.
     */
    interface Call<T> {
        void start(ResultCallback<T> callback);
    }

    /** Starts the call and lets the main looper deliver its callbacks until onFinish. */
    private static <T> Printer<T> await(Printer<T> printer, Call<T> call) throws InterruptedException {
        // The wait depends on onFinish alone; a call that never finishes keeps this loop running
        // with no timeout.
        call.start(printer);
        while (!printer.finished) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return printer;
    }

    /**
     * Printer stays a prefix-tagged log of one call: every callback prints with the step name, and
     * only onSuccess and onFinish change state.
     */
    static class Printer<T> implements ResultCallback<T> {
        final String step;
        /**
         * volatile makes the flag written in onFinish visible to the waiting loop even when the
         * callback runs on another thread.
         */
        volatile boolean finished;
        /**
         * Only onSuccess sets this, so it stays null after onFailure or onError.
         */
        T value;

        Printer(String step) {
            this.step = step;
        }

        @Override
        public void onStart() {
            System.out.println(step + ": onStart");
        }

        @Override
        public void onSuccess(T t) {
            value = t;
            // An ArchiveInfo is printed by its id; any other value goes through string
            // concatenation.
            System.out.println(step + ": onSuccess " + (t instanceof ArchiveInfo ? "archive " + ((ArchiveInfo) t).getId() : t));
        }

        @Override
        public void onError(Throwable e) {
            System.out.println(step + ": onError " + e);
        }

        @Override
        public void onFailure(String msg, String code) {
            System.out.println(step + ": onFailure code " + code + ", msg " + msg);
        }

        @Override
        public void onFinish() {
            // The flag is set before printing, so once the loop sees it, onFinish has been called.
            finished = true;
            System.out.println(step + ": onFinish");
        }
    }
}
