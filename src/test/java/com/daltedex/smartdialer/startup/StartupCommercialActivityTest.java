/*
 * Checks the startup splash against a local StandInServer: it shows the server's ad, counts down
 * about five seconds of main-looper time and then starts the main tab exactly once. With no ads,
 * no answer or no EXTRA_TU it goes straight to the main tab, and after an ad click it waits until
 * it is resumed. idle() sleeps in wall time so network threads can answer, then moves the
 * main-looper clock by a chosen amount. assertMainTabOnce() reads the application's started queue,
 * so any second route shows up as an extra start.
 */
package com.daltedex.smartdialer.startup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.core.AdSettings;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.v6.TPDStartupActivity;
import com.daltedex.standin.StandInServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartupCommercialActivityTest {
    /**
     * The control entry lists placement s under "1", the EXTRA_TU value the tu intent carries.
     */
    private static final String ADS = "{\"control\":{\"1\":[\"s\"]},\"placements\":{\"s\":"
            + "[{\"id\":\"1\",\"title\":\"新机型\",\"landing\":\"/files/a.html\"}]}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Intent tu = new Intent(app, StartupCommercialActivity.class).putExtra("EXTRA_TU", 1);

    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    private String serve(String ads) throws Exception {
        server = new StandInServer(ads, null);
        server.start();
        PrefUtil.setKey("server_base_url", server.baseUrl() + "/");
        AdSettings.getInstance().put("request_url", server.baseUrl() + "/adx/request");
        AdSettings.getInstance().config = null;
        return server.baseUrl();
    }

    private static ActivityController<StartupCommercialActivity> open(Intent i) {
        return Robolectric.buildActivity(StartupCommercialActivity.class, i).setup();
    }

    /** Polls (at most 5 s) until done, then lets ms of app time pass. */
    private static void idle(long ms, BooleanSupplier done) throws Exception {
        // Thread.sleep gives network threads wall time while idle() runs what they post. The
        // looper clock only moves in idleFor, so ms is app time counted from when done became true
        // or the 5 s ran out; done is not asserted, and callers check afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void assertMainTabOnce(StartupCommercialActivity a) {
        assertTrue(a.isFinishing());
        // The queue belongs to the application, so a start from any screen counts; exactly one
        // start, the main tab, and nothing after it.
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("TPDTabActivity"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static TextView ad(StartupCommercialActivity a) {
        return a.findViewById(R.id.naga_ad_title);
    }

    @Test
    public void launcherSplashShowsServerAdCountsDownFiveSecondsThenMainTabOnce() throws Exception {
        serve(ADS);
        PrefUtil.setKey("channel_code", "010101");
        app.onCreate(); // the app starts with that channel
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // With the phone permission granted, the launcher screen starts the splash, which is taken
        // from the app's started queue and opened.
        Robolectric.buildActivity(TPDStartupActivity.class).setup();
        StartupCommercialActivity a = open(shadowOf(app).getNextStartedActivity()).get();
        // 4900 ms of app time after the ad appears the splash is still up; the 200 ms below passes
        // the five-second mark and it routes.
        idle(4900, () -> ad(a) != null);
        assertEquals("新机型", ad(a).getText().toString());
        // The first ad request carries the app's channel code as ch.
        assertEquals("010101", server.adRequests().get(0).get("ch"));
        int titleBg = ((ColorDrawable) ad(a).getBackground()).getColor(); // drawn over splash_bg
        // The title band must be fully opaque and its text more than 0.5 brighter in luminance
        // than the band.
        assertTrue(Color.alpha(titleBg) == 255 && Color.luminance(ad(a).getCurrentTextColor()) - Color.luminance(titleBg) > 0.5);
        assertFalse(a.isFinishing());
        idle(200, () -> true);
        assertMainTabOnce(a);
    }

    @Test
    public void noItemsNoAnswerIn3sOrNoTuCloseIntoMainTabOnce() throws Exception {
        serve(null);
        StartupCommercialActivity empty = open(tu).get();
        idle(0, empty::isFinishing);
        assertMainTabOnce(empty);
        // Backlog 1 and never accepted, so the ad request gets no answer; the splash still gives
        // up on its own and routes once.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            PrefUtil.setKey("server_base_url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            StartupCommercialActivity a = open(tu).get();
            idle(0, a::isFinishing);
            assertMainTabOnce(a);
        }
        // Without EXTRA_TU the splash starts the main tab and finishes at once.
        assertMainTabOnce(open(new Intent(app, StartupCommercialActivity.class)).get());
    }

    @Test
    public void adClickOpensAdAndReturningAfterLeavingClosesSplash() throws Exception {
        String base = serve(ADS);
        ActivityController<StartupCommercialActivity> c = open(tu);
        StartupCommercialActivity a = c.get();
        idle(0, () -> ad(a) != null);
        ((View) ad(a).getParent()).performClick();
        // Reading the browser start here removes it from the queue, so assertMainTabOnce later
        // sees only the main tab.
        assertEquals(base + "/files/a.html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        c.pause();
        // 6 s of app time passes the countdown while paused, yet the splash only routes once it
        // resumes.
        idle(6000, () -> true);
        assertFalse(a.isFinishing());
        c.resume();
        assertMainTabOnce(a);
    }
}
