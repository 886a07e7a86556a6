/*
 * Adjusts an activity's window so content may draw into the display cutout; on older versions the
 * window is left unchanged.
 */
package com.daltedex.module_plane.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class NotchUtils {

    /**
     * Lets the window extend into a display cutout on the short edges (Android P and later).
     */
    public static void fitsNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Changing the fetched params alone does not apply them; setAttributes pushes them
            // back to the window.
            activity.getWindow().setAttributes(params);
        }
    }
}
