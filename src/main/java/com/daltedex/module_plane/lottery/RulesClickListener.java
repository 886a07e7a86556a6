/*
 * Rules link: it records a stat event, then opens the rules URL through
 * LotteryActivity.startBrowserActivity, which passes it to SettingDialog.
 */
package com.daltedex.module_plane.lottery;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.plane_module.R;

class RulesClickListener implements View.OnClickListener {
    final LotteryActivity this$0;

    RulesClickListener(LotteryActivity lotteryActivity) {
        this.this$0 = lotteryActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Recorded before the page opens, so a tap is counted even if the page then fails to open.
        StatRecorder.record("plane_lottery", "lottery_rule_click", "1");
        // The title text is a fixed literal; only the rules URL is read from string resources.
        this.this$0.startBrowserActivity(view.getContext(), "活动规则", this.this$0.getResources().getString(R.string.url_lottery_rules));
    }
}
