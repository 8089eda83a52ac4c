/*
 * UI tests for ArchiveManagerActivity and the ArchiveManagerFragment it hosts, run against a local
 * CloudStorageServer. setUp fills ApiConfig's static game, user and version fields, points its
 * only domain at the server and writes a 3-byte local save. intent passes that save's path, a
 * description and SAVED_AT as extras. Each test opens the activity and clicks the fragment's views
 * or the latest dialog's buttons. It then uses waitFor or waitForFetch to run the main looper
 * until the network result appears on screen.
 */
package com.gs.cloudstorage.archive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvalio.pub.R;
import com.gs.cloudstorage.server.CloudStorageServer;

import app.data.ApiConfig;
import app.data.ArchiveManagerFragment;
import app.data.FormatUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArchiveManagerActivityTest {

    /**
     * Passed as localArchiveTime. The expected text is built with the same FormatUtils.formatTime
     * call, so the test does not depend on the time zone or format.
     */
    private static final long SAVED_AT = 1700000000000L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final CloudStorageServer server = new CloudStorageServer();

    private File save;

    @Before
    public void setUp() throws Exception {
        ApiConfig.gameId = "g1";
        ApiConfig.userId = "u1";
        ApiConfig.gameVersion = "1.0";
        // The server's address is the only domain, so every request in these tests goes to it.
        ApiConfig.setDomains(Collections.singletonList(server.start()));
        // Three bytes is what the expected "3 B" size texts for the local and uploaded save refer
        // to.
        save = folder.newFile("save.zip");
        Files.write(save.toPath(), new byte[]{1, 2, 3});
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void uploadDownloadAndDeleteGoThroughTheirDialogs() throws Exception {
        ArchiveManagerFragment fragment = open(intent());
        assertEquals(FormatUtils.formatTime(SAVED_AT), fragment.localTimeText.getText().toString());
        assertEquals("3 B", fragment.localSizeText.getText().toString());
        // The server holds no save yet, so after the first fetch only the empty view is shown.
        waitForFetch();
        assertTrue(fragment.remoteEmpty.isShown());
        assertFalse(fragment.remoteContent.isShown());

        fragment.localActionText.performClick();
        // The local action opens a confirm dialog, and its positive button starts the upload.
        click(R.id.tv_positive);
        waitFor(() -> fragment.remoteContent.isShown());
        assertEquals("Upload finished", dialogText(R.id.tv_title));
        assertEquals("3 B", fragment.remoteSizeText.getText().toString());

        // Deleting the local save makes the download recreate it. The bytes read back must be the
        // 1, 2, 3 that were uploaded.
        assertTrue(save.delete());
        fragment.remoteActionText.performClick();
        click(R.id.tv_positive);
        waitFor(() -> "Download finished".equals(dialogText(R.id.tv_title)));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(save.toPath()));
        assertEquals(View.GONE, fragment.localProcessing.getVisibility());

        // Deleting the remote save also asks for confirmation, and success hides the remote
        // content.
        fragment.remoteDelete.performClick();
        click(R.id.tv_positive);
        waitFor(() -> !fragment.remoteContent.isShown());
    }

    @Test
    public void failedUploadShowsTheRetryDialog() throws Exception {
        ArchiveManagerFragment fragment = open(intent());
        waitForFetch();
        // The server stops only after the first fetch, so only the upload fails. The remote
        // progress view is expected to be hidden again afterwards.
        server.shutdown();

        fragment.localActionText.performClick();
        click(R.id.tv_positive);
        waitFor(() -> "Upload failed".equals(dialogText(R.id.tv_title)));
        assertEquals(View.GONE, fragment.remoteProcessing.getVisibility());
    }

    @Test
    public void failedFetchShowsItsDialogWhoseCancelFinishes() throws Exception {
        // The server is down before the screen opens, so the very first fetch fails. The negative
        // button of that dialog closes the activity.
        server.shutdown();
        ArchiveManagerFragment fragment = open(intent());
        waitFor(() -> "Could not load the cloud save".equals(dialogText(R.id.tv_title)));

        click(R.id.tv_negative);
        assertTrue(fragment.getActivity().isFinishing());
    }

    @Test
    public void closeFinishesAndNoExtrasToastAndFinish() throws Exception {
        ArchiveManagerFragment fragment = open(intent());
        waitForFetch();
        fragment.getView().findViewById(R.id.close).performClick();
        assertTrue(fragment.getActivity().isFinishing());

        // An intent without extras gives the screen no save to manage. It shows a toast and
        // finishes.
        ArchiveManagerFragment bare = open(new Intent(RuntimeEnvironment.getApplication(), ArchiveManagerActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No save to manage", ShadowToast.getTextOfLatestToast());
        assertTrue(bare.getActivity().isFinishing());
    }

    private Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), ArchiveManagerActivity.class)
                .putExtra("localFilePath", save.getPath())
                .putExtra("localArchiveDesc", "chapter 2")
                .putExtra("localArchiveTime", SAVED_AT);
    }

    private static ArchiveManagerFragment open(Intent intent) {
        // setup takes the activity through create, start and resume. The fragment is found under
        // the tag "ArchiveManagerFragment" and is null if it was never added.
        ArchiveManagerActivity activity = Robolectric.buildActivity(ArchiveManagerActivity.class, intent).setup().get();
        return (ArchiveManagerFragment) activity.getFragmentManager().findFragmentByTag("ArchiveManagerFragment");
    }

    /** Waits until the screen's first fetch of the remote archive has finished. */
    private static void waitForFetch() throws InterruptedException {
        // Polls the log that Robolectric captures for a message containing
        // fetchRemoteArchiveInfo_onFinish. If that message is never logged, waitFor fails after 5
        // s.
        waitFor(() -> ShadowLog.getLogs().stream()
                .anyMatch(log -> log.msg.contains("fetchRemoteArchiveInfo_onFinish")));
    }

    private static void click(int id) {
        // Clicks in the most recently created dialog, then idles so the click's handlers and any
        // new dialog run before the next check.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when there is no dialog or the latest one is no longer showing. Conditions
        // written as "text".equals(dialogText(..)) then simply keep polling.
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, at most 5 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        // Idles once before the first check, so work that is already posted counts toward the
        // condition.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in 5 s", System.currentTimeMillis() < deadline);
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
