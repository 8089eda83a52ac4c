/*
 * One shared, eagerly made instance; tasks never wait in a queue behind others.
 */
package com.vallerex.cloudgame.message.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work at once on a thread of its own (a cached pool).
 */
public class RealTimeThreadPool {

    private static final RealTimeThreadPool INSTANCE = new RealTimeThreadPool();

    /**
     * A cached pool reuses idle threads and starts a new one when none is free, so bursts of tasks
     * create many threads.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static RealTimeThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
