/*
 * Plays one video full screen with ExoPlayer from a URL passed in the "videUrl" intent extra.
 * Playback starts as soon as the player is prepared. Player state callbacks keep the screen on
 * while playing and close the activity when the video ends or fails. onPause pauses playback and
 * onDestroy releases the player. Each release path checks the player field for null and then sets
 * it to null, so the player is released only once whichever path runs first.
 */
package com.garmerel.speakandgrow.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.garmerel.speakandgrow.R;

public class VideoPlayExoPlayerActivity extends AppCompatActivity implements Player.EventListener {
    private PlayerView exoPlayerView;
    private SimpleExoPlayer exoPlayer;
    private String videoUrl = "";
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title and fullscreen window features are requested before setContentView, because a
        // window feature request has to come before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_exoplayer);
        initialization();
    }

    /**
     * Uses adaptive track selection driven by a bandwidth meter and an HTTP data source over the
     * parsed URL. The media source gets no event handler or listener. Any exception during setup
     * is only logged, which leaves the screen open with nothing playing.
     */
    private void initialization() {
        exoPlayerView = findViewById(R.id.videoView);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {

            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            exoPlayer = ExoPlayerFactory.newSimpleInstance(VideoPlayExoPlayerActivity.this, trackSelector);

            Intent getIntentData = getIntent();
            if (null != getIntentData) {
                videoUrl = getIntentData.getStringExtra("videUrl");
            }
            Uri videoURI = Uri.parse(videoUrl);
            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            MediaSource mediaSource = new ExtractorMediaSource(videoURI, dataSourceFactory, extractorsFactory, null, null);


            // set player in player view
            exoPlayerView.setPlayer(exoPlayer);

            // setPlayWhenReady(true) right after prepare makes playback start on its own once
            // enough data is buffered.
            exoPlayer.prepare(mediaSource);
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.addListener(this);

        } catch (Exception e) {
            Log.e("MainAcvtivity", " exoplayer error " + e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }

    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * When playback ends, the player is released and the activity closes. When idle, the screen
     * may turn off. In every other state, such as buffering or ready, the screen is kept on.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            if (exoPlayer != null) {
                exoPlayerView.setKeepScreenOn(false);
                exoPlayer.stop();
                exoPlayer.release();
                exoPlayer = null;
            }
            finish();
        } else if (playbackState == Player.STATE_IDLE) {
            exoPlayerView.setKeepScreenOn(false);
        } else {
            exoPlayerView.setKeepScreenOn(true);
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * Shows a toast and then releases the player. finish is called only when the player was still
     * held at that point.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Toast.makeText(getApplicationContext(), "Cannot Play Video", Toast.LENGTH_SHORT).show();
        try {
            if (exoPlayer != null) {
                exoPlayer.stop();
                exoPlayer.release();
                exoPlayer = null;
                finish();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * Pausing only clears play-when-ready. Nothing in this class sets it back to true, so on
     * return playback stays paused until the user resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (exoPlayer != null)
            exoPlayer.setPlayWhenReady(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
