/*
 * Queues runnables on one shared background thread.
 */
package com.daltedex.dialer.base.baseutil.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, one executor per thread type.
 */
public class BackgroundExecutor {

    public enum ThreadType {
        IO
    }

    /**
     * A single thread, so tasks run one at a time in the order they were submitted.
     */
    private static final ExecutorService IO_EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable, ThreadType type) {
        // Every thread type goes to this same executor.
        IO_EXECUTOR.execute(runnable);
    }
}
