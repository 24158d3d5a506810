/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here): the player. It loads
 * and decodes nothing: a prepared URI stands for a silent video of DURATION_MS milliseconds.
 *
 * - prepare goes to STATE_BUFFERING, then (posted on the main looper) to STATE_READY; a URI without
 *   a scheme cannot be opened, so the player goes to STATE_IDLE and reports onPlayerError instead.
 * - While READY with playWhenReady set, the position runs on SystemClock.uptimeMillis; when it
 *   reaches the duration (posted on the main looper) the player goes to STATE_ENDED.
 * - Every change of state or of playWhenReady is reported to the listeners with
 *   onPlayerStateChanged, posted on the main looper, as the listeners registered then hear it.
 * - stop goes to STATE_IDLE; release drops the listeners and everything still posted.
 */
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {

    /** Length of every stand-in video, in milliseconds. */
    public static final long DURATION_MS = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private Uri uri;
    // Position when the clock last stopped; while it runs the time since runningSince is added.
    private long positionMs;
    private long runningSince;
    private boolean clockRunning;

    private final Runnable openRunnable = new Runnable() {
        @Override
        public void run() {
            if (uri.getScheme() == null) {
                setState(STATE_IDLE);
                final ExoPlaybackException error = new ExoPlaybackException("Cannot open " + uri);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (EventListener listener : new ArrayList<>(listeners)) {
                            listener.onPlayerError(error);
                        }
                    }
                });
            } else {
                setState(STATE_READY);
            }
        }
    };

    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            setState(STATE_ENDED);
        }
    };

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
        uri = mediaSource.getUri();
        handler.removeCallbacks(openRunnable);
        setState(STATE_BUFFERING);
        positionMs = 0;
        handler.post(openRunnable);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        updateClock();
        notifyState();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public long getDuration() {
        return DURATION_MS;
    }

    @Override
    public long getCurrentPosition() {
        if (clockRunning) {
            return Math.min(DURATION_MS, positionMs + SystemClock.uptimeMillis() - runningSince);
        }
        return positionMs;
    }

    @Override
    public void stop() {
        handler.removeCallbacks(openRunnable);
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    private void setState(int state) {
        playbackState = state;
        updateClock();
        notifyState();
    }

    /** Starts or stops the clock, and the end with it, as the state and playWhenReady say. */
    private void updateClock() {
        boolean running = playbackState == STATE_READY && playWhenReady;
        if (running && !clockRunning) {
            runningSince = SystemClock.uptimeMillis();
            handler.postDelayed(endRunnable, DURATION_MS - positionMs);
        } else if (!running && clockRunning) {
            positionMs = getCurrentPosition();
            handler.removeCallbacks(endRunnable);
        }
        clockRunning = running;
    }

    private void notifyState() {
        final boolean playWhenReady = this.playWhenReady;
        final int playbackState = this.playbackState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayerStateChanged(playWhenReady, playbackState);
                }
            }
        });
    }
}
