/*
 * Process-wide holder of the home activity that shows the intro as an alert dialog. It holds the
 * activity weakly, so registering it does not keep a destroyed activity in memory. Each setHost
 * replaces the previous one.
 */
package com.daltedex.module_plane.view.widget.intro;

import android.app.Activity;
import android.app.AlertDialog;

import com.daltedex.plane_module.R;

import java.lang.ref.WeakReference;

/**
 * Shows the game intro over the home screen's activity, which HomeFragment registers.
 */
public class IntroManager {
    private static IntroManager sInst;
    private WeakReference<Activity> mHost;

    public static synchronized IntroManager getInst() {
        if (sInst == null) {
            sInst = new IntroManager();
        }
        return sInst;
    }

    public void setHost(Activity activity) {
        mHost = new WeakReference<>(activity);
    }

    /**
     * Does nothing when no home screen activity is alive.
     */
    public void startIntro() {
        Activity host = mHost == null ? null : mHost.get();
        if (host == null || host.isFinishing()) {
            return;
        }
        // The null listener makes the button only dismiss the dialog.
        new AlertDialog.Builder(host)
                .setTitle(R.string.home_intro_title)
                .setMessage(R.string.home_intro_text)
                .setPositiveButton(R.string.home_intro_ok, null)
                .show();
    }
}
