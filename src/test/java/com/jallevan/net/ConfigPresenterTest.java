/*
 * Checks that ConfigPresenter.getConfig applies the config kept in KeyValueStore under "config_s"
 * at once, then asks the server and, on code "0", replaces both the applied config and the stored
 * string. setUp points GSCBaseConfig's serverUrl at a freshly started SdkServer and seeds the
 * store before each test. The callback only counts completions, so awaitCalls can pump the main
 * looper until the request, which finishes on other threads, has posted its result back.
 */
package com.jallevan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.db.KeyValueStore;
import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.model.ConfigResModel;
import com.calvalio.sdkserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ConfigPresenterTest {

    /**
     * The data part is what the applied config should show, and the whole string proves the store
     * was left unchanged.
     */
    private static final String STORED = "{\"code\":\"0\",\"data\":{\"from\":\"stored\"}}";

    private final SdkServer server = new SdkServer();

    /** How often the callback was called back. */
    private final AtomicInteger calls = new AtomicInteger();

    private final InCallback callback = new InCallback() {
        @Override
        public void onSuccess(String result) {
            calls.incrementAndGet();
        }
    };

    @Before
    public void setUp() throws Exception {
        // Must be set before any getConfig call, since the request goes to this url.
        GSCBaseConfig.getInstance().serverUrl = server.start();
        KeyValueStore.getInstance().put("config_s", STORED);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void getConfigAppliesTheStoredConfigFirstThenReplacesAndStoresTheServersOnCodeZero() throws Exception {
        server.setConfig("{\"from\":\"server\"}");
        ConfigPresenter.getConfig(callback);
        // Checked before the looper runs, so the stored config must be applied synchronously
        // inside getConfig.
        assertEquals("{\"from\":\"stored\"}", GSCBaseConfig.getInstance().getConfig().data.toString());

        awaitCalls(1);
        assertEquals("{\"from\":\"server\"}", GSCBaseConfig.getInstance().getConfig().data.toString());
        // The whole server reply is stored, message included, not just its data.
        assertEquals("{\"code\":\"0\",\"message\":\"ok\",\"data\":{\"from\":\"server\"}}", KeyValueStore.getInstance().get("config_s"));
    }

    @Test
    public void getConfigKeepsTheStoredConfigOnAnotherCodeAndOnAFailedRequest() throws Exception {
        ConfigPresenter.getConfig(callback);
        awaitCalls(1);
        assertEquals("{\"from\":\"stored\"}", GSCBaseConfig.getInstance().getConfig().data.toString());
        assertEquals(STORED, KeyValueStore.getInstance().get("config_s"));

        server.shutdown();
        // Clearing the applied config shows that the stored one is applied again after the failed
        // request, not merely left over.
        GSCBaseConfig.getInstance().setConfig(new ConfigResModel());
        ConfigPresenter.getConfig(callback);
        // calls counts across both requests, so the second completion makes 2.
        awaitCalls(2);
        assertEquals("{\"from\":\"stored\"}", GSCBaseConfig.getInstance().getConfig().data.toString());
        assertEquals(STORED, KeyValueStore.getInstance().get("config_s"));
    }

    /** Runs the main thread's posts until the callback was called back so often; the request runs on okhttp's threads. */
    private void awaitCalls(int expected) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (calls.get() < expected) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loop exits on at least the expected count; this catches an extra callback that
        // arrived in the same pass.
        assertEquals(expected, calls.get());
    }
}
