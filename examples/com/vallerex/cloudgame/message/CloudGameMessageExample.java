/*
 * A provider subclass of BaseCloudGameMessageHandler whose send only prints and counts a latch
 * down. Pay and message listeners that print are registered, then init is called. init queues two
 * delayed messages on the base class's main delay handler and runs the init logic. The test waits
 * up to 5 s for two sends, then advances the main looper by DELAY_MILLIS so both delayed messages
 * come due, and prints the handler's mInitLoop and mInitLoginLoop.
 */
package com.vallerex.cloudgame.message;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The cloud provider's and the game's part: a provider handler that sends its commands nowhere
 * (no cloud answers), so its init and initLogin time out and reach the game's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudGameMessageExample {

    /** A provider's handler: init starts the polling and arms both timeouts. */
    static class ExampleProviderHandler extends BaseCloudGameMessageHandler {
        /**
         * Counts two sends; the test's await returns once both have happened or the timeout
         * passes.
         */
        final CountDownLatch sent = new CountDownLatch(2);

        ExampleProviderHandler(Context context) {
            super(context);
        }

        @Override
        public void init(CloudGameMessageListener cloudGameMessageListener) {
            // super.init runs first, and only then are the two delayed messages queued.
            super.init(cloudGameMessageListener);
            // Both messages use the same DELAY_MILLIS, so one idleFor of DELAY_MILLIS brings both
            // due together.
            getMainDelayHandler().sendEmptyMessageDelayed(INIT_MESSAGE_DELAY, DELAY_MILLIS);
            getMainDelayHandler().sendEmptyMessageDelayed(INIT_LOGIN_MESSAGE_DELAY, DELAY_MILLIS);
            doYYXInitLogic();
        }

        @Override
        public void doYYXSendCommand(String command, String value, String rsa) {
            System.out.println("provider sends " + command);
            sent.countDown();
        }

        @Override
        public String getProvideName() {
            return "exampleCloud";
        }

        @Override
        public void customMessage(String message) {
            // customMessage and appDestroy go through doYYXSendCommand, so they too only print and
            // count down.
            doYYXSendCommand(COMMAND_CUSTOM, message, rsa_key);
        }

        @Override
        public void appDestroy() {
            doYYXSendCommand(COMMAND_DESTROY, null, rsa_key);
        }
    }

    @Test
    public void initTimesOut() throws Exception {
        ExampleProviderHandler handler = new ExampleProviderHandler(RuntimeEnvironment.getApplication());
        handler.setCloudGamePayMessageListener(new CloudGamePayMessageListener() {
            @Override
            public void messageInit(int code, String msg, String data) {
                System.out.println("game messageInit: " + code + " " + msg);
            }

            @Override
            public void messagePayStart(int code, String msg, String data) {
                System.out.println("game messagePayStart: " + code + " " + msg);
            }

            @Override
            public void messagePayFinish(int code, String msg, String data) {
                System.out.println("game messagePayFinish: " + code + " " + msg);
            }

            @Override
            public void reportTrackT(String eventId, Map<String, String> extendMap) {
                System.out.println("game pay listener reportTrackT: " + extendMap);
            }
        });
        handler.init(new CloudGameMessageListener() {
            @Override
            public void messageInitLogin(int code, String msg, String accessKey, String buvid, boolean enablePay) {
                System.out.println("game messageInitLogin: " + code + " " + msg);
            }

            @Override
            public void reportTrackT(String eventId, Map<String, String> extendMap) {
                System.out.println("game message listener reportTrackT: " + extendMap);
            }
        });

        // await's boolean result is ignored, so the test goes on after 5 s even if fewer than two
        // sends happened.
        handler.sent.await(5, TimeUnit.SECONDS);
        // idleFor moves the paused main looper's clock forward by DELAY_MILLIS and runs every
        // message due by then, including both delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseCloudGameMessageHandler.DELAY_MILLIS));
        // Both values are read after the delayed messages have run.
        System.out.println("polling: init " + handler.mInitLoop + ", initLogin " + handler.mInitLoginLoop);
    }
}
