/*
 * Drives the home screen's sign button under Robolectric and checks the dialog it opens: one
 * successful sign per day, recorded under key_sign_date, and taps on the dialog dropped when they
 * come too close together. Each open() drains the main looper and moves the clock a second before
 * tapping. Every test shares the FastClickUtils instance, so its last-tap time is reset around
 * each test.
 */
package com.daltedex.module_plane.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.util.FastClickUtils;
import com.daltedex.plane_module.R;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.daltedex.smartdialer.v6.TPDTabActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SignDialogTest {
    /**
     * Built once per test instance and taken to the resumed state by setupActivity; both tests
     * open their dialogs from this same home screen.
     */
    private final TPDTabActivity activity = Robolectric.setupActivity(TPDTabActivity.class);

    /** The shared tap guard outlives each test's clock, which starts again from zero. */
    @Before
    @After
    public void resetTapGuard() {
        // A negative time puts the last tap behind a clock that starts at zero, and running after
        // each test as well keeps the next test from inheriting this test's final tap time.
        ReflectionHelpers.setField(FastClickUtils.getInstance(), "mLastClickTime", -500L);
    }

    private Dialog open() {
        // Posted main-looper work runs first; the one-second clock move then keeps the sign tap
        // outside the guard's window of the previous tap.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_sign).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void signsOnceADayFromTheHomeScreen() {
        Dialog dialog = open();
        dialog.findViewById(R.id.btn_sign_action).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // The stored date must equal today's date as DateAndTimeUtil formats it; the second open()
        // below reads it back and refuses a second sign.
        assertEquals(DateAndTimeUtil.getDate(System.currentTimeMillis()), PrefUtil.getKeyString("key_sign_date", ""));

        dialog = open();
        dialog.findViewById(R.id.btn_sign_action).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fastRepeatTapsAreIgnoredAndCloseDismissesWithoutListener() {
        Dialog first = open();
        first.findViewById(R.id.iv_close).performClick();
        assertFalse(first.isShowing());
        activity.findViewById(R.id.btn_sign).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // The clock has not moved since the first dialog's taps, and both of these taps are
        // dropped: no toast appears and the dialog stays up.
        second.findViewById(R.id.btn_sign_action).performClick();
        second.findViewById(R.id.iv_close).performClick();
        assertTrue(second.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());

        SignDialog bare = new SignDialog(activity);
        bare.show();
        // Once 500 ms pass on the clock the close tap gets through, and a dialog built with no
        // listener still dismisses itself.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        bare.findViewById(R.id.iv_close).performClick();
        assertFalse(bare.isShowing());
    }
}
