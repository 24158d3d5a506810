/*
 * Plays one Vimeo video full screen in an embedded player view, with every input taken from the
 * launch intent's extras. onCreate reads the extras into fields and then calls setupView, which
 * binds the player to the activity lifecycle, initializes it and registers its listeners. Once the
 * player is ready, playback starts and, if the caller asked for it and the connection is up and
 * fast, the view is recorded through CourseDetailViewModel. The fullscreen button hands the player
 * to the library's fullscreen activity, and onActivityResult restores position and play state from
 * its result.
 */
package com.garmerel.speakandgrow.activities

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerErrorListener
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerStateListener
import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerActivity
import com.garmerel.speakandgrow.R
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils
import com.garmerel.speakandgrow.models.CourseDetailSectionContentViewModel
import com.garmerel.speakandgrow.viewmodels.CourseDetailViewModel
import kotlinx.android.synthetic.main.activity_vimeoplay.*

class VimeoPlayer : AppCompatActivity() {

    // Tags the fullscreen activity launch so onActivityResult can recognise its result.
    var REQUEST_CODE = 1234

    // Holds the numeric video id as text; setupView converts it with toInt(), so "123" becomes 123
    // and any non-digit value throws NumberFormatException.
    var videUrl = ""
    var apiCallYesNo = false
    var course_content_id = ""
    var token = ""
    var video_private_key = ""
    var video_domain_name = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_vimeoplay)

        // Extras must be read before setupView, because initialization uses the fields filled
        // here.
        getDataFromIntent()
        setupView()
    }

    private fun getDataFromIntent() {
        val bundleIntent = intent

        bundleIntent?.let {
            // Each of these fields is a non-null String, so an absent string extra, for which
            // getStringExtra returns null, makes its assignment fail at runtime.
            videUrl = it.getStringExtra("videUrl")
            course_content_id = it.getStringExtra("course_content_id")
            token = it.getStringExtra("token")
            video_private_key = it.getStringExtra("video_private_key")
            video_domain_name = it.getStringExtra("video_domain_name")
            // Defaults to false, so no view is recorded unless the caller sets this extra.
            apiCallYesNo = it.getBooleanExtra("apiCallYesNo", false)
        }
    }

    private fun setupView() {

        // Registering the player as an observer lets the view follow the activity's lifecycle
        // events.
        lifecycle.addObserver(vimeoPlayer)

        System.out.println("@@@ " + videUrl.toInt())
        System.out.println("@@@ " + video_domain_name)

        // Uses the same id, key and domain read from the intent.
        vimeoPlayer.initialize(false, videUrl.toInt(), video_private_key, video_domain_name)


        vimeoPlayer.addErrorListener(object : VimeoPlayerErrorListener {
            override fun onError(error: String?, method: String?, videoId: String?) {
                // Only failures reported for the "init" method close the activity; String?.equals
                // with ignoreCase treats a null method as no match, and errors from other methods
                // are ignored.
                if (method.equals("init", true)) {
                    Toast.makeText(this@VimeoPlayer, "Cannot Play Video", Toast.LENGTH_LONG).show()
                    finish()
                }
            }
        })

        vimeoPlayer.addReadyListener(object : VimeoPlayerReadyListener {
            override fun onReady(
                videoTitle: String?,
                duration: Float,
                textTracks: Array<out TextTrack>
            ) {
                vimeoPlayer.play()
                vimeoPlayer.setMenuVisibility(true)
                // With the flag set, there are three outcomes: no network shows the no-internet
                // dialog, a slow link shows the slow-connection dialog, and only a fast link
                // records the view. Both dialogs pass no button actions.
                if (apiCallYesNo) {
                    if (NetworkUtils.checkNetworkConnections(this@VimeoPlayer)) {
                        if (NetworkUtils.isConnectedFast(this@VimeoPlayer))
                            callAPIViewVideoEntry()
                        else {
                            AlertDialogUtils.showDialog(this@VimeoPlayer,
                                getString(R.string.slow_connection),
                                getString(R.string.slow_connection_message), null, null,
                                isCancelButtonVisible = false,
                                isSingleButton = false, positiveButtonTitle = getString(R.string.ok),
                                negativeButtonTitle = getString(R.string.cancle)
                            )

                        }
                    } else {
                        AlertDialogUtils.showDialog(this@VimeoPlayer,
                            resources.getString(R.string.no_internet_title),
                            resources.getString(R.string.no_internet_description), null, null,
                            isCancelButtonVisible = false,
                            isSingleButton = false, positiveButtonTitle = getString(R.string.ok),
                            negativeButtonTitle = getString(R.string.cancle)
                        )
                    }
                }
            }

            override fun onInitFailed() {

            }
        })

        vimeoPlayer.addStateListener(object : VimeoPlayerStateListener {
            override fun onEnded(duration: Float) {
                // Playback reaching the end closes the player screen.
                System.out.println("@@@@ Entdeded")
                finish()
            }

            override fun onPaused(seconds: Float) {
            }

            override fun onPlaying(duration: Float) {
            }
        })

        vimeoPlayer.setFullscreenClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The player view is passed to the library's fullscreen activity, and its result
                // returns under REQUEST_CODE.
                startActivityForResult(
                    VimeoPlayerActivity.createIntent(
                        this@VimeoPlayer,
                        "REQUEST_ORIENTATION_AUTO",
                        vimeoPlayer
                    ), REQUEST_CODE
                )
            }
        })
    }

    private fun callAPIViewVideoEntry() {
        // ViewModelProviders scopes the view model to this activity, so repeated calls get the
        // same instance; the value is never null, so the let block below always runs.
        val courseDetailViewModel by lazy {
            ViewModelProviders.of(this).get(
                CourseDetailViewModel::class.java
            )
        }

        val request = CourseDetailSectionContentViewModel()
        request.setContent_id(course_content_id)

        courseDetailViewModel?.let {
            // Observing with the activity as lifecycle owner delivers responses only while it is
            // active; a successful response shows nothing.
            it.submitCourseVideoViewData(token, request)
                .observe(this, Observer<CourseDetailSectionContentViewModel> { responseModel ->
                    responseModel?.let {
                        val statusCode = it.getCode()
                        // Any other code, for example 401, shows the server's message in a dialog.
                        if (statusCode != 200) {
                            AlertDialogUtils.showDialog(
                                this@VimeoPlayer,
                                "Message",
                                responseModel.getMessage(), null, null,
                                isCancelButtonVisible = false,
                                isSingleButton = false,
                                positiveButtonTitle = getString(R.string.ok),
                                negativeButtonTitle = getString(R.string.cancle)
                            )
                        }
                    }
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes leave the player untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                //play video in current place.
                //All you need to do is get data from intent and use it.
                val seconds = data!!.getFloatExtra("RESULT_STATE_VIDEO_PLAY_AT", 0f)
                // A missing position extra falls back to 0f, which seeks to the start.
                vimeoPlayer.seekTo(seconds)
                //play video when state is PLAYING, pause it when state is PAUSED.

                val state = PlayerState.valueOf(data.getStringExtra("RESULT_STATE_PLAYER_STATE"))
                // valueOf throws if the state string matches no PlayerState name; states other
                // than PLAYING and PAUSED keep the player as it is after the seek.
                when (state) {
                    PlayerState.PLAYING -> {
                        vimeoPlayer.play()
                    }
                    PlayerState.PAUSED -> {
                        vimeoPlayer.pause()
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
