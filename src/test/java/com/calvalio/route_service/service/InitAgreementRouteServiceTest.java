/*
 * Drives the "/init/agreement" step of RouteProcessChain against a local SdkServer and records
 * what happens in one shared list. The game's global callback and the chain's In2Callback both
 * append to that list, so each test can assert the exact order of keys and of the chain's ending.
 * setUp points the config at the server, resets the agreement state and installs the callback.
 * Each test sets the server's agreement reply, calls start, and then waits for the result.
 * awaitPage and answer act as the player on the agreement activity, and awaitErrorPage does the
 * same for the error fragment.
 */
package com.calvalio.route_service.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.base.commonlib.callback.CallbackManager;
import com.base.commonlib.device.DeviceUtil;
import com.base.gsc_agreement_library.AgreementActivity;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.db.AccountDb;
import com.calvalio.base.db.KeyValueStore;
import com.calvalio.base.interfaces.In2Callback;
import com.calvalio.base.model.ConfigAgreementResModel;
import com.calvalio.base.service.RouteProcessChain;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.TagUtils;
import com.calvalio.sdkserver.SdkServer;
import com.calvalio.web.CommonErrorFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class InitAgreementRouteServiceTest {

    private static final String PATH = "/init/agreement";

    /** What the game heard: its callback's keys, then how the chain ended. */
    private final List<String> heard = new ArrayList<>();

    private final SdkServer server = new SdkServer();

    @Before
    public void setUp() throws Exception {
        // The address that start returns becomes serverUrl, so every request the chain makes
        // reaches this server and not a real one.
        GSCBaseConfig.getInstance().serverUrl = server.start();
        // GSCBaseConfig and CommonUtils.isAgreementFailed are shared static state that the tests
        // change and assert on, so every test resets them to a fresh model and false.
        GSCBaseConfig.getInstance().setConfig(new ConfigAgreementResModel());
        CommonUtils.isAgreementFailed = false;
        CallbackManager.getInstance().setCallback(new CallbackManager.GlobalCallback() {
            @Override
            public void callback(String key, Bundle value) {
                // Only the key is kept and the Bundle is dropped, so assertions compare plain key
                // names in arrival order.
                heard.add(key);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void agreementNotRequiredConsentsAtOnce() throws Exception {
        server.setAgreementConfig("{\"agreement_required\":0}");
        start();
        // Two entries are expected: the game's key_agreement and the chain's finish.
        await(() -> heard.size() == 2);
        assertEquals(List.of("key_agreement", "finish " + PATH), heard);
        assertTrue(DeviceUtil.getInstance().isAgreePrivacyPolicy());
        // An empty started-activity queue proves the agreement page was never opened when
        // agreement_required is 0.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void requiredAgreementDeclineExitsAcceptRecordsTheTagAndTheTagSkipsThePage() throws Exception {
        server.setAgreementConfig("{\"agreement_required\":1,\"wiki_switch\":1}");
        start();
        Intent page = awaitPage();
        // This config is expected to open the page with type 0 and scene 5, which are the values
        // the activity reads from its extras.
        assertEquals(0, page.getIntExtra("type", -1));
        assertEquals(5, page.getIntExtra("scene", -1));
        answer(page, android.R.id.button2);
        // A decline interrupts the chain before the game hears key_exit, and no consent tag is
        // written.
        assertEquals(List.of("interrupt " + PATH, "key_exit"), heard);
        assertFalse(TagUtils.isInitialAgreementTagExist());

        // The server config is unchanged, so the page opens again; accepting this time writes the
        // tag that the third run relies on.
        heard.clear();
        start();
        answer(awaitPage(), android.R.id.button1);
        assertEquals(List.of("key_agreement", "finish " + PATH), heard);
        assertTrue(TagUtils.isInitialAgreementTagExist());

        heard.clear();
        // With the tag present and the same config, the chain finishes without starting any
        // activity.
        start();
        await(() -> heard.size() == 2);
        assertEquals(List.of("key_agreement", "finish " + PATH), heard);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cooperationGameBindsTheUidOnAcceptAndAsksAgainForAnUpdateWhichMayBeIgnored() throws Exception {
        // Saves uid "1001" so that accepting the cooperation page has a uid to record as agreed.
        AccountDb.getInstance().save("1001", "key");
        server.setAgreementConfig("{\"cooperation_game\":1,\"cooperation_switch\":1,\"cooperation_url\":\"agreement.html\",\"version\":1}");
        start();
        Intent page = awaitPage();
        assertEquals(1, page.getIntExtra("type", -1));
        assertEquals(1, page.getIntExtra("scene", -1));
        answer(page, android.R.id.button1);
        assertEquals(List.of("key_agreement", "finish " + PATH), heard);
        assertTrue(GSCBaseConfig.getInstance().isUidAgreed("1001"));

        heard.clear();
        // Raising version from 1 to 2 and switching update on makes the page appear again even
        // though 1001 already agreed, this time with scene 0.
        server.setAgreementConfig("{\"cooperation_game\":1,\"cooperation_switch\":1,\"cooperation_url\":\"agreement.html\","
                + "\"update_switch\":1,\"update_url\":\"update.html\",\"version\":2}");
        start();
        page = awaitPage();
        assertEquals(0, page.getIntExtra("scene", -1));
        // button3 ignores the update. The chain still finishes normally, but isAgreementFailed is
        // set to true.
        answer(page, android.R.id.button3);
        assertEquals(List.of("key_agreement", "finish " + PATH), heard);
        assertTrue(CommonUtils.isAgreementFailed);
    }

    @Test
    public void failedFetchWithoutTagShowsTheErrorPageTwoReloadsFetchAgainAndTheThirdIgnores() throws Exception {
        // A plain resumed activity gives the error fragment a host to be added to. No agreement
        // config is given to the server in this test, and the test expects the fetch to fail.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        start();
        // Each pass waits for the error page and taps reload. Passes 1 and 2 must fetch again and
        // bring the page back. Pass 3 must end the step: key_agreement and finish are heard, the
        // failure flag is set, consent is not recorded and the fragment is removed.
        for (int reload = 1; reload <= 3; reload++) {
            CommonErrorFragment errorPage = awaitErrorPage(activity);
            errorPage.rootView.findViewById(android.R.id.button1).performClick();
            // Runs the click's posted work before the next pass looks for the fragment.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("key_agreement", "finish " + PATH), heard);
        assertTrue(CommonUtils.isAgreementFailed);
        assertFalse(DeviceUtil.getInstance().isAgreePrivacyPolicy());
        assertNull(activity.getFragmentManager().findFragmentByTag("/gsc_web/CommonErrorFragment"));
    }

    @Test
    public void failedFetchWithRecordedConsentGoesOn() throws Exception {
        // A stored config and a recorded tag stand in for an earlier consent. With that in place,
        // a failed fetch still lets the chain finish and isAgreementFailed stays false.
        KeyValueStore.getInstance().put("config_agreement", "{\"agreement_required\":1}");
        TagUtils.putInitialAgreementTag();
        start();
        await(() -> heard.size() == 2);
        assertEquals(List.of("key_agreement", "finish " + PATH), heard);
        assertFalse(CommonUtils.isAgreementFailed);
    }

    private void start() {
        // Runs only PATH with an empty Bundle. onComplete records nothing, so heard holds only the
        // game's keys plus one finish or interrupt entry.
        RouteProcessChain.start(new Bundle(), new In2Callback() {
            @Override
            public void onSuccess(String res) {
                heard.add("finish " + res);
            }

            @Override
            public void onFailed(String res) {
                heard.add("interrupt " + res);
            }

            @Override
            public void onComplete() {
            }
        }, PATH);
    }

    private static Intent awaitPage() throws InterruptedException {
        // peek leaves the launch queued and get removes it. As a result, a later awaitPage only
        // sees activities started after this one.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }

    /** The player taps a button of the agreement page. */
    private static void answer(Intent page, int button) {
        // setup takes the activity through create, start and resume, so its views exist before the
        // click. In these tests button1 accepts, button2 declines and button3 ignores.
        Robolectric.buildActivity(AgreementActivity.class, page).setup().get().findViewById(button).performClick();
    }

    private static CommonErrorFragment awaitErrorPage(Activity activity) throws InterruptedException {
        // The fragment is looked up by its tag on the given activity, and the check is repeated
        // until the chain has added it.
        await(() -> activity.getFragmentManager().findFragmentByTag("/gsc_web/CommonErrorFragment") != null);
        CommonErrorFragment errorPage = (CommonErrorFragment) activity.getFragmentManager().findFragmentByTag("/gsc_web/CommonErrorFragment");
        // The caller clicks through rootView, so a null view fails here with a clear assertion.
        assertNotNull(errorPage.rootView);
        return errorPage;
    }

    /** Runs the main thread's posts until the condition holds; the requests run on okhttp's threads. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is checked before each sleep. A condition that never becomes true fails
        // with "timed out" after about 5 s instead of hanging the test run.
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
