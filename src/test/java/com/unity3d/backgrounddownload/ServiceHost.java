/*
 * Keeps one ServiceController per service class name, so repeated start intents reach the same
 * instance with rising start ids. A stop destroys and forgets the service, so a later start builds
 * a fresh one. deliver loops because running posted work can start or stop services, and a start
 * can post more work in turn.
 */
package com.unity3d.backgrounddownload;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Android's part for the downloader under Robolectric, which only records service starts and
 * stops: runs the main thread's posts and broadcasts, creates a service on its first start, hands
 * it every start command and destroys it when it is stopped.
 */
public class ServiceHost {

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Shared by all services and never reset, so each startCommand gets a new id.
     */
    private int startId;

    /** Runs what is due on the main thread and the recorded service starts and stops, until none is left. */
    public void deliver() throws ClassNotFoundException {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        boolean delivered = true;
        // Repeats until a full pass delivers nothing, since any pass can produce new starts, stops
        // or posts.
        while (delivered) {
            shadowOf(Looper.getMainLooper()).idle();
            delivered = false;
            for (Intent intent; (intent = application.getNextStartedService()) != null; delivered = true) {
                start(intent);
            }
            for (Intent intent; (intent = application.getNextStoppedService()) != null; delivered = true) {
                stop(intent.getComponent().getClassName());
            }
        }
    }

    /** Delivers until the condition holds; fails after about 10 s. */
    public void deliverUntil(BooleanSupplier condition) throws Exception {
        deliver();
        // At most 1000 rounds of a 10 ms sleep, so roughly 10 s plus delivery time.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            Thread.sleep(10);
            deliver();
        }
    }

    /** The running service of that class, or null. */
    public <T extends Service> T get(Class<T> serviceClass) {
        ServiceController<? extends Service> controller = services.get(serviceClass.getName());
        // Null once stopped, because stop removes the controller from the map.
        return controller == null ? null : serviceClass.cast(controller.get());
    }

    /** Stops every running service, as Android does when the app goes, and waits for the transfers to end. */
    public void stopAll() throws InterruptedException {
        // Iterates over a copy because stop removes entries from the map.
        for (String name : new ArrayList<>(services.keySet())) {
            stop(name);
        }
        awaitDownloadThreads();
    }

    /** Waits for the download threads, which end after their current read once paused. */
    public static void awaitDownloadThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof DownloadService.DownloadTask.DownloadThread) {
                // Waits up to 10 s per thread and returns quietly if one is still running.
                thread.join(10_000);
            }
        }
    }

    private void start(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            // The service is created once, with the first intent that starts it.
            controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            services.put(name, controller);
        }
        // withIntent gives this start its own intent; the flags are always 0.
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    private void stop(String name) {
        ServiceController<? extends Service> controller = services.remove(name);
        if (controller != null) {
            controller.destroy();
        }
    }
}
