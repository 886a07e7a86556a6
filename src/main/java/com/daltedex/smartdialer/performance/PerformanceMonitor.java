/*
 * Start-up diagnostics that only write to the log; nothing is stored or returned.
 */
package com.daltedex.smartdialer.performance;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;

/**
 * Logs start-up timestamps and, after a delay, the memory in use.
 */
public class PerformanceMonitor {
    private static final String TAG = "PerformanceMonitor";

    public static void monitorMemoryUsage(final String scene, long delayMillis) {
        // The task runs on the UI thread after delayMillis.
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Runtime runtime = Runtime.getRuntime();
                // Heap in use is the heap the VM has claimed minus its free part; for example, 64
                // MB total with 24 MB free logs 40960 KB.
                long usedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
                TLog.i(TAG, "%s memory used=[%d] KB", scene, usedKb);
            }
        }, delayMillis);
    }

    public static void recordTimestamp(String scene, long timestamp) {
        TLog.i(TAG, "%s timestamp=[%d]", scene, timestamp);
    }
}
