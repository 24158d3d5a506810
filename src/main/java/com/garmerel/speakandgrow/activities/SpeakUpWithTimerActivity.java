/*
 * Runs a timed speaking session. On creation it loads every stored topic, shows a random one that
 * has not been shown yet, and starts a countdown. The countdown drives the clock text, a progress
 * bar and an animated background. When the countdown finishes, the button switches to offering a
 * new topic. That button, back and toolbar home each submit the elapsed time for the current topic
 * through SpeakUpViewModel, and only a reply with code 200 moves on or closes the screen.
 * isTimerRunning, isSentToServer and isSharing are shared by these paths and decide whether
 * pausing cancels the timer and finishes the activity.
 */
package com.garmerel.speakandgrow.activities;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.app.AppController;
import com.garmerel.speakandgrow.custom_component.TopicsDone;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.models.SpeakUpInsertModel;
import com.garmerel.speakandgrow.offline_database.SpeakUpTopics;
import com.garmerel.speakandgrow.offline_database.SpeakUpTopicsDao;
import com.garmerel.speakandgrow.viewmodels.SpeakUpViewModel;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SpeakUpWithTimerActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * progress counts timer ticks and is the progress bar value. time is the session length in
     * milliseconds, read from a string resource. count is the number shown in txtCount; it comes
     * from the "count" extra and rises for each new topic requested.
     */
    private int progress = 0, time = 0, count;
    private ProgressBar progressBar;
    private TextView txtCount, txtTime, txtTopic;
    private Button btnStart;
    /**
     * isTimerRunning stops startTimer from creating a second countdown and is cleared only in
     * onFinish. isSentToServer and isSharing keep onPause from cancelling and finishing while the
     * screen is left for sharing.
     */
    private boolean isTimerRunning = false, isSentToServer = false, isSharing = false;
    private LinearLayout layoutMain;
    private AnimationDrawable bgAnimation;
    private CountDownTimer countDownTimer;
    /**
     * Rows of the topics table; indexes into this list are what TopicsDone records.
     */
    private List<SpeakUpTopics> listTopics = new ArrayList<>();
    private SpeakUpTopicsDao speakUpTopicsDao;
    private int CAMERAP = 2;
    private ImageView imgShare;
    private SpeakUpViewModel speakUpViewModel;
    /**
     * Id of the topic on screen, sent with the submitted time.
     */
    private String topicsId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_up_with_timer);
        intitialization();
    }

    /**
     * Order matters: the count extra must be read before txtCount is filled. Every view and the
     * topic list must exist before getTopic, which writes to them and starts the timer.
     */
    private void intitialization() {
        getDataFromIntent();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.nav_speak_up));

        context = this;
        // The resource must hold a whole number or parseInt throws.
        time = Integer.parseInt(getString(R.string.time));

        layoutMain = findViewById(R.id.layoutMain);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        imgShare = findViewById(R.id.imgShare);
        imgShare.setOnClickListener(this);

        txtCount = findViewById(R.id.txtCount);
        txtCount.setText(String.valueOf(count));
        txtTime = findViewById(R.id.txtTime);
        txtTopic = findViewById(R.id.txtTopic);

        btnStart = findViewById(R.id.btnStart);
        btnStart.setOnClickListener(this);

        progressBar = findViewById(R.id.progress);
        // One bar step per one-second tick, so for example a time of 150000 gives a max of 150.
        progressBar.setMax(time / 1000);

        speakUpTopicsDao = ((AppController) getApplication()).getDaoSession().getSpeakUpTopicsDao();
        listTopics = speakUpTopicsDao.queryBuilder().list();

        getTopic();
    }

    /**
     * With an empty table nothing is shown and no timer or animation starts.
     */
    private void getTopic() {

        if (listTopics.size() > 0) {
            // The cast truncates, so val lies in 0..size-1; with 5 topics and a random value of
            // 0.87 it is 4.
            int val = (int) ((Math.random() * (listTopics.size())) - 0);
            ArrayList<String> arrListTopicsDone = TopicsDone.getTopicsDone();
            // Start over once every topic has been shown
            if (arrListTopicsDone.size() >= listTopics.size()) {
                TopicsDone.clearTopicsDone();
                arrListTopicsDone = TopicsDone.getTopicsDone();
            }
            // Pick a random topic that has not been shown yet
            while (arrListTopicsDone.contains(val + "")) {
                val = (int) ((Math.random() * (listTopics.size())) - 0);
            }
            // The list index as text is stored, which is the form the contains check above looks
            // for.
            TopicsDone.addTopicsDone(val + "");
            txtTopic.setText(listTopics.get(val).getTopics_name());
            topicsId = listTopics.get(val).getTopics_id();

            // The line count is known only after layout, so the size is chosen in a posted
            // runnable: more than two lines get size 25, otherwise 35.
            txtTopic.post(new Runnable() {
                @Override
                public void run() {
                    if (txtTopic.getLineCount() > 2) {
                        txtTopic.setTextSize(25);
                    } else {
                        txtTopic.setTextSize(35);
                    }
                }
            });

            progressBar.setProgress(0);

            txtTime.setText("00:00");

            // A new topic is a new session, so both flags reset before the timer starts.
            isSentToServer = false;
            isSharing = false;
            startTimer();
            if (isTimerRunning) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }


    /**
     * layoutMain's background must be an AnimationDrawable or the cast throws. Its exit fade is
     * set to the whole session length.
     */
    public void startTimer() {
        if (!isTimerRunning) {
            bgAnimation = (AnimationDrawable) layoutMain.getBackground();
            bgAnimation.setEnterFadeDuration(0);
            bgAnimation.setExitFadeDuration(time);
            bgAnimation.start();

            isTimerRunning = true;
            progressBar.setProgress(0);
            // Ticks every 1000 ms over time ms. onTick shows the remaining time as mm:ss; for
            // example 75000 ms left gives 01:15.
            countDownTimer = new CountDownTimer(time, 1000) {

                public void onTick(long millisUntilFinished) {
                    int seconds = (int) (millisUntilFinished / 1000);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    txtTime.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                    progress++;
                    progressBar.setProgress(progress);
                }

                // Ends the session. progress goes back to zero for the next countdown, the screen
                // may sleep again, and the button is relabelled so the next press in onClick asks
                // for a new topic.
                public void onFinish() {
                    progress = 0;
                    bgAnimation.mutate();
                    bgAnimation.stop();
                    progressBar.setProgress(360);
                    isTimerRunning = false;
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    txtTime.setText("DONE");
                    btnStart.setText(getString(R.string.get_new_topics));
                }

            };
            countDownTimer.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While sharing, the screen stays and the session goes on, so the timer keeps running.
        if (isTimerRunning && !isSentToServer && !isSharing) {
            countDownTimer.cancel();
        }
        // Keeps the current animation frame as a still background once the animation no longer
        // runs. Without topics no animation was started.
        if (bgAnimation != null) {
            Drawable drawable = bgAnimation.getCurrent();
            layoutMain.setBackground(drawable);
        }
        // Leaving the screen any other way ends the session without submitting it.
        if (!isSentToServer && !isSharing) {
            finish();
        }

    }

    /**
     * Cancelling stops a pending countdown from calling onTick or onFinish on a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isTimerRunning) {
            countDownTimer.cancel();
        }
    }

    /**
     * Snapshots the main layout at its current size, saves it to the media store and offers it
     * through a chooser. createBitmap throws if the layout has zero width or height; that failure,
     * like any other here, is only logged.
     */
    public void shareSpeakup(){

        try {
            Bitmap bitmap;

            bitmap = Bitmap.createBitmap(layoutMain.getWidth(), layoutMain.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            layoutMain.draw(canvas);
            Uri screenshotUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, System.currentTimeMillis() + ".jpg", null));

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            startActivity(Intent.createChooser(sharingIntent, "Share with"));
        } catch (Exception e) {
            Log.e("Ex", e.toString());
        }
    }

    /**
     * Without the extra the count starts at 0.
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            count = intent.getIntExtra("count", 0);
        }
    }

    /**
     * Needs a connection that NetworkUtils also reports as fast. Otherwise only a dialog is shown,
     * so the activity stays open even when called from back.
     */
    public void sendToServer(final String action) {

        if (NetworkUtils.checkNetworkConnections(this)) {
            if (NetworkUtils.isConnectedFast(this)) {

                speakUpViewModel = ViewModelProviders.of(this).get(SpeakUpViewModel.class);

                try {
                    String[] timeSplits=null;
                    // Elapsed time is 150 seconds minus the remaining mm:ss on screen, and DONE
                    // counts as nothing left. With 01:10 shown, 150 - 70 = 80, sent as 00:01:20;
                    // after DONE it is 00:02:30.
                    String time = txtTime.getText().toString();
                    if (txtTime.getText().toString().equals("DONE")) {
                        time = "00:00";
                    }
                    timeSplits = time.split(":");
                    int totalTaken=150 - ((Integer.parseInt(timeSplits[0]) * 60) + Integer.parseInt(timeSplits[1]));
                    String sendableTime = String.format("%02d", totalTaken / 60) + ":" + String.format("%02d", totalTaken % 60);
                    System.out.println("@@@ topic_name:: " + txtTopic.getText().toString());
                    System.out.println("@@@ total_time:: "+"00:"+ sendableTime);

                    SpeakUpInsertModel speakUpInsertModel=new SpeakUpInsertModel();
                    speakUpInsertModel.setSpeakup_id(topicsId);
                    speakUpInsertModel.setTotal_time("00:"+ sendableTime);

                    if (speakUpViewModel != null) {
                        // The reply arrives through the returned LiveData, observed for this
                        // activity's lifecycle. Only code 200 acts: home closes, new shows another
                        // topic and restarts the timer, and share marks the session sent and opens
                        // the chooser. Any other reply leaves the screen unchanged.
                        speakUpViewModel.submitSpeakUpData(sharedPreferences.getString(Constant.USER_TOKEN, ""),speakUpInsertModel).observe(this, new Observer<SpeakUpInsertModel>() {
                            @Override
                            public void onChanged(@Nullable SpeakUpInsertModel response) {
                               if(response!=null && response.getCode().intValue() == 200){
                                   if (action.equals("home")) {
                                       finish();
                                   } else if (action.equals("new")) {
                                      getTopic();
                                   }else if (action.equals("share")) {
                                      isSentToServer=true;
                                      shareSpeakup();
                                   }
                               }
                            }
                        });
                    }

                } catch (Exception e) {
                    // A malformed time text or any other failure while building the request closes
                    // the activity without submitting.
                    Log.e("@@@ Ex in SP :", e.toString());
                    finish();
                }
            } else {
                AlertDialogUtils.showDialog(this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
            }
        } else {
            AlertDialogUtils.showDialog(this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Toolbar up behaves like back: stop the countdown, then submit or close.
            case android.R.id.home:
                if (isTimerRunning) {
                    countDownTimer.cancel();
                }
                back();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (isTimerRunning) {
            countDownTimer.cancel();
        }
        back();
    }

    /**
     * Closes at once when the session was already submitted for sharing. Otherwise it submits with
     * the home action, and the activity closes only after a 200 reply.
     */
    public void back() {

        if (isSentToServer) {
            finish();
        } else {
            sendToServer("home");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnStart:
                if (isTimerRunning) {
                    countDownTimer.cancel();
                }
                // The label is get_new_topics only after a countdown has finished. The gradient
                // background is restored because startTimer casts it to an AnimationDrawable. The
                // shown count rises straight away, before any reply. Any other label ends the
                // session with the home action.
                if (btnStart.getText().toString().equals(getString(R.string.get_new_topics))) {
                    layoutMain.setBackground(null);
                    layoutMain.setBackgroundResource(R.drawable.bg_gradient);
                    btnStart.setText(getString(R.string.return_home));
                    sendToServer("new");
                    txtCount.setText(String.valueOf(++count));
                } else {
                    sendToServer("home");
                }
                break;
            case R.id.imgShare:
                // Set before the permission request because the system dialog and the share
                // chooser both pause this activity. onPause finishes the activity unless this flag
                // is true. Sharing sends nothing, so back still submits the session.
                isSharing=true;
                if (!checkPermission()) {
                    requestPermission();
                } else {
                    isSharing=true;
                    shareSpeakup();
                }
                break;
        }
    }

    /**
     * Sharing needs both the read and the write storage grant.
     */
    private boolean checkPermission() {
        int ExternalStoragePermissionForRead = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int ExternalStoragePermissionForWrite = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);

        return ExternalStoragePermissionForRead == PackageManager.PERMISSION_GRANTED && ExternalStoragePermissionForWrite == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 3004);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3004:
                if (grantResults.length > 0) {
                    // grantResults follow the order of the request array: read first, then write.
                    boolean readExternalPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean fineAccessPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (readExternalPermission && fineAccessPermission) {
                        isSharing=true;
                        shareSpeakup();
                    } else {
                        // A denial with no rationale to show does nothing further.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                                AlertDialogUtils.showDialog(this, "Permission", getResources().getString(R.string.storage_permission), new AlertDialogUtils.IYesDialog() {
                                    @Override
                                    public void DialogYesCallback() {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 3004);
                                        }

                                    }
                                }, null, false, true, getString(R.string.ok), getString(R.string.cancle));

                            }
                        }
                    }
                }
                break;
        }
    }
}
