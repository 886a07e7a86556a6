/*
 * Minimal started service with no work and no binding.
 */
package com.daltedex.smartdialer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.daltedex.base.tplog.TLog;

/**
 * Background service of the app, started once the main tab is shown. It only logs its start.
 */
public class TService extends Service {
    private static final String TAG = "TService";

    @Override
    public void onCreate() {
        super.onCreate();
        TLog.i(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is ignored; START_NOT_STICKY keeps the system from recreating the service
        // after it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding.
        return null;
    }
}
