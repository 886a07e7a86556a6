/*
 * Drives the settings dialog opened from the setting button of TPDTabActivity. It checks the
 * dialog width and that back does not dismiss it. It checks that link rows open BrowserActivity
 * with an online or local URL depending on connectivity, and that the feedback and real-name rows
 * close it and open their own UI. It also checks that the sound and music switches are stored in
 * prefs and applied to SoundManager. open() first idles pending main-looper work, then clicks the
 * button and returns the most recent dialog.
 */
package com.daltedex.module_plane.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.plane_module.R;
import com.daltedex.smartdialer.v6.TPDTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingDialogTest {
    private final TPDTabActivity activity = Robolectric.setupActivity(TPDTabActivity.class);

    private Dialog open() {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_setting).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the row, asserts that BrowserActivity was started, and returns its target_forward_url
     * extra.
     */
    private String browse(Dialog dialog, int row) {
        dialog.findViewById(row).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.daltedex.smartdialer.assist.BrowserActivity", intent.getComponent().getClassName());
        return intent.getStringExtra("target_forward_url");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi") // a phone's screen, room for 300dp and the window's insets
    public void rowsOpenLinksFeedbackAndAuthAndOnlyCloseDismisses() {
        Dialog dialog = open();
        assertTrue(dialog instanceof SettingDialog);
        shadowOf(Looper.getMainLooper()).idle();
        // The content child measures 300 px, which under mdpi density 1 equals 300dp.
        assertEquals(300, ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).getWidth());
        // Back leaves the dialog open; only iv_close dismisses it, as the end of the test checks.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.url_protocol), browse(dialog, R.id.tv_protocol));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same row opens the local URL instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(activity.getString(R.string.local_url_protocol), browse(dialog, R.id.tv_protocol));

        // Feedback closes the settings dialog. An empty submit toasts and leaves the feedback
        // dialog open, while text with surrounding spaces is stored trimmed and closes it.
        dialog.findViewById(R.id.tv_feedback).performClick();
        assertFalse(dialog.isShowing());
        Dialog feedback = ShadowDialog.getLatestDialog();
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText(" 太难了 ");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("太难了", PrefUtil.getKeyString("key_feedback_content", ""));
        assertFalse(feedback.isShowing());

        dialog = open();
        // The auth row closes the settings dialog and, after idling, adds the real name fragment.
        dialog.findViewById(R.id.tv_auth).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("real name dialog"));
        dialog = open();
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchesAreStoredAndDriveSounds() {
        // Gives every media source default info so that MediaPlayer calls on any data source
        // succeed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        SoundManager sound = SoundManager.getSoundManager();
        Dialog dialog = open();
        Switch soundSwitch = dialog.findViewById(R.id.switch_sound);
        Switch musicSwitch = dialog.findViewById(R.id.switch_music);
        // Both switches start on: background music is playing and playClick returns a non-zero
        // value.
        assertTrue(soundSwitch.isChecked() && musicSwitch.isChecked());
        assertTrue(sound.isBgmPlaying());
        assertNotEquals(0, sound.playClick());

        // Turning both switches off makes playClick return 0 and stops the music.
        soundSwitch.performClick();
        musicSwitch.performClick();
        assertEquals(0, sound.playClick());
        assertFalse(sound.isBgmPlaying());
        dialog.findViewById(R.id.iv_close).performClick();

        // Reopening reads both switches as off from prefs; turning music back on restarts it and
        // stores true, while click sounds stay off.
        dialog = open();
        musicSwitch = dialog.findViewById(R.id.switch_music);
        assertFalse(((Switch) dialog.findViewById(R.id.switch_sound)).isChecked() || musicSwitch.isChecked());
        assertFalse(PrefUtil.getKeyBoolean("key_music_switch", true));
        musicSwitch.performClick();
        assertTrue(sound.isBgmPlaying());
        assertTrue(PrefUtil.getKeyBoolean("key_music_switch", false));
        assertEquals(0, sound.playClick());
    }
}
