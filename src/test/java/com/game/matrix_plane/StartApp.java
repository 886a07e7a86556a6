/*
 * Drives the app end to end under Robolectric. It starts a local HTTP server loaded with the ADS
 * data and points the app's server and ad-request URLs at it. It then launches activities one
 * after another, following each startActivity call the current screen makes. Between launches it
 * advances the main looper in simulated time and polls for the next started intent, and it grants
 * the phone-state permission when the permission screen comes up. Once each screen has settled it
 * prints the screen's class, whether it is finishing, and its visible texts, including those of
 * any dialog still showing.
 */
package com.game.matrix_plane;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.ads.naga.core.AdSettings;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.permission.checker.PermissionActivity;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.daltedex.standin.StandInServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host would: the server stand-in on 127.0.0.1, the launcher activity, then
 * every activity it starts, printing each screen. -Dchannel=010200 gives a market channel.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * The control part maps tu "1" to placement "splash", and that placement's single ad has a
     * landing path starting with "/", so the server rewrites it to a full URL on its own port;
     * with no config part, /adx/config answers an empty object.
     */
    private static final String ADS = "{\"control\":{\"1\":[\"splash\"]},\"placements\":{\"splash\":"
            + "[{\"id\":\"1\",\"title\":\"新机型限时体验\",\"landing\":\"/files/ad.html\"}]}}";

    @Test
    public void start() throws Exception {
        // The files folder is relative to the working directory, so /files/ad.html is answered
        // from target/ad.html, or with 404 when that file is absent.
        StandInServer server = new StandInServer(ADS, new java.io.File("target"));
        // start() must come before baseUrl(), which reads the port of the server that start()
        // creates.
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // Both addresses are written before the launch loop, so they are already in place when the
        // first activity is created.
        PrefUtil.setKey("server_base_url", server.baseUrl() + "/");
        AdSettings.getInstance().put("request_url", server.baseUrl() + "/adx/request");
        if (System.getProperty("channel") != null) {
            PrefUtil.setKey("channel_code", System.getProperty("channel"));
            // Robolectric has already run the application's onCreate before the test body, so it
            // runs a second time here after the channel key is written; without the property it
            // runs only once.
            app.onCreate(); // the app starts with that channel
        }
        // The loop builds each screen from the intent of the last startActivity seen, and it ends
        // when one full polling window passes with no start that names a component.
        Intent next = new Intent(app, TPDStartupActivity.class);
        while (next != null) {
            // setup() takes the activity through create, start, resume and visible; an intent that
            // names a class which is not an Activity fails at asSubclass.
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            if (activity instanceof PermissionActivity) {
                System.out.println("== the system asks for READ_PHONE_STATE; the user grants it");
                // The permission is granted on the shadow application before the result is
                // delivered, so any check the activity makes while handling the result already
                // sees it granted.
                shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
                activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                        new int[]{PackageManager.PERMISSION_GRANTED});
            }
            next = null;
            // Each round sleeps 50 ms of real time, which lets background threads such as server
            // calls finish, and then advances the looper by 100 ms of simulated time; 100 rounds
            // give at most about 5 s real and 10 s simulated per screen.
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // getNextStartedActivity consumes the intent, so each start is seen only once.
                next = shadowOf(app).getNextStartedActivity();
                // Intents without a component, such as implicit view intents, are dropped and
                // polling goes on, so they never end the loop.
                if (next != null && next.getComponent() == null) {
                    next = null;
                }
            }
            // Printing comes after the polling, so the texts show the screen as it stood when it
            // started the next one, and the finishing flag shows whether it had called finish by
            // then.
            print(activity);
        }
        server.stop();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(activity.getWindow().getDecorView());
        // getShownDialogs lists every dialog shown during the test, including those of earlier
        // screens, so the isShowing check skips dismissed ones; a dialog that is still open prints
        // again under each later screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("  -- dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
    }

    private static void printTexts(View view) {
        // Buttons and edit fields are TextViews too, so their labels print; isShown is false when
        // the view or any ancestor is not visible. A TextView is never a ViewGroup, so a hidden or
        // empty one prints nothing and the walk does not descend into it.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
