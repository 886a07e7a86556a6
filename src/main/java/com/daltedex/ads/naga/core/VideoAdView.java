/*
 * Frame layout with a video surface and a centred status label on top. play starts the ad's video
 * and clears completed. The player's completion callback sets completed, shows the label and runs
 * the optional listener. The click listener and setPlaying both read completed to decide whether a
 * tap opens the ad or pauses it, and whether the label resumes play or lets the tap through. setAd
 * must run before play, because play reads ad.videoUrl.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Plays a video ad. A tap while playing pauses it (VideoAdClickListener); a label then offers to
 * go on. Once the video completed, a tap opens the ad through the presenter.
 */
public class VideoAdView extends FrameLayout {
    public final VideoSurface videoView;
    private final TextView stateView;
    public AdInfo ad;
    public AdClickCallback clickCallback;
    public AdPresenter presenter;
    /**
     * Written by play and by the completion callback; read by setPlaying and VideoAdClickListener.
     */
    public boolean completed;
    private Runnable onCompleted;

    public VideoAdView(Context context) {
        super(context);
        videoView = new VideoSurface(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        stateView.setBackgroundColor(0x99000000);
        stateView.setPadding(24, 12, 24, 12);
        stateView.setVisibility(GONE);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The whole view takes taps; the label only catches them while it is clickable.
        setOnClickListener(new VideoAdClickListener(this));
    }

    public void setAd(AdInfo ad) {
        this.ad = ad;
        // A new presenter is made for each ad, so a click after completion opens the ad set last.
        presenter = new ClickPresenter(getContext(), ad);
    }

    /** Runs once each time the video plays to its end. */
    public void setOnCompletedListener(Runnable onCompleted) {
        this.onCompleted = onCompleted;
    }

    /** Plays the ad's video from the start. */
    public void play() {
        // Cleared first, so a replay goes back to pausing on tap until this run completes.
        completed = false;
        videoView.player.play(ad.videoUrl, () -> {
            completed = true;
            setPlaying(false);
            if (onCompleted != null) {
                onCompleted.run();
            }
        });
        // Hides the label at once; the video itself starts later, when the player has prepared.
        setPlaying(true);
    }

    /**
     * Not playing shows a label: 继续播放 (its tap resumes) while paused, 点击查看详情 (the tap
     * reaches VideoAdClickListener) once completed.
     */
    public void setPlaying(boolean playing) {
        stateView.setVisibility(playing ? GONE : VISIBLE);
        stateView.setText(completed ? "点击查看详情" : "继续播放");
        // Once completed, the label has no listener and is not clickable, so a tap on it reaches
        // the view's own listener and opens the ad.
        stateView.setOnClickListener(completed ? null : v -> {
            videoView.player.resume();
            setPlaying(true);
        });
        stateView.setClickable(!completed);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the player when the view leaves the window; a later play creates a new
        // MediaPlayer.
        videoView.player.release();
    }

    /** The surface the video is drawn on; it holds the view's player. */
    public static class VideoSurface extends SurfaceView implements SurfaceHolder.Callback {
        private final VideoPlayer player = new VideoPlayer();

        VideoSurface(Context context) {
            super(context);
            getHolder().addCallback(this);
        }

        public VideoPlayer getPlayer() {
            return player;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            player.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            player.setDisplay(null);
        }
    }
}
