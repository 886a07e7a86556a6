/*
 * Runs a splash ad in three steps. showPlatformAd loads an ad for the first item's placement; the
 * load callback binds it into the container and starts the countdown; finish ends the splash. Only
 * the first item is used, and tu is only logged. finish is guarded by mFinished, so whichever end
 * comes first (an empty list, an empty response, a finishing activity, a skip tap or the timer),
 * the listener's onFinish runs at most once.
 */
package com.daltedex.smartdialer.startup;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.ads.naga.core.AdHolder;
import com.daltedex.ads.naga.core.AdLoader;
import com.daltedex.base.tplog.TLog;
import com.game.matrix_plane.R;

import java.util.List;

/**
 * Shows the splash ad of the first item's placement in the container with a skip countdown.
 * The listener hears each ad click and, once, the end: countdown over, skipped, or no ad.
 */
public class NewViewHolder {
    private static final String TAG = "NewViewHolder";
    private final Activity mActivity;
    private final int mTu;
    private final FrameLayout mContainer;
    private final SplashListener mListener;
    private final List<CsDataItem> mItems;
    private final int mMillis;
    private CountDownTimer mTimer;
    private boolean mFinished;

    public NewViewHolder(Activity activity, int tu, FrameLayout container, SplashListener listener, List<CsDataItem> items, int millis) {
        mActivity = activity;
        mTu = tu;
        mContainer = container;
        mListener = listener;
        mItems = items;
        mMillis = millis;
    }

    public void showPlatformAd() {
        if (mItems.isEmpty()) {
            finish();
            return;
        }
        String placementId = mItems.get(0).placementId;
        TLog.i(TAG, "tu=%d, placement=%s", mTu, placementId);
        AdLoader loader = new AdLoader(mActivity, placementId);
        loader.setListener(response -> {
            // A finishing activity gets no ad bound, yet the listener still hears the end.
            if (response.isEmpty() || mActivity.isFinishing()) {
                finish();
                return;
            }
            AdHolder holder = new AdHolder(mActivity, response.ads.get(0));
            // Each ad click goes straight to the listener; clicks do not end the splash.
            holder.setClickCallback(mListener::onAdClick);
            holder.bind(mContainer);
            startCountdown();
        });
        loader.load();
    }

    private void startCountdown() {
        TextView skip = new TextView(mActivity);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x80000000);
        skip.setPadding(24, 12, 24, 12);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // Margins and padding are raw pixels, not dp.
        params.setMargins(0, 48, 32, 0);
        mContainer.addView(skip, params);
        skip.setOnClickListener(v -> finish());
        // Ticks once per second over mMillis.
        mTimer = new CountDownTimer(mMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 4200 ms left shows 5, and 4000 shows 4.
                skip.setText(mActivity.getString(R.string.splash_skip, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                NewViewHolder.this.finish();
            }
        };
        mTimer.start();
    }

    private void finish() {
        if (mFinished) {
            return;
        }
        mFinished = true;
        // Cancelling stops onFinish from firing after a skip. The timer is null when the end comes
        // before any ad was bound.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mListener.onFinish();
    }

    public interface SplashListener {
        void onAdClick();

        void onFinish();
    }
}
