/*
 * Tests the anti-indulgence flow under Robolectric: validation and upload in the real-name dialog,
 * the conditions for showing the auth dialog, the daily-limit dialog for minors, and how the
 * multi-process and single-process time handlers record playing time. Tests steer it through
 * PrefUtil keys. These are controller switches set to show or hide, GAME_DURATION for the total
 * time, GAME_DURATION plus today's date for the day's time, and the stored identity card. exits()
 * reports whether a click tried to call System.exit: it installs a SecurityManager that turns the
 * exit into an exception and restores the previous manager afterwards.
 */
package com.daltedex.antiindulgence.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.daltedex.antiindulgence.R;
import com.daltedex.antiindulgence.constant.Constant;
import com.daltedex.antiindulgence.dialog.RealNameAuthDialog;
import com.daltedex.antiindulgence.dialog.YoungScreenTimeDialog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.daltedex.standin.StandInServer;

import java.io.File;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AntiIndulgenceTest {
    /**
     * Both numbers pass IdCardUtil; the upload test shows that MINOR_ID yields sex 1 and a minor's
     * birth date, and the stop-dialog test treats ADULT_ID as an adult.
     */
    private static final String MINOR_ID = "440304201506011239";
    private static final String ADULT_ID = "11010519491231002X";
    /**
     * One minute in milliseconds; the durations below are multiples of it.
     */
    private static final long MINUTE = 60 * 1000L;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Default-locale yyyy-MM-dd, the suffix the tests append to GAME_DURATION for the day key.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Runs the click with System.exit trapped; true when the click asked to exit. */
    private static boolean exits(View view) {
        // checkPermission is overridden to allow everything, so that installing and restoring the
        // manager still works; only checkExit throws. Because the click runs synchronously, the
        // exception comes out of performClick.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            view.performClick();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /**
     * Idles first so that pending fragment transactions are committed before the lookup by tag.
     */
    private static Fragment shown(AppCompatActivity activity, String tag) {
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void homeScreenAuthUploadsEncryptedBirthAndSex() throws Exception {
        // The server starts with no ad data and a file root of target; the test reads the
        // anti-addiction uploads it records.
        StandInServer server = new StandInServer(null, new File("target"));
        server.start();
        try {
            PrefUtil.setKey("server_base_url", server.baseUrl() + "/");
            TPDTabActivity activity = Robolectric.setupActivity(TPDTabActivity.class);
            RealNameAuthDialog dialog = (RealNameAuthDialog) shown(activity, "real name dialog");
            View view = dialog.getView();

            // Submitting with both fields empty shows the fill-in toast.
            view.findViewById(R.id.iv_submit).performClick();
            assertEquals("请填写身份证信息", ShadowToast.getTextOfLatestToast());
            ((EditText) view.findViewById(R.id.et_name)).setText("张三");
            ((EditText) view.findViewById(R.id.et_num)).setText("440304201506011238");
            // This number differs from MINOR_ID only in its last digit, so it fails validation and
            // shows the invalid-number toast.
            view.findViewById(R.id.iv_submit).performClick();
            assertEquals("请输入正确的身份证信息", ShadowToast.getTextOfLatestToast());

            ((EditText) view.findViewById(R.id.et_num)).setText(MINOR_ID);
            PrefUtil.setKey("server_base_url", "http://127.0.0.1:1/"); // nothing listens: the upload fails
            // Waits up to 5 s for a third toast, the upload failure; after it the identity card is
            // still unsaved.
            view.findViewById(R.id.iv_submit).performClick();
            for (int i = 0; i < 50 && ShadowToast.shownToastCount() < 3; i++) {
                Thread.sleep(100);
                idle();
            }
            assertEquals("实名认证提交失败，请重试", ShadowToast.getTextOfLatestToast());
            assertEquals("", PrefUtil.getKeyString(Constant.GLOBAL_IDENTITY_CARD, ""));
            // The handler shows the auth dialog again while no identity card is stored.
            new AntiIndulgenceHandler().showAuthDialogMeetCondition(activity);
            dialog = (RealNameAuthDialog) shown(activity, "real name dialog");
            view = dialog.getView();
            ((EditText) view.findViewById(R.id.et_name)).setText("张三");
            ((EditText) view.findViewById(R.id.et_num)).setText(MINOR_ID);
            PrefUtil.setKey("server_base_url", server.baseUrl() + "/");
            // With the working server, the upload body holds birth as yyyyMMdd and sex 1 rather
            // than the raw number; afterwards the name and number are saved and the dialog is
            // dismissed.
            view.findViewById(R.id.iv_submit).performClick();
            for (int i = 0; i < 50 && server.antiAddictionUploads().isEmpty(); i++) {
                Thread.sleep(100);
                idle();
            }
            assertEquals("{\"birth\":\"20150601\",\"sex\":1}", server.antiAddictionUploads().get(0));
            assertEquals("张三", PrefUtil.getKeyString(Constant.GLOBAL_REAL_NAME, ""));
            assertEquals(MINOR_ID, PrefUtil.getKeyString(Constant.GLOBAL_IDENTITY_CARD, ""));
            idle();
            assertFalse(dialog.isAdded());

            // With an identity already stored, the direct call shows the dialog read-only: the
            // number field and submit are disabled, and close no longer exits.
            new AntiIndulgenceHandler().showAuthDialogDirectly(activity);
            View again = shown(activity, "real name dialog").getView();
            assertFalse(again.findViewById(R.id.et_num).isEnabled());
            assertFalse(again.findViewById(R.id.iv_submit).isEnabled());
            assertFalse(exits(again.findViewById(R.id.iv_close)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void authDialogIsShownOnceAndItsCloseExits() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        AntiIndulgenceHandler handler = new AntiIndulgenceHandler();
        // A second call after the first dialog is shown adds no second fragment; with no identity
        // stored, the close button exits.
        handler.showAuthDialogMeetCondition(activity);
        idle();
        handler.showAuthDialogMeetCondition(activity);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        Fragment dialog = shown(activity, "real name dialog");
        assertTrue(exits(dialog.getView().findViewById(R.id.iv_close)));
    }

    @Test
    public void withoutAuthTheDialogWaitsForTheTotalLimit() {
        // With the auth switch hidden, the dialog waits for the total GAME_DURATION: 59 minutes
        // shows nothing and 60 minutes shows it; multi_process show makes the handler read these
        // keys on each call.
        PrefUtil.setKey("controller_anti_indulgence_auth", "hide");
        PrefUtil.setKey("controller_anti_indulgence_multi_process", "show");
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        PrefUtil.setKey(Constant.GAME_DURATION, 59 * MINUTE);
        new AntiIndulgenceHandler().showAuthDialogMeetCondition(activity);
        assertNull(shown(activity, "real name dialog"));

        PrefUtil.setKey(Constant.GAME_DURATION, 60 * MINUTE);
        new AntiIndulgenceHandler().showAuthDialogMeetCondition(activity);
        assertNotNull(shown(activity, "real name dialog"));

        // Setting use_limit to 0 suppresses the dialog for a new activity even though the total is
        // still 60 minutes.
        PrefUtil.setKey("controller_anti_indulgence_use_limit", "0");
        AppCompatActivity other = Robolectric.setupActivity(AppCompatActivity.class);
        new AntiIndulgenceHandler().showAuthDialogMeetCondition(other);
        assertNull(shown(other, "real name dialog"));
    }

    @Test
    public void minorPastTheDayLimitGetsTheStopDialogAndAdultsNothing() {
        // With 90 minutes played today, an adult ID gets no fragment at all.
        PrefUtil.setKey("controller_anti_indulgence_multi_process", "show");
        PrefUtil.setKey(Constant.GAME_DURATION + today(), 90 * MINUTE);
        PrefUtil.setKey(Constant.GLOBAL_IDENTITY_CARD, ADULT_ID);
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        new AntiIndulgenceHandler().showAuthDialogMeetCondition(activity);
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        // With MINOR_ID the young dialog appears only while young_limit is show, and both of its
        // buttons exit.
        PrefUtil.setKey(Constant.GLOBAL_IDENTITY_CARD, MINOR_ID);
        PrefUtil.setKey("controller_anti_indulgence_young_limit", "hide");
        new AntiIndulgenceHandler().showAuthDialogMeetCondition(activity);
        assertNull(shown(activity, "young dialog"));

        PrefUtil.setKey("controller_anti_indulgence_young_limit", "show");
        new AntiIndulgenceHandler().showAuthDialogMeetCondition(activity);
        YoungScreenTimeDialog dialog = (YoungScreenTimeDialog) shown(activity, "young dialog");
        assertTrue(exits(dialog.getView().findViewById(R.id.iv_submit)));
        assertTrue(exits(dialog.getView().findViewById(R.id.iv_close)));
    }

    @Test
    public void multiProcessHandlerReadsPrefsEachCallWithoutDayCap() {
        // In multi-process mode, 89 minutes is within the day limit but past the total limit.
        PrefUtil.setKey("controller_anti_indulgence_multi_process", "show");
        GameTimeHandler.addMoreGameTime(89 * MINUTE);
        assertTrue(GameTimeHandler.isDayGameTimeValid());
        assertFalse(GameTimeHandler.isTotalTimeGameValid());
        // Adding a further 24 hours is stored without a cap in both keys, (24*60+89) minutes each,
        // and the day then becomes invalid.
        GameTimeHandler.addMoreGameTime(24 * 60 * MINUTE);
        assertEquals((24 * 60 + 89) * MINUTE, PrefUtil.getKeyLong(Constant.GAME_DURATION + today(), 0));
        assertEquals((24 * 60 + 89) * MINUTE, PrefUtil.getKeyLong(Constant.GAME_DURATION, 0));
        assertFalse(GameTimeHandler.isDayGameTimeValid());
    }

    /**
     * Polls today's key for up to 2 s, because the single-process handler writes its value on
     * another thread.
     */
    private static void awaitDay(long expected) throws InterruptedException {
        for (int i = 0; i < 100 && PrefUtil.getKeyLong(Constant.GAME_DURATION + today(), 0) != expected; i++) {
            Thread.sleep(20);
        }
        assertEquals(expected, PrefUtil.getKeyLong(Constant.GAME_DURATION + today(), 0));
    }

    @Test
    public void singleProcessHandlerAddsOnIoThreadCapsTheDayAndReloadsANewDay() throws Exception {
        // A past mTodayDate makes the next add treat today as a new day and reload today's 10
        // minutes from prefs, so adding 5 gives 15; the total grows by 5 from the handler's
        // in-memory value.
        AbstractTimeHandler handler = (AbstractTimeHandler) SingleProcessTimeHandler.getInstance();
        long total = handler.mGameTime;
        handler.mTodayDate = "2000-01-01";
        PrefUtil.setKey(Constant.GAME_DURATION + today(), 10 * MINUTE);

        GameTimeHandler.addMoreGameTime(5 * MINUTE);
        awaitDay(15 * MINUTE);
        assertEquals(total + 5 * MINUTE, PrefUtil.getKeyLong(Constant.GAME_DURATION, 0));
        assertTrue(GameTimeHandler.isDayGameTimeValid());

        // Adding 25 hours caps today's value at 24 hours, after which the day is no longer valid.
        GameTimeHandler.addMoreGameTime(25 * 60 * MINUTE);
        awaitDay(24 * 60 * MINUTE);
        assertFalse(GameTimeHandler.isDayGameTimeValid());
    }
}
