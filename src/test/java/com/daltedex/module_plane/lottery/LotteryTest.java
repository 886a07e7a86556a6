/*
 * Runs the lottery flow against a local StandInServer that supplies ads, video files and prize
 * submissions: the home-screen prompt, watching a video, claiming paints by watched count and
 * exchanging a prize through a form. serve() points both the app's base URL preference and the ad
 * request URL at a fresh server before any screen is built. Server answers come back on other
 * threads, so waitFor() sleeps in wall time while idling the main looper until a condition holds.
 * Routed screens are taken from Robolectric's started-activity queue and built from that same
 * intent, so each route is checked on its way.
 */
package com.daltedex.module_plane.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.ads.naga.browser.VideoBrowserActivity;
import com.daltedex.ads.naga.core.AdSettings;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_plane.manager.LotteryManager;
import com.daltedex.plane_module.R;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.daltedex.standin.StandInServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
    /**
     * Three placements the lottery screen asks for; their media and landing paths are relative,
     * and url() shows them coming back resolved against the server's base URL.
     */
    private static final String ADS = "{\"placements\":{\"lottery_video\":[{\"id\":\"v\",\"title\":\"V\",\"video\":\"/files/v.mp4\"}],"
            + "\"lottery_stream\":[{\"id\":\"s\",\"title\":\"流\",\"landing\":\"/files/s.html\"}],"
            + "\"lottery_icon\":[{\"id\":\"i\",\"title\":\"图\",\"landing\":\"/files/i.html\"}]}}";
    /**
     * Paint buttons in rising threshold order; thresholdsGateAndFormRules taps them by index.
     */
    private static final int[] PAINTS = {R.id.btn_paint1_exchange, R.id.btn_paint2_exchange,
            R.id.btn_paint4_exchange, R.id.btn_paint7_exchange};
    private StandInServer server;

    /**
     * A null ads string gives a server with no ads. AdSettings.config is cleared here, before any
     * screen is built, so each test starts without a config left from an earlier run.
     */
    private void serve(String ads) throws Exception {
        server = new StandInServer(ads, new File("target"));
        server.start();
        PrefUtil.setKey("server_base_url", server.baseUrl() + "/");
        AdSettings.getInstance().put("request_url", server.baseUrl() + "/adx/request");
        AdSettings.getInstance().config = null;
    }

    @After
    public void stop() {
        // Every test calls serve(), so server is set here; when a test replaces the server midway
        // it stops the first one itself and only the last is stopped here.
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s of wall time; each round idles the main looper
        // so results posted back from network threads are delivered. The final assert fails the
        // test on timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String tap(Activity activity, int id) {
        // Returns the latest toast, which is an earlier one if this tap showed none.
        activity.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Without this check the screen would be built from type whatever the intent pointed at,
        // so a wrong route would go unnoticed.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String url(Activity activity) {
        // Takes the next screen started from activity, requires it to be VideoBrowserActivity and
        // returns the url extra it received.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return open(VideoBrowserActivity.class, intent).getIntent().getStringExtra("url");
    }

    @Test
    public void promptVideoPaintsAndPrizeReachTheServer() throws Exception {
        serve(ADS);
        // The video URL is registered with a 1000 ms duration, so the two-second idle below plays
        // it to the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/v.mp4"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        TPDTabActivity tab = Robolectric.buildActivity(TPDTabActivity.class).setup().get();
        // The first back press shows the lottery prompt; the second only brings the exit toast.
        tab.onBackPressed();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        tab.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        // The stored shown date blocks another prompt; writing a past date into it lets the next
        // call show the prompt again.
        assertFalse(LotteryManager.showDialogIfNecessary(tab, 4));
        PrefUtil.setKey("lottery_dialog_shown_date", "2000-01-01");
        assertTrue(LotteryManager.showDialogIfNecessary(tab, 4));

        prompt.findViewById(R.id.lottery_prompt_go).performClick();
        assertFalse(prompt.isShowing());
        // The go button dismisses the prompt and starts LotteryActivity from the tab screen.
        LotteryActivity lottery = open(LotteryActivity.class, shadowOf(tab).getNextStartedActivity());
        lottery.findViewById(R.id.lottery_video).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        // The video dialog only appears after the placement comes back from the server, hence the
        // wait for a new latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("已观看视频：1 个", text(lottery, R.id.lottery_watched));

        // 25 watched reaches every paint threshold (6, at most 14, 15 and 25, going by the toasts
        // in thresholdsGateAndFormRules), so all four claims succeed in order.
        PrefUtil.setKey(LotteryActivity.KEY_WATCHED, 25);
        for (int id : PAINTS) {
            lottery.findViewById(id).performClick();
        }
        assertEquals("涂装7 已领取", text(lottery, R.id.btn_paint7_exchange));
        lottery.findViewById(R.id.lottery_exchange_mate30).performClick();
        Intent intent = shadowOf(lottery).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("exchanged", -1));
        LotteryExchangeActivity exchange = open(LotteryExchangeActivity.class, intent);
        ((EditText) exchange.findViewById(R.id.lottery_exchange_name)).setText("张三");
        ((EditText) exchange.findViewById(R.id.lottery_exchange_phone)).setText("13800000000");
        ((EditText) exchange.findViewById(R.id.lottery_exchange_address)).setText("北京");
        exchange.findViewById(R.id.lottery_exchange_submit).performClick();
        // The exchange screen only finishes once the submission is done, so the test waits for
        // that rather than checking at once.
        waitFor(exchange::isFinishing);
        // The server keeps each posted form as JSON; exactly one mate30 entry with the typed
        // fields is expected, and the exchanged flag is stored locally under KEY_EXCHANGED plus
        // the prize type.
        assertEquals("[{\"type\":\"mate30\",\"name\":\"张三\",\"phone\":\"13800000000\",\"address\":\"北京\"}]",
                server.prizeSubmissions().toString());
        assertTrue(PrefUtil.getKeyBoolean(LotteryExchangeActivity.KEY_EXCHANGED + "mate30", false));
    }

    @Test
    public void adSlotsShowTheServersAdsOpenThemAndHideWithoutAds() throws Exception {
        serve(ADS);
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        // Both slots fill from the server asynchronously; the wait ends only when both are
        // visible.
        waitFor(() -> lottery.mAdView.getVisibility() == View.VISIBLE
                && lottery.mIconAdContainer.getVisibility() == View.VISIBLE);
        // Each slot shows a fixed prefix ahead of the placement title.
        assertEquals("广告 · 流", lottery.mAdView.getText().toString());
        assertEquals("广告 · 图", ((TextView) lottery.mIconAdContainer.getChildAt(0)).getText().toString());
        // Built from the server that served these ads, before it is replaced.
        String landing = server.baseUrl() + "/files/";
        lottery.mAdView.performClick();
        assertEquals(landing + "s.html", url(lottery));
        server.stop();
        // The icon ad already loaded keeps its landing URL on the old server, so the click still
        // opens it; afterwards the slot ends up hidden, since the new server has no ads.
        serve(null);
        lottery.mIconAdContainer.performClick();
        assertEquals(landing + "i.html", url(lottery));
        waitFor(() -> lottery.mIconAdContainer.getVisibility() == View.GONE);
    }

    @Test
    public void thresholdsGateAndFormRules() throws Exception {
        serve(null);
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        // With no ads, the video tap ends in the no-video toast once the server has answered.
        lottery.findViewById(R.id.lottery_video).performClick();
        waitFor(() -> "暂时没有视频，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        // Thresholds traced from the toasts: 5 watched is one short of paint 1, so it needs 6; at
        // 14, paints 1 and 2 are claimable, paint 4 needs 15 (14 + 1) and paint 7 needs 25 (14 +
        // 11).
        PrefUtil.setKey(LotteryActivity.KEY_WATCHED, 5);
        assertEquals("再看1个视频即可领取涂装1", tap(lottery, PAINTS[0]));
        PrefUtil.setKey(LotteryActivity.KEY_WATCHED, 14);
        assertEquals("领取成功：涂装1", tap(lottery, PAINTS[0]));
        assertEquals("涂装1已经领取过了", tap(lottery, PAINTS[0]));
        assertEquals("领取成功：涂装2", tap(lottery, PAINTS[1]));
        assertEquals("再看1个视频即可领取涂装4", tap(lottery, PAINTS[2]));
        assertEquals("再看11个视频即可领取涂装7", tap(lottery, PAINTS[3]));
        // Exchange is refused while any paint is unclaimed; the toast names the missing ones and
        // no screen starts.
        assertEquals("还未领取涂装4、涂装7，集齐后才能兑换", tap(lottery, R.id.lottery_exchange_mate30));
        assertNull(shadowOf(lottery).getNextStartedActivity());
        PrefUtil.setKey(LotteryActivity.KEY_WATCHED, 25);
        assertEquals("领取成功：涂装4", tap(lottery, PAINTS[2]));
        assertEquals("领取成功：涂装7", tap(lottery, PAINTS[3]));
        // A prize already marked as exchanged opens the exchange screen in its submitted state,
        // with the form hidden.
        PrefUtil.setKey(LotteryExchangeActivity.KEY_EXCHANGED + "iphone11", true);
        lottery.findViewById(R.id.lottery_exchange_iphone11).performClick();
        LotteryExchangeActivity done = open(LotteryExchangeActivity.class, shadowOf(lottery).getNextStartedActivity());
        assertEquals(View.GONE, done.findViewById(R.id.lottery_exchange_form).getVisibility());
        assertEquals(View.VISIBLE, done.findViewById(R.id.lottery_exchange_submitted).getVisibility());

        // Opened directly with type mate30; an address of only spaces counts as empty, so submit
        // shows the toast, keeps the screen open and sends nothing to the server.
        LotteryExchangeActivity form = open(LotteryExchangeActivity.class,
                new Intent(lottery, LotteryExchangeActivity.class).putExtra("type", "mate30"));
        ((EditText) form.findViewById(R.id.lottery_exchange_name)).setText("张三");
        ((EditText) form.findViewById(R.id.lottery_exchange_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.lottery_exchange_address)).setText("  ");
        assertEquals("请填写完整的姓名、电话和地址", tap(form, R.id.lottery_exchange_submit));
        assertFalse(form.isFinishing());
        assertTrue(server.prizeSubmissions().isEmpty());
    }
}
