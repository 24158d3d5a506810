/*
 * Plays a Vimeo video whose numeric id, private key and domain come from the launching intent, and
 * reports to the course API how far it was watched. onCreate stores the extras in fields first,
 * then usingVimeo creates the player and attaches its listeners. When the player is ready it plays
 * only on a fast connection. Each onPlaying stores the duration in durationEnded, which must be
 * non-empty before any report is sent. onEnded reports a full view (1) and clears isCloseAfterEnd,
 * so a later onPause no longer sends a partial view (0). The fullscreen button opens the library's
 * player activity, and onActivityResult restores its position and play state.
 */
package com.garmerel.speakandgrow.activities;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerErrorListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerStateListener;
import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerActivity;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.models.CourseDetailSectionContentViewModel;
import com.garmerel.speakandgrow.viewmodels.CourseDetailViewModel;

public class VideoPlayVimeoViewActivity extends AppCompatActivity {
    /**
     * Request code for the fullscreen player activity; onActivityResult only acts on results that
     * carry this same value.
     */
    private int REQUEST_CODE = 1234;
    private VimeoPlayerView vimeoPlayer;
    private String vimeoVideo = "";
    /**
     * Parsed as an integer video id in usingVimeo, so it must hold digits only.
     */
    private String videUrl = "";
    private String course_content_id = "";
    private String video_private_key = "";
    private String video_domain_name = "";
    /**
     * False when the intent lacks the extra, which turns off both view reports.
     */
    private Boolean apiCallYesNo;
    private CourseDetailViewModel courseDetailViewModel;
    /**
     * Empty until the first onPlaying, and both onPause and onEnded check for that before
     * reporting; it is also the duration sent to the API.
     */
    private String durationEnded = "";
    private int isVideoEnted;
    /**
     * Stays true until onEnded, so that after a full view onPause does not also send a partial
     * one.
     */
    private boolean isCloseAfterEnd = true;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide Status Bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_play_vimeo);
        // Must run before usingVimeo, which reads the id, key and domain fields filled here.
        getDataFromIntent();
        usingVimeo();
    }

    /*Reports a partial view when the video is left before it ended*/
    @Override
    protected void onPause() {
        super.onPause();
        // Sends a partial-view entry (0) only while the end has not been reported, the launcher
        // enabled reporting, the video has played (its duration is set) and the connection is fast.
        if (isCloseAfterEnd && apiCallYesNo && !durationEnded.isEmpty() && NetworkUtils.checkNetworkConnections(this) && NetworkUtils.isConnectedFast(this)) {
            callAPIViewVideoEntry(0);
        }
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            videUrl = intent.getStringExtra("videUrl");
            course_content_id = intent.getStringExtra("course_content_id");
            video_private_key = intent.getStringExtra("video_private_key");
            video_domain_name = intent.getStringExtra("video_domain_name");
            apiCallYesNo = intent.getBooleanExtra("apiCallYesNo", false);
        }
    }


    private void usingVimeo() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        vimeoPlayer = findViewById(R.id.vimeoPlayer);
        // The player view observes this activity's lifecycle, so the library can react to the
        // activity's pause and destroy events.
        getLifecycle().addObserver(vimeoPlayer);
        /*video view*/
        System.out.println("@@@ videUrl:: " + videUrl);
        // Integer.parseInt throws NumberFormatException when videUrl is not numeric or the extra
        // was missing, so the launcher must pass a number string.
        vimeoPlayer.initialize(false, Integer.parseInt(videUrl), video_private_key, video_domain_name);

        vimeoPlayer.setFullscreenVisibility(true);
        vimeoPlayer.addErrorListener(new VimeoPlayerErrorListener() {
            @Override
            public void onError(String message, String method, String name) {
                Toast.makeText(VideoPlayVimeoViewActivity.this, message, Toast.LENGTH_LONG).show();
                // Only a failure with method "init" (case ignored) closes the screen; other errors
                // just show their message.
                if (method.equalsIgnoreCase("init")) {
                    Toast.makeText(VideoPlayVimeoViewActivity.this, "Cannot Play Video", Toast.LENGTH_LONG).show();
                    // Destroy Activity
                    finish();
                }
            }
        });

        vimeoPlayer.addReadyListener(new VimeoPlayerReadyListener() {
            @Override
            public void onReady(String duration, float timebackAt, TextTrack[] tracks) {
                if (NetworkUtils.checkNetworkConnections(VideoPlayVimeoViewActivity.this)) {
                    if (NetworkUtils.isConnectedFast(VideoPlayVimeoViewActivity.this)) {
                        // -> then play to video
                        vimeoPlayer.play();
                    } else {
                        // On a slow connection the video stays loaded but does not start, and the
                        // user gets a dialog.
                        AlertDialogUtils.showDialog(VideoPlayVimeoViewActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                    }
                } else {
                    AlertDialogUtils.showDialog(VideoPlayVimeoViewActivity.this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                }
            }

            @Override
            public void onInitFailed() {
            }
        });
        vimeoPlayer.setFullscreenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fullscreen player is a separate activity that hands back its state on return
                Intent jumpIntent = VimeoPlayerActivity.createIntent(VideoPlayVimeoViewActivity.this, "REQUEST_ORIENTATION_AUTO", vimeoPlayer);
                startActivityForResult(jumpIntent, REQUEST_CODE);
            }
        });
        vimeoPlayer.addStateListener(new VimeoPlayerStateListener() {
            @Override
            public void onPlaying(float duration) {
                // Keeps the latest reported value as text, for example 42.5f becomes "42.5", for
                // later use in callAPIViewVideoEntry.
                durationEnded = String.valueOf(duration);
                vimeoPlayer.play();
                System.out.println("@@@" + duration);
            }

            @Override
            public void onPaused(float second) {
                vimeoPlayer.pause();
            }

            @Override
            public void onEnded(float second) {
                System.out.println("@@@@ Entdeded:: " + second);
                // Cleared before the network check, so a full view that could not be reported
                // still blocks the partial report in onPause.
                isCloseAfterEnd = false;
                if (apiCallYesNo && !durationEnded.isEmpty() && NetworkUtils.checkNetworkConnections(VideoPlayVimeoViewActivity.this) && NetworkUtils.isConnectedFast(VideoPlayVimeoViewActivity.this)) {
                    callAPIViewVideoEntry(1);
                }
            }
        });
    }

    /*Submits the video view entry*/
    private void callAPIViewVideoEntry(int is_video_ended) {
        // ViewModelProviders.of(this) returns the ViewModel kept for this activity, so repeated
        // reports share one instance.
        courseDetailViewModel = ViewModelProviders.of(this).get(CourseDetailViewModel.class);
        CourseDetailSectionContentViewModel courseDetailSectionContentViewModel = new CourseDetailSectionContentViewModel();
        courseDetailSectionContentViewModel.setContent_id(course_content_id);
        courseDetailSectionContentViewModel.setIs_video_ended(is_video_ended);
        courseDetailSectionContentViewModel.setOs("android");
        courseDetailSectionContentViewModel.setDuration(durationEnded);

        if (courseDetailViewModel != null) {
            // Sends the saved user token, or an empty string when none is stored, with the content
            // id, end flag (1 ended, 0 left early), os and duration.
            LiveData<CourseDetailSectionContentViewModel> userSignInDetails = courseDetailViewModel.submitCourseVideoViewData(sharedPreferences.getString(Constant.USER_TOKEN, ""), courseDetailSectionContentViewModel);
            // Bound to this activity's lifecycle, so the observer is dropped when the activity is
            // destroyed.
            userSignInDetails.observe(this, new Observer<CourseDetailSectionContentViewModel>() {
                @Override
                public void onChanged(@Nullable CourseDetailSectionContentViewModel courseDetailSectionContentViewModel) {
                    if (courseDetailSectionContentViewModel != null) {
                        // Code 200 needs no feedback; a 401 goes to the authentication-error
                        // dialog with the preferences, any other code shows the server message,
                        // and a null response is ignored.
                        if (courseDetailSectionContentViewModel.getCode() == 200) {
                        } else {
                            if (courseDetailSectionContentViewModel.getCode() == 401) {
                                AlertDialogUtils.dialogForErrorAuthentication(VideoPlayVimeoViewActivity.this, courseDetailSectionContentViewModel.getMessage(), sharedPreferences);
                            } else {
                                AlertDialogUtils.showDialog(VideoPlayVimeoViewActivity.this, "Message", courseDetailSectionContentViewModel.getMessage(), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on a successful return from the fullscreen request that came with data.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            // Position in seconds where fullscreen playback stopped; 0 when the extra is absent.
            float timeVideoStopAt = data.getFloatExtra("RESULT_STATE_VIDEO_PLAY_AT", 0);
            //here is last video stopping time
            vimeoPlayer.seekTo(timeVideoStopAt);
            // Maps the returned state name to the library enum; only PLAYING and PAUSED are
            // applied, and any other state leaves the player as the seek left it.
            PlayerState state = PlayerState.valueOf(data.getStringExtra("RESULT_STATE_PLAYER_STATE"));
            switch (state) {
                case PLAYING:
                    vimeoPlayer.play();
                    System.out.println("@@@@ PLAY");
                    break;
                case PAUSED:
                    vimeoPlayer.pause();
                    System.out.println("@@@@ PAUSE");
                    break;
                default:
                    break;
            }
        }
    }
}
