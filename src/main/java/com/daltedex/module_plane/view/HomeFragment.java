/*
 * Home tab fragment that routes four buttons to their dialogs or to the lottery screen, and keeps
 * a once-per-day sign-in mark in preferences. Each resume records a start time and asks the
 * anti-indulgence handler to show its auth dialog if its conditions hold. Each pause adds the time
 * since that resume to GameTimeHandler, so only time in front is counted. Creating the view
 * registers the current activity with IntroManager, so after a recreation the intro shows over the
 * new activity.
 */
package com.daltedex.module_plane.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.antiindulgence.handler.AntiIndulgenceHandler;
import com.daltedex.antiindulgence.handler.GameTimeHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_plane.dialog.SettingDialog;
import com.daltedex.module_plane.dialog.ShopDialog;
import com.daltedex.module_plane.dialog.SignDialog;
import com.daltedex.module_plane.lottery.LotteryActivity;
import com.daltedex.module_plane.view.widget.intro.IntroManager;
import com.daltedex.plane_module.R;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;

/**
 * Home screen of the main tab: settings, shop, daily sign-in and lottery. While it is in front it
 * runs the anti-indulgence check and counts that time as game time. Its activity hosts the intro.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    /** "yyyy-MM-dd" of the last sign-in. */
    private static final String KEY_SIGN_DATE = "key_sign_date";

    // One handler for the fragment's life, so its isAdded guard stops a second auth dialog.
    private final AntiIndulgenceHandler mAntiIndulgenceHandler = new AntiIndulgenceHandler();
    /**
     * Set in every onResume; onPause always follows a resume, so the difference it takes is the
     * time spent in front.
     */
    private long mResumeTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        root.findViewById(R.id.btn_setting).setOnClickListener(this);
        root.findViewById(R.id.btn_shop).setOnClickListener(this);
        root.findViewById(R.id.btn_sign).setOnClickListener(this);
        root.findViewById(R.id.btn_lottery).setOnClickListener(this);
        IntroManager.getInst().setHost(getActivity());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumeTime = SystemClock.elapsedRealtime();
        // The cast requires the host to be an AppCompatActivity.
        mAntiIndulgenceHandler.showAuthDialogMeetCondition((AppCompatActivity) getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // For example, resuming at 10000 and pausing at 70000 elapsed ms adds 60000 ms of game
        // time.
        GameTimeHandler.addMoreGameTime(SystemClock.elapsedRealtime() - mResumeTime);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_setting) {
            new SettingDialog(getActivity()).show();
        } else if (id == R.id.btn_shop) {
            new ShopDialog(getActivity()).show();
        } else if (id == R.id.btn_sign) {
            SignDialog dialog = new SignDialog(getActivity());
            dialog.setOnActionListener(new SignDialog.OnActionListener() {
                @Override
                public void onActionClick() {
                    signToday();
                }

                // Closing without acting signs nothing.
                @Override
                public void onCloseClick() {
                }
            });
            dialog.show();
        } else if (id == R.id.btn_lottery) {
            startActivity(new Intent(getActivity(), LotteryActivity.class));
        }
    }

    /**
     * Stores today's date as the sign-in; a second sign-in on the same date is refused.
     */
    private void signToday() {
        // Comparing whole day strings makes the limit one per calendar date, not one per 24 hours:
        // a sign-in just before midnight and one just after both pass.
        String today = DateAndTimeUtil.getDate(System.currentTimeMillis());
        if (today.equals(PrefUtil.getKeyString(KEY_SIGN_DATE, ""))) {
            ToastUtil.showMessage(getActivity(), "今天已经签到过了");
            return;
        }
        PrefUtil.setKey(KEY_SIGN_DATE, today);
        ToastUtil.showMessage(getActivity(), "签到成功");
    }
}
