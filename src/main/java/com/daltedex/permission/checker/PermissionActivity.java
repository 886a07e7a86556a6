/*
 * Runs one permission request. PermissionUtil stores the listener in the static sListener and
 * starts this activity with the permission names as an extra. onCreate sorts them into already
 * granted and missing, and asks the system only for the missing ones; the result callback then
 * sorts those into granted and denied. Both paths end in complete, which hands the results to the
 * listener and finishes.
 */
package com.daltedex.permission.checker;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Window-less screen that requests the permissions of PermissionUtil.requestPermission, reports
 * the answers to the pending listener and finishes.
 */
public class PermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "extra_permissions";
    private static final int REQUEST_CODE = 1;
    /**
     * Only one request can be pending: a second PermissionUtil call before complete replaces this
     * listener.
     */
    static PermissionListener sListener;

    private final List<String> mGranted = new ArrayList<>();
    private final List<String> mDenied = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                mGranted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        // When everything is already granted, no system dialog shows and the listener hears at
        // once.
        if (missing.isEmpty()) {
            complete();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissions and grantResults are parallel arrays, so index i of one answers index i of
        // the other.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                mGranted.add(permissions[i]);
            } else {
                mDenied.add(permissions[i]);
            }
        }
        complete();
    }

    /**
     * Calls back each granted, then each denied permission, then the lists, once per request.
     */
    private void complete() {
        // The listener is cleared before it is called, so it is reported to at most once even if
        // complete runs again.
        PermissionListener listener = sListener;
        sListener = null;
        if (listener != null) {
            for (String permission : mGranted) {
                listener.onPermissionGranted(permission);
            }
            for (String permission : mDenied) {
                listener.onPermissionDenied(permission);
            }
            listener.onRequestComplete(mGranted, mDenied);
        }
        finish();
    }
}
