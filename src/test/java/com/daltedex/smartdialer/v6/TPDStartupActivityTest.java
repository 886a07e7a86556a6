/*
 * Traces every route out of the launcher screen: the permission request, the splash, login, the
 * market landing page with its consent links, the privacy upgrade dialog and the permission
 * statement dialog. Each case is set up through preferences, the privacy manager and the shadow's
 * granted permissions and network state, then launched. Routed screens are read from the
 * application's started queue; started() insists on an exact sequence of simple class names and
 * then an empty queue, which is how each test proves a route happens only once. Screens that come
 * up along the way are built from their own intents by open(), and answer() finishes the
 * permission screen with a grant or a denial.
 */
package com.daltedex.smartdialer.v6;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.account.LoginActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.permission.checker.PermissionActivity;
import com.daltedex.smartdialer.startup.UpgradeDialog;
import com.daltedex.smartdialer.startup.UserPrivacyManager;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.game.matrix_plane.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TPDStartupActivityTest {
    private static final String PHONE = android.Manifest.permission.READ_PHONE_STATE;
    /**
     * Simple class names, as started() compares them.
     */
    private static final String TAB = "TPDTabActivity", SPLASH = "StartupCommercialActivity";
    private final Application app = RuntimeEnvironment.getApplication();
    private final UserPrivacyManager privacy = UserPrivacyManager.getInstance();

    /**
     * The class comes from the intent's component, so one helper opens any routed screen; one poll
     * round then runs what setup posted.
     */
    private ActivityController<? extends Activity> open(Intent i) throws Exception {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
        poll(() -> true);
        return c;
    }

    private TPDStartupActivity launch() throws Exception {
        return (TPDStartupActivity) open(new Intent(app, TPDStartupActivity.class)).get();
    }

    /**
     * Idles before checking, so poll(() -> true) is a single drain of the main looper. Up to 200
     * rounds of 50 ms of wall time, and no assert on timeout; callers check afterwards.
     */
    private static void poll(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    private Intent next() {
        // Skips starts without a component, such as implicit intents, and returns null once the
        // queue is empty.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                return i;
            }
        }
        return null;
    }

    /** Exactly these screens were started since the last look. */
    private void started(String... names) {
        for (String name : names) {
            // The regex drops everything through the last dot, leaving the simple class name.
            assertEquals(name, next().getComponent().getClassName().replaceAll(".*\\.", ""));
        }
        assertNull(next());
    }

    private void answer(boolean grant) throws Exception {
        // The permission screen must be the next start. Granting in the shadow first means checks
        // made during the callback already see the permission; 0 and -1 are PERMISSION_GRANTED and
        // PERMISSION_DENIED.
        PermissionActivity p = (PermissionActivity) open(next()).get();
        if (grant) {
            shadowOf(app).grantPermissions(PHONE);
        }
        p.onRequestPermissionsResult(1, new String[]{PHONE}, new int[]{grant ? 0 : -1});
        poll(() -> true);
    }

    private void clickSpan(TextView t, int start, int end, String title, int url) {
        Spanned s = (Spanned) t.getText();
        // Takes the first clickable span overlapping the range and requires it to cover exactly
        // start to end, so a text change that moves a link fails here.
        ClickableSpan span = s.getSpans(start, end, ClickableSpan.class)[0];
        assertEquals(start + "-" + end, s.getSpanStart(span) + "-" + s.getSpanEnd(span));
        span.onClick(t);
        Intent b = next();
        // Screen name, title and url are compared as one string.
        assertEquals("BrowserActivity " + title + " " + app.getString(url), b.getComponent().getClassName()
                .replaceAll(".*\\.", "") + " " + b.getStringExtra("target_forward_title") + " "
                + b.getStringExtra("target_forward_url"));
    }

    private void offline() {
        // No active network counts as offline for the splash and the link choices below.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private void market(boolean accepted, boolean upgradeShown) {
        // Every market test runs under this channel code; the two flags preset privacy acceptance
        // and the upgrade-dialog-shown state.
        PrefUtil.setKey("channel_code", "010200");
        if (accepted) {
            privacy.onUserPrivacyAccept();
        }
        if (upgradeShown) {
            privacy.setHasShowUpgradeDialog();
        }
    }

    @Test
    public void nonMarketFirstLaunchAsksPermissionRoutesOnceSecondNotFirst() throws Exception {
        // The splash controller is set to hide, so granting leads to the main tab rather than the
        // splash.
        PrefUtil.setKey("controller_startup_splash", "hide");
        TPDStartupActivity a = launch();
        // A first run stores its start time within a minute of now, a start date derived from it,
        // a start count of 0, first_launch, and privacy acceptance without any landing screen.
        long first = PrefUtil.getKeyLong(TPDStartupActivity.FIRST_START_TIME, 0);
        assertTrue(System.currentTimeMillis() - first < 60000);
        assertEquals(DateAndTimeUtil.getDate(first), PrefUtil.getKeyString("tp_app_start_date", ""));
        assertEquals(0, PrefUtil.getKeyInt("tp_app_start_times", -1));
        assertTrue(PrefUtil.getKeyBoolean("first_launch", false) && privacy.isHasAccepted());
        answer(true); // granted and complete both call jumpNext
        started(TAB);
        assertTrue(a.isFinishing());

        // The permission is already held, so no permission screen opens, and first_launch is now
        // false.
        launch(); // permission held: no request
        assertFalse(PrefUtil.getKeyBoolean("first_launch", true));
        started(TAB);
    }

    @Test
    public void splashOnlyOnlineAndShownMarketNotLoggedToLogin() throws Exception {
        launch();
        // Denied, and with the splash not hidden, the next start is the splash with EXTRA_TU 1.
        answer(false);
        assertEquals(1, next().getIntExtra("EXTRA_TU", 0));
        // Offline, with the permission held, the splash is skipped.
        offline();
        shadowOf(app).grantPermissions(PHONE);
        launch();
        started(TAB);

        market(true, true);
        // Static flag; it is set back before the test ends so later tests see its default.
        LoginActivity.sOnPause = true;
        assertTrue(launch().isFinishing());
        // With no token the market launch routes to login from start_guide; a token, or
        // install_type 2 with the token cleared, sends it to the main tab instead.
        assertEquals("start_guide", next().getStringExtra("login_from"));
        PrefUtil.setKey("account_auth_token", "t");
        launch();
        started(TAB);
        PrefUtil.setKey("account_auth_token", "");
        PrefUtil.setKey("install_type", 2);
        launch();
        LoginActivity.sOnPause = false;
        started(TAB);
    }

    @Test
    public void marketFirstRunLandingLinksConsentPermissionMainTabAfterToken() throws Exception {
        market(false, false);
        // Nothing accepted yet: the launch finishes and starts the landing screen.
        assertTrue(launch().isFinishing());
        Activity l = open(next()).get();
        TextView content = l.findViewById(R.id.content);
        // Spans 8-12 and 13-17 open BrowserActivity with their title and url; once offline, the
        // privacy span opens the local page instead.
        clickSpan(content, 8, 12, "用户协议", R.string.url_guide);
        clickSpan(content, 13, 17, "隐私政策", R.string.url_protocol);
        offline();
        clickSpan(content, 13, 17, "隐私政策", R.string.separate_privacy_local_link);

        // Agreeing records both acceptance and upgrade shown, and the permission screen follows.
        l.findViewById(R.id.btn).performClick();
        assertTrue(privacy.isHasAccepted() && privacy.isHasShowUpgrade());
        answer(true);
        assertEquals(View.VISIBLE, l.findViewById(R.id.plane_images).getVisibility());
        assertEquals(View.GONE, l.findViewById(R.id.first_dialog).getVisibility());
        // About 1.2 s with no token: the landing keeps waiting and starts nothing.
        Thread.sleep(1200);
        poll(() -> true);
        started();
        PrefUtil.setKey("account_auth_token", "t");
        // Once a token exists, the landing routes to the main tab within polling time.
        poll(l::isFinishing);
        started(TAB);
        Thread.sleep(4000); // the rest of the ten ticks and their completion route no more
        poll(() -> true);
        started();
    }

    @Test
    public void landingDisagreeClosesNoTokenGoesOnIn5sOtherInstallSkipsIt() throws Exception {
        market(false, false);
        launch();
        Intent landing = next();
        Activity l = open(landing).get();
        // Disagree hides the dialog and closes the landing without starting anything.
        l.findViewById(R.id.no_agree).performClick();
        assertEquals(View.GONE, l.findViewById(R.id.first_dialog).getVisibility());
        assertTrue(l.isFinishing());
        // With install_type 2 the landing is skipped: the launch shows the dialog fragment tagged
        // startup_activity and starts nothing.
        PrefUtil.setKey("install_type", 2);
        assertNotNull(launch().getFragmentManager().findFragmentByTag("startup_activity"));
        started();

        // The same landing intent is reopened; after agreeing and a denial, with no token, it
        // waits over 4 s of wall time before routing to the splash.
        Activity again = open(landing).get();
        again.findViewById(R.id.btn).performClick();
        answer(false);
        long start = System.currentTimeMillis();
        poll(again::isFinishing);
        assertTrue(System.currentTimeMillis() - start > 4000);
        started(SPLASH);
    }

    @Test
    public void marketUpgradeDialogLinksLocalPrivacyAndItsButtonRoutes() throws Exception {
        market(true, false);
        TPDStartupActivity a = launch();
        UpgradeDialog d = (UpgradeDialog) a.getFragmentManager().findFragmentByTag("startup_activity");
        // The upgrade dialog can't be cancelled, and its text names its own button in quotes.
        assertFalse(d.isCancelable());
        TextView content = d.getDialog().findViewById(R.id.content);
        assertEquals(StatConst.PRIVACY_UPGRADE_TEXT, content.getText().toString());
        TextView btn = d.getDialog().findViewById(R.id.btn);
        assertTrue(content.getText().toString().contains("点击“" + btn.getText() + "”"));
        // Offset 34-40 is the privacy link; it opens the local page, and that page must exist in
        // assets with the expected title.
        clickSpan(content, 34, 40, "隐私政策", R.string.separate_privacy_local_link);
        // Removing the asset URL prefix leaves the path AssetManager.open expects.
        String page = app.getString(R.string.separate_privacy_local_link).replace("file:///android_asset/", "");
        try (java.io.InputStream in = app.getAssets().open(page)) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<title>隐私政策</title>"));
        }
        // With the permission held the button goes straight on: flag set, dialog gone, screen
        // finishing and the splash started.
        shadowOf(app).grantPermissions(PHONE);
        d.getDialog().findViewById(R.id.btn).performClick();
        poll(() -> true);
        assertTrue(privacy.isHasShowUpgrade() && d.getDialog() == null && a.isFinishing());
        started(SPLASH);
    }

    @Test
    public void permissionStatementCloseGoOrReturnRoutesOnce() throws Exception {
        market(true, true);
        launch();
        // The permission is not held, so the permission statement dialog appears; closing it still
        // routes to the splash.
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_close).performClick();
        started(SPLASH);

        launch();
        // Go leads to the permission screen, and a denial there still ends at the splash.
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_go).performClick();
        answer(false);
        started(SPLASH);

        // Opening alone starts nothing while the dialog waits; a pause and resume start nothing
        // either, and closing afterwards routes exactly once.
        ActivityController<? extends Activity> c = open(new Intent(app, TPDStartupActivity.class));
        started();
        c.pause().resume();
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_close).performClick();
        started(SPLASH);
    }
}
