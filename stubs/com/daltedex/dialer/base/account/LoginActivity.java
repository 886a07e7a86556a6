/*
 * sOnPause is static and nothing here resets it, so once any instance pauses it stays true for the
 * rest of the process.
 */
package com.daltedex.dialer.base.account;

import android.app.Activity;
import android.os.Bundle;

import com.game.matrix_plane.R;

/**
 * Stand-in for the sign-in service's login screen: it shows only its title and cannot log in.
 * sOnPause becomes true once the screen has been paused, which the start routing reads.
 */
public class LoginActivity extends Activity {
    public static boolean sOnPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sOnPause = true;
    }
}
