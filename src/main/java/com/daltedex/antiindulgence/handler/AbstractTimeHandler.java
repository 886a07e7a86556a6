/*
 * Keeps a running play total per calendar day for the subclasses. addDayTime adds a duration in
 * milliseconds to the cached total for today. When the local date string changes, it first loads
 * that day's stored value, then saves the result under game_duration followed by the date.
 */
package com.daltedex.antiindulgence.handler;

import com.daltedex.antiindulgence.handler.interfaces.IGameTimeHandler;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class AbstractTimeHandler implements IGameTimeHandler{

    public static final String TAG = "Anti_TimeHandler";

    protected long mGameTime;
    protected long mTodayGameTime;
    /**
     * Date string that the cached mTodayGameTime belongs to. While it is null, the first
     * addDayTime call takes the new-day branch and loads the total from preferences.
     */
    protected String mTodayDate;

    protected void addDayTime(long gameTime) {
        String todayDate = getDateStr();
        if (todayDate.equals(mTodayDate)) {
            TLog.i(TAG, "addDayTime gameTime=[%d]", gameTime);
            mTodayGameTime += gameTime;
            // Caps the total at one day, 86,400,000 ms; for example, 86,000,000 plus 1,000,000
            // stores 86,400,000.
            if (mTodayGameTime >= 24 * 60 * 60 * 1000) {
                mTodayGameTime = 24 * 60 * 60 * 1000;
            }
        } else {
            mTodayDate = todayDate;
            mTodayGameTime = PrefUtil.getKeyLong("game_duration" + mTodayDate, 0);
            mTodayGameTime += gameTime;
            if (mTodayGameTime >= 24 * 60 * 60 * 1000) {
                mTodayGameTime = 24 * 60 * 60 * 1000;
            }
            TLog.i(TAG, "new day time mGameTime=[%d], mTodayGameTime=[%d]", mGameTime, mTodayGameTime);
        }
        PrefUtil.setKey("game_duration" + mTodayDate, mTodayGameTime);
    }

    /**
     * 获取日期字符串，精确到天
     *
     * @return ie. "2017-03-24"
     */
    protected String getDateStr() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(date);
        return dateStr;
    }
}
