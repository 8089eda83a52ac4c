/*
 * Holds one executor for plugin work, created once when the class is loaded and shared by every
 * caller of getExecutor. Its worker threads are named by NamedThreadFactory.
 */
package app.data;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PluginThreadPool {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ThreadPoolExecutor executor;

    static {
        // Five core threads, then up to 50 queued tasks, then up to 10 threads in total, with idle
        // extra threads ending after one minute. With all of these full (5 + 50 + 5 = 60 tasks),
        // the 61st submission is silently dropped by DiscardPolicy.
        executor = new ThreadPoolExecutor(5, 10, 1L, TimeUnit.MINUTES, new LinkedBlockingQueue(50), new NamedThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());
    }

    public static ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final AtomicInteger threadNumber;

        public NamedThreadFactory() {
            this.threadNumber = new AtomicInteger(0);
        }

        @Override
        public Thread newThread(Runnable r) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 984, new Class[]{Runnable.class}, Thread.class);
            // The counter starts at 0, so threads are named bpp-worker-0, bpp-worker-1 and so on.
            return proxy.isSupported ? (Thread) proxy.result : new Thread(r, "bpp-worker-" + this.threadNumber.getAndIncrement());
        }
    }
}
