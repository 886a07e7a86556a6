/*
 * Keeps the all-time and today's play totals in memory, loaded from preferences when the singleton
 * is built. Limit checks are answered from those fields without touching storage. An addition runs
 * on an IO background thread, which updates and saves the total, then passes the same duration to
 * addDayTime for the daily key.
 */
package com.daltedex.antiindulgence.handler;

import com.daltedex.antiindulgence.AntiIndulgenceEntry;
import com.daltedex.antiindulgence.handler.interfaces.IGameTimeHandler;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * 单进程的累积时间计算类，在后台线程中进行时间累加并存入缓存。
 */
public class SingleProcessTimeHandler extends AbstractTimeHandler {

    public static final String TAG = GameTimeHandler.class.getSimpleName();

    private static IGameTimeHandler sInstance;

    /**
     * Totals are loaded once here; after that they change only through addMoreGameTime on this
     * instance.
     */
    private SingleProcessTimeHandler() {
        mGameTime = PrefUtil.getKeyLong("game_duration", 0);
        mTodayDate = getDateStr();
        mTodayGameTime = PrefUtil.getKeyLong("game_duration" + mTodayDate, 0);
        TLog.i(TAG, "GameTimeHandler mGameTime=[%d], mTodayDate=[%s], mTodayGameTime=[%d]", mGameTime, mTodayDate, mTodayGameTime);
    }

    public static IGameTimeHandler getInstance() {
        if (sInstance == null) {
            synchronized (SingleProcessTimeHandler.class) {
                if (sInstance == null) {
                    sInstance = new SingleProcessTimeHandler();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void addMoreGameTime(final long gameTime) {
        TLog.i(TAG, "addMoreGameTime gameTime=[%d]", gameTime);
        TLog.i(TAG, "addMoreGameTime mGameTime=[%d], mTodayGameTime=[%d]", mGameTime, mTodayGameTime);
        // The fields change on the background thread, so a check made right after this call may
        // still see the old totals.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mGameTime += gameTime;
                PrefUtil.setKey("game_duration", mGameTime);
                addDayTime(gameTime);
            }
        }, BackgroundExecutor.ThreadType.IO);
    }

    @Override
    public boolean isDayGameTimeValid() {
        // Compares the total for the day last touched by addDayTime, not necessarily today, with
        // 90 minutes (5,400,000 ms).
        return mTodayGameTime < 90 * 60 * 1000;
    }

    @Override
    public boolean isTotalTimeGameValid() {
        return mGameTime < AntiIndulgenceEntry.useLimit() * 60L * 60 * 1000;
    }
}
