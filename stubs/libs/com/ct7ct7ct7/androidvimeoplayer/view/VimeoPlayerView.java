/*
 * Stand-in for the Android-VimeoPlayer library (com.ct7ct7ct7.androidvimeoplayer, not served here):
 * the player view. There is no video behind it: after initialize it holds a silent clock of
 * DURATION_SECONDS seconds for the given video id and shows the id, the state and the position as
 * text, with a "Fullscreen" button that calls the fullscreen click listener.
 *
 * - initialize posts to the main looper; there the ready listeners get onReady (title, duration,
 *   no text tracks). A video id below 1 names no video: the error listeners get method "init" and
 *   the ready listeners onInitFailed.
 * - play, pause and the end change the state at once and tell the state listeners (onPlaying,
 *   onPaused, onEnded). play while playing and pause while not playing change nothing.
 * - While playing the clock runs on SystemClock.uptimeMillis; the end is posted on the main looper
 *   for when the clock reaches the duration. seekTo moves the clock; a seek to the duration or past
 *   it ends the video. play after the end starts again from 0.
 * - Tapping the text plays or pauses. As a lifecycle observer it pauses on ON_STOP and releases
 *   (stops the clock, drops the listeners) on ON_DESTROY.
 */
package com.ct7ct7ct7.androidvimeoplayer.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerErrorListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerStateListener;
import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;

import java.util.ArrayList;
import java.util.List;

public class VimeoPlayerView extends FrameLayout implements LifecycleObserver {

    /** Length of every stand-in video, in seconds. */
    public static final float DURATION_SECONDS = 60f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VimeoPlayerReadyListener> readyListeners = new ArrayList<>();
    private final List<VimeoPlayerStateListener> stateListeners = new ArrayList<>();
    private final List<VimeoPlayerErrorListener> errorListeners = new ArrayList<>();
    private final TextView textView;
    private final Button fullscreenButton;
    private View.OnClickListener fullscreenClickListener;

    private int videoId;
    private String hashKey;
    private String baseUrl;
    private PlayerState playerState = PlayerState.UNKNOWN;
    // Position when the clock last stopped or moved; while playing the time since playingSince
    // is added to it.
    private float positionSeconds;
    private long playingSince;

    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            end();
        }
    };

    public VimeoPlayerView(Context context) {
        this(context, null);
    }

    public VimeoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VimeoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(android.graphics.Color.WHITE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerState == PlayerState.PLAYING) {
                    pause();
                } else {
                    play();
                }
            }
        });
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullscreenButton = new Button(context);
        fullscreenButton.setText("Fullscreen");
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fullscreenClickListener != null) {
                    fullscreenClickListener.onClick(view);
                }
            }
        });
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        showState();
    }

    public void initialize(boolean enabledCache, final int videoId, String hashKey, String baseUrl) {
        this.videoId = videoId;
        this.hashKey = hashKey;
        this.baseUrl = baseUrl;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoId < 1) {
                    for (VimeoPlayerErrorListener listener : new ArrayList<>(errorListeners)) {
                        listener.onError("No video with id " + videoId, "init", String.valueOf(videoId));
                    }
                    for (VimeoPlayerReadyListener listener : new ArrayList<>(readyListeners)) {
                        listener.onInitFailed();
                    }
                    return;
                }
                playerState = PlayerState.READY;
                showState();
                for (VimeoPlayerReadyListener listener : new ArrayList<>(readyListeners)) {
                    listener.onReady("Vimeo video " + videoId, DURATION_SECONDS, new TextTrack[0]);
                }
            }
        });
    }

    public void addReadyListener(VimeoPlayerReadyListener listener) {
        readyListeners.add(listener);
    }

    public void addStateListener(VimeoPlayerStateListener listener) {
        stateListeners.add(listener);
    }

    public void addErrorListener(VimeoPlayerErrorListener listener) {
        errorListeners.add(listener);
    }

    public void setFullscreenClickListener(View.OnClickListener listener) {
        fullscreenClickListener = listener;
    }

    public void setFullscreenVisibility(boolean visible) {
        fullscreenButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The stand-in has no settings menu, so there is nothing to show or hide. */
    public void setMenuVisibility(boolean visible) {
    }

    public void play() {
        if (playerState == PlayerState.UNKNOWN || playerState == PlayerState.PLAYING) {
            return;
        }
        if (playerState == PlayerState.ENDED) {
            positionSeconds = 0f;
        }
        playingSince = SystemClock.uptimeMillis();
        playerState = PlayerState.PLAYING;
        handler.postDelayed(endRunnable, (long) ((DURATION_SECONDS - positionSeconds) * 1000));
        showState();
        for (VimeoPlayerStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onPlaying(DURATION_SECONDS);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void pause() {
        if (playerState != PlayerState.PLAYING) {
            return;
        }
        positionSeconds = getCurrentTimeSeconds();
        handler.removeCallbacks(endRunnable);
        playerState = PlayerState.PAUSED;
        showState();
        for (VimeoPlayerStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onPaused(positionSeconds);
        }
    }

    public void seekTo(float seconds) {
        if (playerState == PlayerState.UNKNOWN) {
            return;
        }
        if (seconds >= DURATION_SECONDS) {
            end();
            return;
        }
        positionSeconds = Math.max(0f, seconds);
        if (playerState == PlayerState.ENDED) {
            playerState = PlayerState.PAUSED;
        }
        if (playerState == PlayerState.PLAYING) {
            playingSince = SystemClock.uptimeMillis();
            handler.removeCallbacks(endRunnable);
            handler.postDelayed(endRunnable, (long) ((DURATION_SECONDS - positionSeconds) * 1000));
        }
        showState();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        handler.removeCallbacksAndMessages(null);
        readyListeners.clear();
        stateListeners.clear();
        errorListeners.clear();
    }

    public float getCurrentTimeSeconds() {
        if (playerState == PlayerState.PLAYING) {
            float played = (SystemClock.uptimeMillis() - playingSince) / 1000f;
            return Math.min(DURATION_SECONDS, positionSeconds + played);
        }
        return positionSeconds;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public int getVideoId() {
        return videoId;
    }

    String getHashKey() {
        return hashKey;
    }

    String getBaseUrl() {
        return baseUrl;
    }

    private void end() {
        handler.removeCallbacks(endRunnable);
        positionSeconds = DURATION_SECONDS;
        playerState = PlayerState.ENDED;
        showState();
        for (VimeoPlayerStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onEnded(DURATION_SECONDS);
        }
    }

    private void showState() {
        textView.setText("Vimeo video " + videoId + "\n" + playerState.name() + "  "
                + Math.round(getCurrentTimeSeconds()) + " / " + Math.round(DURATION_SECONDS) + " s");
    }
}
