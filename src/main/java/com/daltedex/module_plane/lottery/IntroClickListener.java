/*
 * Intro entry on the lottery screen: it leaves the lottery and hands over to IntroManager's intro
 * flow.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.daltedex.module_plane.view.widget.intro.IntroManager;

class IntroClickListener implements View.OnClickListener {
    final LotteryActivity this$0;

    IntroClickListener(LotteryActivity lotteryActivity) {
        this.this$0 = lotteryActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // finish() is asynchronous, so the intro starts before this activity is actually
        // destroyed.
        this.this$0.finish();
        // Called through the shared IntroManager instance rather than this activity.
        IntroManager.getInst().startIntro();
    }
}
