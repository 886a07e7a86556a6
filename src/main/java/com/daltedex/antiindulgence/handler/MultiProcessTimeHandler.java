/*
 * Tracks play time by reading and writing preferences on every call instead of relying on the
 * in-memory fields, so each check sees whatever was last stored. An addition updates the all-time
 * total and then today's total. The checks compare those stored values with the daily and total
 * limits.
 */
package com.daltedex.antiindulgence.handler;

import com.daltedex.antiindulgence.AntiIndulgenceEntry;
import com.daltedex.antiindulgence.handler.interfaces.IGameTimeHandler;
import com.daltedex.dialer.base.pref.PrefUtil;

public class MultiProcessTimeHandler extends AbstractTimeHandler {

    private static IGameTimeHandler sInstance;


    private MultiProcessTimeHandler() {
    }

    public static IGameTimeHandler getInstance() {
        if (sInstance == null) {
            synchronized (MultiProcessTimeHandler.class) {
                if (sInstance == null) {
                    sInstance = new MultiProcessTimeHandler();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void addMoreGameTime(long gameTime) {
        long g = PrefUtil.getKeyLong("game_duration", 0);
        g += gameTime;
        PrefUtil.setKey("game_duration", g);
        addOneDayTime(gameTime);
    }

    @Override
    public boolean isDayGameTimeValid() {
        String todayDate = getDateStr();
        // Reloads today's total on each check, so the check follows the date change without any
        // cached date.
        mTodayGameTime = PrefUtil.getKeyLong("game_duration" + todayDate, 0);
        // 每日上限90分钟
        return mTodayGameTime < 90 * 60 * 1000;
    }

    @Override
    public boolean isTotalTimeGameValid() {
        long time = PrefUtil.getKeyLong("game_duration", 0);
        // useLimit is in hours, and the 60L makes the product a long, so a limit of 2 becomes
        // 7,200,000 ms.
        if (time < AntiIndulgenceEntry.useLimit() * 60L * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * Unlike addDayTime in the base class, this sum has no one-day cap.
     */
    private void addOneDayTime(long gameTime) {
        String todayDate = getDateStr();
        mTodayGameTime = PrefUtil.getKeyLong("game_duration" + todayDate, 0);
        mTodayGameTime += gameTime;
        PrefUtil.setKey("game_duration" + todayDate, mTodayGameTime);
    }
}
