/*
 * Tests BaseCloudGameMessageHandler through a subclass whose doYYXSendCommand only records the
 * command, with both listeners writing their results into got. doYYXInitLogic is expected to send
 * "init" and "initLogin" from another thread. The test then queues the two timeout messages on the
 * main handler and advances the looper clock. Both loops should stop, each listener should get
 * code -1, and the tracking reports should go to the pay listener with the provider name. Without
 * a pay listener, tracking goes to the message listener instead.
 */
package com.vallerex.cloudgame.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseCloudGameMessageHandlerTest {

    /**
     * Copy-on-write because sends are recorded from another thread while the test thread reads the
     * list.
     */
    private final List<String> got = new CopyOnWriteArrayList<>();
    /**
     * Counts one send per command, init and initLogin.
     */
    private final CountDownLatch bothSent = new CountDownLatch(2);

    private final BaseCloudGameMessageHandler handler =
            new BaseCloudGameMessageHandler(RuntimeEnvironment.getApplication()) {
                @Override
                public void doYYXSendCommand(String command, String value, String rsa) {
                    got.add("send " + command);
                    bothSent.countDown();
                }

                @Override
                public String getProvideName() {
                    // Expected back in the pay listener's tracking map under "cloud_provide".
                    return "testCloud";
                }

                @Override
                public void customMessage(String message) {
                }

                @Override
                public void appDestroy() {
                }
            };

    private final CloudGameMessageListener messageListener = new CloudGameMessageListener() {
        @Override
        public void messageInitLogin(int code, String msg, String accessKey, String buvid, boolean enablePay) {
            got.add("initLogin " + code);
        }

        @Override
        public void reportTrackT(String eventId, Map<String, String> extendMap) {
            got.add("message track");
        }
    };

    private final CloudGamePayMessageListener payListener = new CloudGamePayMessageListener() {
        @Override
        public void messageInit(int code, String msg, String data) {
            got.add("init " + code);
        }

        @Override
        public void messagePayStart(int code, String msg, String data) {
        }

        @Override
        public void messagePayFinish(int code, String msg, String data) {
        }

        @Override
        public void reportTrackT(String eventId, Map<String, String> extendMap) {
            got.add("pay track " + extendMap.get("cloud_provide"));
        }
    };

    @Test
    public void initLoopSendsUntilTheTimeoutsReachTheirListeners() throws Exception {
        handler.init(messageListener);
        handler.setCloudGamePayMessageListener(payListener);

        handler.doYYXInitLogic();
        // Only once both commands went out are the timeouts queued, so the loops are still running
        // when they fire.
        assertTrue(bothSent.await(5, TimeUnit.SECONDS));
        handler.getMainDelayHandler().sendEmptyMessageDelayed(BaseCloudGameMessageHandler.INIT_MESSAGE_DELAY,
                BaseCloudGameMessageHandler.DELAY_MILLIS);
        handler.getMainDelayHandler().sendEmptyMessageDelayed(
                BaseCloudGameMessageHandler.INIT_LOGIN_MESSAGE_DELAY, BaseCloudGameMessageHandler.DELAY_MILLIS);
        // Advancing the clock by exactly DELAY_MILLIS makes both queued messages due, so they run
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseCloudGameMessageHandler.DELAY_MILLIS));

        assertFalse(handler.mInitLoop);
        assertFalse(handler.mInitLoginLoop);
        assertTrue(got.contains("send init"));
        assertTrue(got.contains("send initLogin"));
        assertTrue(got.contains("init -1"));
        assertTrue(got.contains("initLogin -1"));
        // One tracking report per timeout, both sent to the pay listener because it is set, and
        // none to the message listener.
        assertEquals(2, got.stream().filter("pay track testCloud"::equals).count());
        assertFalse(got.contains("message track"));
    }

    @Test
    public void trackGoesToTheMessageListenerWithoutAPayListener() {
        handler.init(messageListener);

        // Only the message listener is set here.
        handler.reportTrackT("hello");

        assertEquals(List.of("message track"), got);
    }
}
