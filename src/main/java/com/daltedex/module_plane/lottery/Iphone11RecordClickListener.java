/*
 * Record button for the iphone11 prize, which LotteryActivity.refresh shows only once that prize
 * is stored as exchanged. It opens the exchange screen directly and skips the paint check.
 */
package com.daltedex.module_plane.lottery;

import android.content.Intent;
import android.view.View;

class Iphone11RecordClickListener implements View.OnClickListener {
    final LotteryActivity this$0;

    Iphone11RecordClickListener(LotteryActivity lotteryActivity) {
        this.this$0 = lotteryActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Same as the other direct exchange handler, but with a different type key and no stat
        // event.
        Intent intent = new Intent(this.this$0, LotteryExchangeActivity.class);
        // The value 1 makes the exchange screen hide the form and show the submitted view.
        intent.putExtra("exchanged", 1);
        intent.putExtra("type", "iphone11");
        this.this$0.startActivity(intent);
    }
}
