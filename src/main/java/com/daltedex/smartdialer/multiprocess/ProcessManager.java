/*
 * Lazily created singleton whose only action is logging the foreground start-up event.
 */
package com.daltedex.smartdialer.multiprocess;

import com.daltedex.base.tplog.TLog;

/**
 * Main-process side of the daemon link. No daemon ships with the app, so it only logs.
 */
public class ProcessManager {
    private static final String TAG = "ProcessManager";
    private static ProcessManager sInst;

    public static synchronized ProcessManager getInst() {
        if (sInst == null) {
            sInst = new ProcessManager();
        }
        return sInst;
    }

    public void onForegroundStartupStarted() {
        TLog.i(TAG, "onForegroundStartupStarted");
    }

    /**
     * Drops the instance; the next getInst() makes a new one.
     */
    public static synchronized void destroy() {
        // Synchronized with getInst, so a concurrent getInst sees either the old instance or null.
        sInst = null;
    }
}
