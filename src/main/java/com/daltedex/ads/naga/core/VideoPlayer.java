/*
 * Wraps one MediaPlayer at a time. play releases the previous player and prepares a new one
 * asynchronously. The remembered display is handed to each new player, so a surface set before
 * play still applies.
 */
package com.daltedex.ads.naga.core;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Plays one video url at a time with a MediaPlayer, on the surface it was given.
 */
public class VideoPlayer {
    private MediaPlayer mediaPlayer;
    private SurfaceHolder display;

    /**
     * Starts url once prepared; onCompletion runs when it played to the end. A playback error
     * stops it without counting as completion.
     */
    public void play(String url, Runnable onCompletion) {
        // Releasing first means two videos never play at once and the old player's callbacks stop.
        release();
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        try {
            mp.setDataSource(url);
        } catch (IOException e) {
            Log.w("naga", "cannot play " + url + ": " + e);
            return;
        }
        mp.setDisplay(display);
        mp.setOnPreparedListener(MediaPlayer::start);
        mp.setOnCompletionListener(p -> onCompletion.run());
        mp.setOnErrorListener((p, what, extra) -> true);
        mp.prepareAsync();
    }

    public void pause() {
        // isPlaying keeps pause from acting on a player that is not running.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled so pause, resume and release do nothing until the next play.
            mediaPlayer = null;
        }
    }
}
