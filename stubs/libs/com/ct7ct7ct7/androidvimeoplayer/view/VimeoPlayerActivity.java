/*
 * Stand-in for the Android-VimeoPlayer library (com.ct7ct7ct7.androidvimeoplayer, not served here):
 * the full-screen player. createIntent takes the video, position and state of an inline
 * VimeoPlayerView; the activity shows the same video in a VimeoPlayerView of its own (built in
 * code, full screen), seeks to that position once ready and plays if the inline player was
 * playing. When it finishes (back, or its own "Fullscreen" button) it returns RESULT_OK with
 * RESULT_STATE_VIDEO_PLAY_AT (float seconds) and RESULT_STATE_PLAYER_STATE (a PlayerState name).
 * The app's manifest declares it, since library manifests are not merged here.
 */
package com.ct7ct7ct7.androidvimeoplayer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;

public class VimeoPlayerActivity extends Activity {

    public static final String REQUEST_ORIENTATION_AUTO = "REQUEST_ORIENTATION_AUTO";
    public static final String RESULT_STATE_VIDEO_PLAY_AT = "RESULT_STATE_VIDEO_PLAY_AT";
    public static final String RESULT_STATE_PLAYER_STATE = "RESULT_STATE_PLAYER_STATE";

    private static final String EXTRA_ORIENTATION = "EXTRA_ORIENTATION";
    private static final String EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID";
    private static final String EXTRA_HASH_KEY = "EXTRA_HASH_KEY";
    private static final String EXTRA_BASE_URL = "EXTRA_BASE_URL";
    private static final String EXTRA_START_AT = "EXTRA_START_AT";
    private static final String EXTRA_START_STATE = "EXTRA_START_STATE";

    private VimeoPlayerView vimeoPlayerView;
    private float startAt;
    private PlayerState startState;

    public static Intent createIntent(Context context, String orientation, VimeoPlayerView vimeoPlayerView) {
        Intent intent = new Intent(context, VimeoPlayerActivity.class);
        intent.putExtra(EXTRA_ORIENTATION, orientation);
        intent.putExtra(EXTRA_VIDEO_ID, vimeoPlayerView.getVideoId());
        intent.putExtra(EXTRA_HASH_KEY, vimeoPlayerView.getHashKey());
        intent.putExtra(EXTRA_BASE_URL, vimeoPlayerView.getBaseUrl());
        intent.putExtra(EXTRA_START_AT, vimeoPlayerView.getCurrentTimeSeconds());
        intent.putExtra(EXTRA_START_STATE, vimeoPlayerView.getPlayerState().name());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        if (REQUEST_ORIENTATION_AUTO.equals(intent.getStringExtra(EXTRA_ORIENTATION))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        startAt = intent.getFloatExtra(EXTRA_START_AT, 0f);
        startState = PlayerState.valueOf(intent.getStringExtra(EXTRA_START_STATE));

        vimeoPlayerView = new VimeoPlayerView(this);
        setContentView(vimeoPlayerView);
        vimeoPlayerView.initialize(false, intent.getIntExtra(EXTRA_VIDEO_ID, 0),
                intent.getStringExtra(EXTRA_HASH_KEY), intent.getStringExtra(EXTRA_BASE_URL));
        vimeoPlayerView.addReadyListener(new VimeoPlayerReadyListener() {
            @Override
            public void onReady(String title, float duration, TextTrack[] textTrackArray) {
                vimeoPlayerView.seekTo(startAt);
                if (startState == PlayerState.PLAYING) {
                    vimeoPlayerView.play();
                }
            }

            @Override
            public void onInitFailed() {
            }
        });
        // The button leaves full screen.
        vimeoPlayerView.setFullscreenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Before the player is ready it still stands where it was opened.
        boolean ready = vimeoPlayerView.getPlayerState() != PlayerState.UNKNOWN;
        Intent result = new Intent();
        result.putExtra(RESULT_STATE_VIDEO_PLAY_AT, ready ? vimeoPlayerView.getCurrentTimeSeconds() : startAt);
        result.putExtra(RESULT_STATE_PLAYER_STATE, (ready ? vimeoPlayerView.getPlayerState() : startState).name());
        setResult(RESULT_OK, result);
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        vimeoPlayerView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vimeoPlayerView.release();
    }
}
