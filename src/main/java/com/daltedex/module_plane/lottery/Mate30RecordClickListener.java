/*
 * Record button for the mate30 prize, which LotteryActivity.refresh shows only once mate30 is
 * stored as exchanged. It skips the paint check and opens the exchange screen in its submitted
 * view.
 */
package com.daltedex.module_plane.lottery;

import android.content.Intent;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

class Mate30RecordClickListener implements View.OnClickListener {
    final LotteryActivity this$0;

    Mate30RecordClickListener(LotteryActivity lotteryActivity) {
        this.this$0 = lotteryActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        StatRecorder.record("plane_lottery", "lottery_exchange_button_click", "1");
        // Logs the same event as the clickExchangeBtn path, then opens the exchange screen
        // directly with exchanged preset to 1.
        Intent intent = new Intent(this.this$0, LotteryExchangeActivity.class);
        // The exchange screen compares this against 1; any other value would show the form
        // instead.
        intent.putExtra("exchanged", 1);
        intent.putExtra("type", "mate30");
        this.this$0.startActivity(intent);
    }
}
