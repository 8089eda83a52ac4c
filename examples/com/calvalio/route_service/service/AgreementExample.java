/*
 * Starts an SdkServer with a heartbeat config and an agreement config that requires agreement,
 * points GSCBaseConfig.serverUrl at it, and loads the config through ConfigPresenter. It then runs
 * the chain /init/agreement then /init/announcement twice. The first run taps decline on
 * AgreementActivity; the second taps accept and finishes the AnnouncementActivity started next.
 * The ended flag links callbacks and waits: the config callback and the chain's onComplete set it,
 * startChain clears it, and waitForEnd polls it while idling the main looper.
 */
package com.calvalio.route_service.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.base.commonlib.callback.CallbackManager;
import com.base.gsc_agreement_library.AgreementActivity;
import com.calvalio.announcement.AnnouncementActivity;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.interfaces.In2Callback;
import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.service.RouteProcessChain;
import com.calvalio.sdkserver.SdkServer;
import com.jallevan.net.ConfigPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's part: points the SDK at the SDK-server stand-in, loads the config, sets its callback
 * and starts the init chain with /init/agreement; the agreement is required. The player declines
 * the first time, accepts the second and closes the announcement.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementExample {

    /**
     * Set true by the config callback and by the chain's onComplete, cleared by startChain;
     * waitForEnd stops polling when it is true.
     */
    private boolean ended;

    @Test
    public void runAgreementChain() throws Exception {
        SdkServer server = new SdkServer();
        server.setConfig("{\"heartbeat_seconds\":60}");
        server.setAgreementConfig("{\"agreement_required\":1,\"wiki_switch\":1,\"version\":1}");
        // start returns the server's base url, which becomes the SDK's server url for the config
        // call and the chain.
        GSCBaseConfig.getInstance().serverUrl = server.start();

        ConfigPresenter.getConfig(new InCallback() {
            @Override
            public void onSuccess(String result) {
                System.out.println("config loaded: " + GSCBaseConfig.getInstance().getConfig().data);
                // Setting ended here is what lets the following waitForEnd return once the config
                // has loaded.
                ended = true;
            }
        });
        waitForEnd();

        CallbackManager.getInstance().setCallback(new CallbackManager.GlobalCallback() {
            @Override
            public void callback(String key, Bundle value) {
                System.out.println("game callback: " + key);
            }
        });
        System.out.println("-- the player declines");
        startChain();
        // button2 is the decline button and button1 the accept button, matching the label chosen
        // in answerAgreement.
        answerAgreement(android.R.id.button2);
        waitForEnd();

        System.out.println("-- the player accepts");
        startChain();
        answerAgreement(android.R.id.button1);
        // After accept, the chain moves on to the announcement route, which has started this
        // intent.
        Intent announcement = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("announcement shown, the player closes it");
        Robolectric.buildActivity(AnnouncementActivity.class, announcement).setup().get().finish();
        waitForEnd();
        server.shutdown();
    }

    private void startChain() {
        // Clearing the flag first stops a true left over from an earlier run or from the config
        // load from ending the next wait at once.
        ended = false;
        RouteProcessChain.start(new Bundle(), new In2Callback() {
            @Override
            public void onSuccess(String res) {
                System.out.println("chain finished after " + res);
            }

            @Override
            public void onFailed(String res) {
                System.out.println("chain interrupted at " + res);
            }

            @Override
            public void onComplete() {
                ended = true;
            }
        }, "/init/agreement", "/init/announcement");
    }

    /** The player taps a button of the agreement page once it shows. */
    private void answerAgreement(int button) throws InterruptedException {
        // Polls up to 1000 rounds of 5 ms, about 5 s, idling each time, until the agreement page
        // is started. If it never is, page stays null and the activity is built from a null
        // intent.
        Intent page = null;
        for (int i = 0; i < 1000 && page == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
            page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        System.out.println("agreement page shown, the player taps " + (button == android.R.id.button1 ? "accept" : "decline"));
        // setup creates and resumes the page, then the button with the given id is clicked as if
        // tapped.
        Robolectric.buildActivity(AgreementActivity.class, page).setup().get().findViewById(button).performClick();
    }

    private void waitForEnd() throws InterruptedException {
        // This gives up quietly after at most 1000 rounds of 5 ms, about 5 s, and callers do not
        // check whether ended was reached.
        for (int i = 0; i < 1000 && !ended; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
