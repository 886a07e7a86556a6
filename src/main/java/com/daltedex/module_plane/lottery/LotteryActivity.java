/*
 * Runs the lottery screen. onCreate binds every button to a small listener class that calls back
 * into this activity and starts the stream and icon ad loads, and onResume redraws progress from
 * PrefUtil. A video ad played to completion raises KEY_WATCHED. applyTask compares that count with
 * NEEDED and claims a paint under KEY_PAINT plus its number. clickExchangeBtn opens
 * LotteryExchangeActivity only once all four paint flags are set, and that activity writes the
 * exchanged flag that refresh reads to swap the exchange and record buttons.
 */
package com.daltedex.module_plane.lottery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daltedex.ads.naga.core.AdLoader;
import com.daltedex.ads.naga.core.ClickPresenter;
import com.daltedex.ads.naga.core.VideoAdView;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_plane.dialog.SettingDialog;
import com.daltedex.plane_module.R;

/**
 * Lottery screen: each watched video ad counts towards the paints 1, 2, 4 and 7 (6, 10, 15 and 25
 * videos); with all four claimed a prize can be exchanged. Counts and claims live in PrefUtil.
 */
public class LotteryActivity extends AppCompatActivity {
    /**
     * Claiming a paint does not lower this count, so one total serves all four thresholds; for
     * example, 10 watched videos is enough for paints 1 and 2 together.
     */
    static final String KEY_WATCHED = "lottery_video_watched_count";
    /**
     * Prefix with the paint number appended; for example, paint 4's flag is this prefix plus 4.
     */
    static final String KEY_PAINT = "lottery_paint_claimed_";
    /**
     * Parallel with NEEDED and PAINT_IDS: index i ties paint PAINTS[i] to NEEDED[i] videos and
     * button PAINT_IDS[i], so index 2 is paint 4 at 15 videos.
     */
    private static final int[] PAINTS = {1, 2, 4, 7};
    /**
     * Thresholds are cumulative totals of KEY_WATCHED, not extra videos per paint.
     */
    private static final int[] NEEDED = {6, 10, 15, 25};
    private static final int[] PAINT_IDS = {R.id.btn_paint1_exchange, R.id.btn_paint2_exchange,
            R.id.btn_paint4_exchange, R.id.btn_paint7_exchange};

    ScrollView mScrollView;
    View mMoreLinearLayout;
    TextView mAdView;
    ViewGroup mIconAdContainer;
    /**
     * Created with the activity and reused; InformClickListener checks isAdded before showing it
     * again.
     */
    DialogFragment informDialogFragment = new InformDialogFragment();
    /**
     * StreamAdClickListener uses this to open a tapped stream ad.
     */
    StreamPresenter streamPresenter = new StreamPresenter();
    /**
     * Initialised with the field, so it exists before onCreate calls fetchAd.
     */
    IconAdHelper mIconAdHelper = new IconAdHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        mScrollView = findViewById(R.id.lottery_scroll_view);
        mMoreLinearLayout = findViewById(R.id.lottery_more_layout);
        mAdView = findViewById(R.id.lottery_stream_ad);
        mIconAdContainer = findViewById(R.id.lottery_icon_ad_container);
        findViewById(R.id.lottery_more_top).setOnClickListener(new MoreTopClickListener(this));
        findViewById(R.id.lottery_more_bottom).setOnClickListener(new MoreBottomClickListener(this));
        findViewById(R.id.lottery_record_mate30).setOnClickListener(new Mate30RecordClickListener(this));
        findViewById(R.id.lottery_record_iphone11).setOnClickListener(new Iphone11RecordClickListener(this));
        findViewById(R.id.lottery_intro).setOnClickListener(new IntroClickListener(this));
        findViewById(R.id.lottery_rules).setOnClickListener(new RulesClickListener(this));
        findViewById(R.id.lottery_exchange_mate30).setOnClickListener(new Mate30ExchangeClickListener(this));
        findViewById(R.id.lottery_exchange_iphone11).setOnClickListener(new Iphone11ExchangeClickListener(this));
        findViewById(R.id.lottery_video).setOnClickListener(new VideoClickListener(this));
        // One shared listener for the four paint buttons, which tells them apart by view id.
        PaintExchangeClickListener paintListener = new PaintExchangeClickListener(this);
        for (int id : PAINT_IDS) {
            findViewById(id).setOnClickListener(paintListener);
        }
        findViewById(R.id.lottery_inform).setOnClickListener(new InformClickListener(this));

        // The stream ad loads once per onCreate; its result goes to StreamAdLoadListener, which
        // fills mAdView.
        AdLoader streamLoader = new AdLoader(this, getString(R.string.lottery_placement_stream));
        streamLoader.setListener(new StreamAdLoadListener(this));
        streamLoader.load();
        // First icon ad load; later loads are started by clicks on the icon ad.
        mIconAdHelper.fetchAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every resume, so values changed on other screens, such as the exchanged flag
        // set by LotteryExchangeActivity, show up on return.
        refresh();
    }

    /** Shows the watched count, each paint's state and, per prize, exchange or its record. */
    void refresh() {
        // A missing key reads as 0, so with nothing stored the screen shows zero videos and no
        // claimed paints.
        int watched = PrefUtil.getKeyInt(KEY_WATCHED, 0);
        ((TextView) findViewById(R.id.lottery_watched)).setText("已观看视频：" + watched + " 个");
        // One label per paint: for i = 1 with paint 2 unclaimed, the button asks for 10 videos; a
        // claimed paint shows a claimed text instead.
        for (int i = 0; i < PAINTS.length; i++) {
            ((TextView) findViewById(PAINT_IDS[i])).setText(PrefUtil.getKeyBoolean(KEY_PAINT + PAINTS[i], false)
                    ? "涂装" + PAINTS[i] + " 已领取" : "领取涂装" + PAINTS[i] + "（需看" + NEEDED[i] + "个视频）");
        }
        showExchanged("mate30", R.id.lottery_exchange_mate30, R.id.lottery_record_mate30);
        showExchanged("iphone11", R.id.lottery_exchange_iphone11, R.id.lottery_record_iphone11);
    }

    /**
     * For each prize, exactly one of its exchange and record buttons is visible, chosen by that
     * type's stored exchanged flag.
     */
    private void showExchanged(String type, int exchangeId, int recordId) {
        boolean done = PrefUtil.getKeyBoolean(LotteryExchangeActivity.KEY_EXCHANGED + type, false);
        findViewById(exchangeId).setVisibility(done ? View.GONE : View.VISIBLE);
        findViewById(recordId).setVisibility(done ? View.VISIBLE : View.GONE);
    }

    /**
     * RulesClickListener calls this; it passes the call through to SettingDialog.
     */
    public void startBrowserActivity(Context context, String title, String url) {
        SettingDialog.startBrowserActivity(context, title, url);
    }

    /** Opens the exchange form once all four paints are claimed; otherwise names the missing ones. */
    public void clickExchangeBtn(String type) {
        // Collects the numbers of unclaimed paints, joined by a separator; with paints 1 and 4
        // claimed, it lists paint 2 and then paint 7.
        StringBuilder missing = new StringBuilder();
        for (int paint : PAINTS) {
            if (!PrefUtil.getKeyBoolean(KEY_PAINT + paint, false)) {
                missing.append(missing.length() == 0 ? "" : "、").append("涂装").append(paint);
            }
        }
        if (missing.length() > 0) {
            ToastUtil.showMessage(this, "还未领取" + missing + "，集齐后才能兑换");
            return;
        }
        Intent intent = new Intent(this, LotteryExchangeActivity.class);
        intent.putExtra("type", type);
        // Sends 1 when this type is already exchanged, which makes the exchange screen show its
        // submitted view instead of the form.
        intent.putExtra("exchanged", PrefUtil.getKeyBoolean(LotteryExchangeActivity.KEY_EXCHANGED + type, false) ? 1 : 0);
        startActivity(intent);
    }

    /** Loads a video ad and plays it in a dialog; each completed play adds one watched video. */
    public void showVideoAd(View view) {
        // Each call builds its own loader and, on a response, its own dialog and video view.
        AdLoader loader = new AdLoader(this, getString(R.string.lottery_placement_video));
        loader.setListener(response -> {
            if (response.isEmpty()) {
                ToastUtil.showMessage(this, "暂时没有视频，请稍后再试");
                return;
            }
            VideoAdView adView = new VideoAdView(this);
            adView.setAd(response.ads.get(0));
            // Only a completed play counts; closing the dialog before the end adds nothing.
            adView.setOnCompletedListener(() -> {
                // Reads the count, adds one and writes it back, then refresh updates the label
                // while the dialog is still open.
                PrefUtil.setKey(KEY_WATCHED, PrefUtil.getKeyInt(KEY_WATCHED, 0) + 1);
                refresh();
            });
            Dialog dialog = new Dialog(this);
            dialog.setContentView(adView);
            dialog.show();
            adView.play();
        });
        loader.load();
    }

    /**
     * Index 0 is paint 1 at 6 videos; the next three wrappers map to indexes 1, 2 and 3 in the
     * same way.
     */
    public void applyTaskSixClick() {
        applyTask(0);
    }

    public void applyTaskTenClick() {
        applyTask(1);
    }

    public void applyTask15Click() {
        applyTask(2);
    }

    public void applyTask25Click() {
        applyTask(3);
    }

    /** Claims paint i once when enough videos were watched, else tells how many are left. */
    private void applyTask(int i) {
        int paint = PAINTS[i];
        if (PrefUtil.getKeyBoolean(KEY_PAINT + paint, false)) {
            ToastUtil.showMessage(this, "涂装" + paint + "已经领取过了");
            return;
        }
        // Remaining videos: with 12 watched, index 2 (15 needed) gives 3 left, while 0 or less
        // means the threshold is met.
        int left = NEEDED[i] - PrefUtil.getKeyInt(KEY_WATCHED, 0);
        if (left > 0) {
            ToastUtil.showMessage(this, "再看" + left + "个视频即可领取涂装" + paint);
            return;
        }
        // Setting the flag is the whole claim; nothing is taken off KEY_WATCHED.
        PrefUtil.setKey(KEY_PAINT + paint, true);
        ToastUtil.showMessage(this, "领取成功：涂装" + paint);
        refresh();
    }

    /** The lottery notice. */
    public static class InformDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity()).setTitle("活动公告")
                    .setMessage(R.string.lottery_inform).setPositiveButton("知道了", null).create();
        }
    }

    /** Opens a tapped stream ad. */
    class StreamPresenter {
        void onNativeClicked(View view, AD ad) {
            new ClickPresenter(view.getContext(), ad.info).performClick();
        }
    }

    /** Loads icon ads into mIconAdContainer (through IconAdLoadListener) and opens a tapped one. */
    class IconAdHelper {
        void click(ViewGroup container, AD ad) {
            new ClickPresenter(container.getContext(), ad.info).performClick();
        }

        /**
         * Each call starts a fresh load, and a new IconAdLoadListener puts its response into the
         * icon container.
         */
        void fetchAd() {
            AdLoader loader = new AdLoader(LotteryActivity.this, getString(R.string.lottery_placement_icon));
            loader.setListener(new IconAdLoadListener(LotteryActivity.this));
            loader.load();
        }
    }
}
