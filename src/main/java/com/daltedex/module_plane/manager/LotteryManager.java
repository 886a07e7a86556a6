/*
 * Shows the lottery prompt dialog at most once per calendar day. The date string from
 * DateAndTimeUtil is compared with the last stored one. On a mismatch, today's date is stored, the
 * caller's from value is logged, and a dialog appears whose button opens LotteryActivity.
 */
package com.daltedex.module_plane.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.lottery.LotteryActivity;
import com.daltedex.plane_module.R;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;

/** The way into the lottery: a prompt shown at most once a day. */
public class LotteryManager {
    /**
     * Holds the date string of the last showing.
     */
    private static final String KEY_SHOWN_DATE = "lottery_dialog_shown_date";

    /** Shows the lottery prompt unless it was shown today; returns whether it showed it. */
    public static boolean showDialogIfNecessary(Context context, int from) {
        String today = DateAndTimeUtil.getDate(System.currentTimeMillis());
        if (today.equals(PrefUtil.getKeyString(KEY_SHOWN_DATE, ""))) {
            return false;
        }
        // Stored before the dialog appears, so the day counts as used even if the prompt is
        // ignored or dismissed.
        PrefUtil.setKey(KEY_SHOWN_DATE, today);
        StatRecorder.record("plane_lottery", "lottery_dialog_show_from", from);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_lottery_prompt);
        dialog.findViewById(R.id.lottery_prompt_go).setOnClickListener(v -> {
            // Dismissed before the lottery screen starts, so the dialog does not stay behind it.
            dialog.dismiss();
            context.startActivity(new Intent(context, LotteryActivity.class));
        });
        dialog.show();
        return true;
    }
}
