/*
 * Picks a blocking dialog to show on an activity, based on the stored identity card number and the
 * entry switches. With no card, it shows the verification dialog either at once or after total
 * play reaches the limit. With a card belonging to a minor, it shows the stop-playing dialog when
 * the daily allowance is used up or the clock is in the night window. Shown dialogs are kept in
 * fields, so a call made while one is still added returns without stacking another.
 */
package com.daltedex.antiindulgence.handler;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.daltedex.antiindulgence.AntiIndulgenceEntry;
import com.daltedex.antiindulgence.dialog.RealNameAuthDialog;
import com.daltedex.antiindulgence.dialog.YoungScreenTimeDialog;
import com.daltedex.antiindulgence.utils.IdCardUtil;
import com.daltedex.dialer.base.pref.PrefUtil;

public class AntiIndulgenceHandler {

    private RealNameAuthDialog authDialog = null;
    private YoungScreenTimeDialog screenTimeDialog = null;

    /**
     * Shows the verification dialog with the false flag. It does not check the stored card or keep
     * a reference, so the duplicate check used below does not apply here.
     */
    public void showAuthDialogDirectly(AppCompatActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        RealNameAuthDialog.newInstance(false).show(fm, "real name dialog");
    }

    public void showAuthDialogMeetCondition(AppCompatActivity activity) {

        FragmentManager fm = activity.getSupportFragmentManager();

        // An empty value means no card has been stored; every branch below tests for this first.
        String idcard = PrefUtil.getKeyString("global_identity_card", "");

        if (TextUtils.isEmpty(idcard) && AntiIndulgenceEntry.canShowAuthDialog()) {
            // 显示不可跳过的实名认证弹窗
            // The isAdded check stops a second copy from stacking over one that is already
            // showing.
            if (authDialog != null && authDialog.isAdded()) {
                return;
            }
            authDialog = RealNameAuthDialog.newInstance(true);
            authDialog.show(fm, "real name dialog");
            return;
        }

        // 如果未实名认证，则总时长判断
        if (TextUtils.isEmpty(idcard) && !AntiIndulgenceEntry.canShowAuthDialog()) {
            // A useLimit of zero skips this check. Otherwise the dialog appears once total play
            // reaches useLimit hours.
            if (AntiIndulgenceEntry.useLimit() != 0 && !GameTimeHandler.isTotalTimeGameValid()) {
                if (authDialog != null && authDialog.isAdded()) {
                    return;
                }
                authDialog = RealNameAuthDialog.newInstance(true);
                authDialog.show(fm, "real name dialog");
                return;
            }
            return;
        }

        if (TextUtils.isEmpty(idcard) && !AntiIndulgenceEntry.canShowAuthDialog()) {
            if (authDialog != null && authDialog.isAdded()) {
                return;
            }
            // 显示可跳过的实名认证弹窗
            authDialog = RealNameAuthDialog.newInstance(false);
            authDialog.show(fm, "real name dialog");
            return;
        }

        if (!TextUtils.isEmpty(idcard)) {
            String birth = IdCardUtil.getBirthdayByIdCard(idcard);
            // A minor may keep playing while under 90 minutes today and between 08:00 and 21:59.
            // Otherwise the stop dialog is shown if canShowYoungLimit allows it.
            if (!IdCardUtil.isAdult(birth)) {
                // 如果是未成年人，判断每日时长或者是否在特定时间段
                if (GameTimeHandler.isDayGameTimeValid() && !IdCardUtil.isLimitTime()) {
                    return;
                }
                if (AntiIndulgenceEntry.canShowYoungLimit()) {
                    if (screenTimeDialog != null && screenTimeDialog.isAdded()) {
                        return;
                    }
                    // 显示停止游戏的提示弹窗
                    screenTimeDialog = YoungScreenTimeDialog.newInstance();
                    screenTimeDialog.show(fm, "young dialog");
                }
            }
        }
    }
}
