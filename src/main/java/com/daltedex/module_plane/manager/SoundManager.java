/*
 * Plays the module's one click effect and its looping background track, both from the app context.
 * The shared instance is built on the first getSoundManager call, which loads the click into the
 * pool and reads the stored sound switch once. Later switchShort calls change only the in-memory
 * flag and store nothing. The music player exists only between switchBGM(true) and
 * switchBGM(false), so isBgmPlaying reports false both before the first start and after a stop.
 */
package com.daltedex.module_plane.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.plane_module.R;

/**
 * Click sound (SoundPool) and looping background music (MediaPlayer). Short sounds start from the
 * settings' stored sound switch.
 */
public class SoundManager {
    private static final String TAG = "SoundManager";
    private static SoundManager sInstance;

    private final SoundPool mSoundPool;
    private final int mClickSoundId;
    private boolean mShortOn;
    private MediaPlayer mBgmPlayer;

    private SoundManager() {
        Context context = BaseUtil.getAppContext();
        // At most two click streams play at once.
        mSoundPool = new SoundPool.Builder().setMaxStreams(2).build();
        // Loading is asynchronous, so a play right after construction can find the sample not
        // ready and return 0.
        mClickSoundId = mSoundPool.load(context, R.raw.click, 1);
        mShortOn = PrefUtil.getKeyBoolean("key_sound_switch", true);
    }

    public static synchronized SoundManager getSoundManager() {
        if (sInstance == null) {
            sInstance = new SoundManager();
        }
        return sInstance;
    }

    public void switchShort(boolean on) {
        mShortOn = on;
    }

    /**
     * On starts the music (kept if already playing); off stops and releases it.
     */
    public void switchBGM(boolean on) {
        if (on) {
            if (mBgmPlayer == null) {
                mBgmPlayer = MediaPlayer.create(BaseUtil.getAppContext(), R.raw.bgm);
                if (mBgmPlayer == null) {
                    TLog.w(TAG, "bgm cannot be prepared");
                    return;
                }
                mBgmPlayer.setLooping(true);
            }
            if (!mBgmPlayer.isPlaying()) {
                mBgmPlayer.start();
            }
        } else if (mBgmPlayer != null) {
            // A stopped player cannot start again without a new prepare, so it is released and
            // dropped; the next switchBGM(true) creates a fresh one.
            mBgmPlayer.stop();
            mBgmPlayer.release();
            mBgmPlayer = null;
        }
    }

    public boolean isBgmPlaying() {
        return mBgmPlayer != null && mBgmPlayer.isPlaying();
    }

    /**
     * @return the stream id, 0 when short sounds are off or nothing played
     */
    public int playClick() {
        if (!mShortOn) {
            return 0;
        }
        // Full volume on both channels, priority 1, no loop, normal rate.
        return mSoundPool.play(mClickSoundId, 1f, 1f, 1, 0, 1f);
    }
}
