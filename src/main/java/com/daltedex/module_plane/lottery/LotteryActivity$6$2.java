package com.daltedex.module_plane.lottery;

import android.view.View;

import com.daltedex.ads.platform.AD;

class LotteryActivity$6$2 implements View.OnClickListener {
    final LotteryActivity$6 this$1;
    final AD val$ad;

    LotteryActivity$6$2(LotteryActivity$6 lotteryActivity$6, AD ad) {
        this.this$1 = lotteryActivity$6;
        this.val$ad = ad;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The tap is ignored while streamPresenter is null; mAdView, not the tapped view, is
        // reported as clicked.
        if (this.this$1.this$0.streamPresenter != null) {
            this.this$1.this$0.streamPresenter.onNativeClicked(this.this$1.this$0.mAdView, this.val$ad);
        }
    }
}
