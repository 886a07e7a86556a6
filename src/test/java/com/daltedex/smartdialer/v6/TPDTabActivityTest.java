/*
 * Checks the main tab screen: its home fragment and lottery button, a service started once some
 * time after the first window focus, the back-press sequence, restarts requested through intent
 * extras, and a create counter with a one-time login event. launch() builds the screen from an
 * explicit intent and runs what is already due on the main looper, and idle() moves the looper
 * clock to reach delayed work. The back-press test alone uses wall time, because the press times
 * come from the wall clock.
 */
package com.daltedex.smartdialer.v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.lottery.LotteryActivity;
import com.daltedex.module_plane.view.HomeFragment;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.game.matrix_plane.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TPDTabActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<TPDTabActivity> launch() {
        ActivityController<TPDTabActivity> c = Robolectric.buildActivity(TPDTabActivity.class,
                new Intent(app, TPDTabActivity.class)).setup();
        // idle(0) runs tasks already due without moving the clock.
        idle(0);
        return c;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void homeScreenOpensLotteryAndFirstFocusStartsServiceLater() {
        TPDTabActivity activity = launch().get();
        // The home fragment fills the container, and its lottery button starts LotteryActivity.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        activity.findViewById(R.id.btn_lottery).performClick();
        assertEquals(LotteryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Two focus gains but one service start, two seconds after focus: none at 1900 ms, one by
        // 2100 ms. The service must also resolve through the package manager.
        activity.onWindowFocusChanged(true);
        activity.onWindowFocusChanged(true);
        idle(1900);
        assertNull(shadowOf(app).getNextStartedService());
        idle(200);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TService.class.getName(), service.getComponent().getClassName());
        assertTrue(app.getPackageManager().resolveService(service, 0) != null);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void backShowsLotteryOnceThenToastsAndSecondPressInTwoSecondsMovesBack() throws Exception {
        TPDTabActivity activity = launch().get();
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The first back press shows the lottery dialog and no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the press times come from the wall clock
        // Past the two-second window this press counts as a new first press: another toast and no
        // move to back; the press right after it moves the task back with no further toast.
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void newIntentRemainKeepsAndRecreateRestartsWithFlagCleared() {
        ActivityController<TPDTabActivity> c = launch();
        TPDTabActivity activity = c.get();
        // EXTRA_REMAIN wins over EXTRA_RECREATE: the screen stays and nothing starts.
        c.newIntent(new Intent(app, TPDTabActivity.class).putExtra(TPDTabActivity.EXTRA_REMAIN, true)
                .putExtra(TPDTabActivity.EXTRA_RECREATE, true));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Recreate alone finishes the screen and restarts it with the flag present and false;
        // reading with a default of true proves the extra is there.
        c.newIntent(new Intent(app, TPDTabActivity.class).putExtra(TPDTabActivity.EXTRA_RECREATE, true));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(TPDTabActivity.class.getName(), restart.getComponent().getClassName());
        assertFalse(restart.getBooleanExtra(TPDTabActivity.EXTRA_RECREATE, true));

        Robolectric.buildActivity(TPDTabActivity.class, restart).setup(); // created before the old one's destroy
        ProcessManager manager = ProcessManager.getInst();
        // Destroying the old instance after the new one exists must leave ALIVE set and the same
        // ProcessManager instance in place.
        c.pause().stop().destroy();
        assertTrue(TPDTabActivity.ALIVE);
        assertSame(manager, ProcessManager.getInst());
    }

    @Test
    public void createCounterStopsAtFourAndLoginIsRecordedOnce() {
        // Five creates: the counter reads min(i, 4), so 1, 2, 3, 4, 4; the login event is logged
        // once across all five.
        for (int i = 1; i <= 5; i++) {
            launch();
            assertEquals(Math.min(i, 4), PrefUtil.getKeyInt("tmain_slide_create_time", 0));
        }
        assertEquals(1, ShadowLog.getLogsForTag("StatRecorder").stream()
                .filter(l -> l.msg.contains("event_android_login")).count());
    }
}
