/*
 * Lets the user read a script passed in through the launching Intent, speak it through the
 * platform SpeechRecognizer, and submit the recognized words for scoring. Tapping the mic button
 * first asks for the record-audio permission. Once that is granted, PermissionGranted toggles
 * listening on or off, and the listener appends each recognized phrase to the input view. Saving
 * asks the user to confirm, checks the network, then posts the script id and the spoken text
 * through EnunciationViewModel and shows the returned percentage in a dialog whose button closes
 * the screen. The canStartListening flag is the shared state that keeps the button image, the
 * toggle and the recognizer callbacks in step.
 */
package com.garmerel.speakandgrow.activities;

import android.Manifest;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.PermissionUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.models.EnunciationInsertModel;
import com.garmerel.speakandgrow.viewmodels.EnunciationViewModel;

import java.util.ArrayList;

public class EnunciationActivity extends AppCompatActivity implements View.OnClickListener, PermissionUtils.PermissionResultCallback {
    private Context context;
    private SharedPreferences sharedPreferences;

    private LinearLayout layoutImageViewBack;

    private TextView textViewTitle, txtSpeech, txtSpeechInput;
    private Button btnSpeak, btnSave;

    /**
     * Built once in initSpeechInput and reused for every startListening call, so its extras apply
     * to each session.
     */
    private Intent speechIntent;
    private SpeechRecognizer speechRecognizer;
    /**
     * Request code checked in onActivityResult for a speech result that arrives as an activity
     * result rather than through the recognizer listener.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private final int REQ_CODE_FILENAME = 301;
    /**
     * True while the recognizer is idle. PermissionGranted reads it to choose between starting and
     * stopping, and onResults and onError set it back to true.
     */
    private boolean canStartListening = true;

    private PermissionUtils permissionUtils;
    /**
     * Permission flag passed along with request code 3003 when asking for the microphone.
     */
    private int AUDIO = 3;

    /**
     * Filled from the launching Intent. scriptId goes into the save request, while title and
     * script are only displayed.
     */
    private String title = "", script = "", scriptId = "";

    private EnunciationViewModel enunciationViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enunciation);
        initialization();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recognizer's service connection; it is unset when creation failed.
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
    }

    /**
     * Views are bound before initSpeechInput and getDataFromIntent run, because the catch block in
     * the first shows a Snackbar and the second calls setText on the title and script views.
     */
    private void initialization() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);

        textViewTitle = findViewById(R.id.TextViewTitle);
        txtSpeech = findViewById(R.id.txtSpeech);
        txtSpeechInput = findViewById(R.id.txtSpeechInput);
        btnSpeak = findViewById(R.id.btnSpeak);
        btnSave = findViewById(R.id.btn_Save);
        btnSpeak.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // Scrolling movement lets text longer than the view scroll inside it instead of being cut
        // off.
        txtSpeech.setMovementMethod(new ScrollingMovementMethod());
        txtSpeechInput.setMovementMethod(new ScrollingMovementMethod());

        initSpeechInput();
        getDataFromIntent();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null for a missing key, so a launch without these extras
            // leaves the fields null instead of the empty defaults.
            title = intent.getStringExtra("title");
            script = intent.getStringExtra("description");
            scriptId = intent.getStringExtra("id");

            textViewTitle.setText(title);
            txtSpeech.setText(script);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LayoutImageViewBack:
                finish();
                break;
            case R.id.btnSpeak:
                // A new PermissionUtils is made on each tap and kept in the field, so
                // onRequestPermissionsResult can hand the system's answer back to the same
                // instance.
                permissionUtils = new PermissionUtils(this);
                ArrayList<String> permission = new ArrayList<>();
                permission.add(Manifest.permission.RECORD_AUDIO);
                // Request code 3003 ties this check to the cases handled in
                // onRequestPermissionsResult and PermissionGranted.
                permissionUtils.check_permission(permission, getResources().getString(R.string.record_permission), 3003, AUDIO);
                break;
            case R.id.btn_Save:
                // Saving needs some recognized text. An empty input only shows a hint to use the
                // mic.
                if (!txtSpeechInput.getText().toString().equals("")) {
                    AlertDialogUtils.showDialog(this, "Message",
                            "Are you sure ?",
                            new AlertDialogUtils.IYesDialog() {
                                @Override
                                public void DialogYesCallback() {
                                    // Two checks run in order: no connection and a slow connection
                                    // each get their own dialog, and only a fast connection
                                    // reaches saveEnunciation.
                                    if (NetworkUtils.checkNetworkConnections(EnunciationActivity.this)) {
                                        if (NetworkUtils.isConnectedFast(EnunciationActivity.this)) {
                                            saveEnunciation();
                                        } else {
                                            AlertDialogUtils.showDialog(EnunciationActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                                        }
                                    } else {
                                        AlertDialogUtils.showDialog(EnunciationActivity.this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                                    }
                                }
                            },
                            null,
                            true, true, getString(R.string.yes), getString(R.string.no));
                } else {
                    Snackbar.make(findViewById(R.id.btn_Save), "Press and hold mic to speak", Snackbar.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void initSpeechInput() {
        speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Asks for English, the free-form model, and a 3000 ms silence length after which the
        // input counts as complete.
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 3000);

        try {
            // The recognizer lives as long as the activity and is shared by every start and stop
            // request from PermissionGranted.
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(EnunciationActivity.this);
            speechRecognizer.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onReadyForSpeech(Bundle bundle) {

                }

                @Override
                public void onBeginningOfSpeech() {

                }

                @Override
                public void onRmsChanged(float v) {

                }

                @Override
                public void onBufferReceived(byte[] bytes) {

                }

                @Override
                public void onEndOfSpeech() {

                }

                @Override
                public void onError(int i) {
                    // The recognizer has stopped, so the next tap starts listening again.
                    btnSpeak.setBackground(getResources().getDrawable(R.drawable.bg_btn_record));
                    canStartListening = true;
                }

                @Override
                public void onResults(Bundle bundle) {
                    // Only the first candidate is used. It is appended with a trailing space so
                    // successive utterances join into one text; for example, existing "good " plus
                    // "morning" gives "good morning ".
                    ArrayList<String> matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    txtSpeechInput.setText(txtSpeechInput.getText() + matches.get(0) + " ");
                    // Recognition has finished, so the button goes back to its record image and
                    // the next granted tap starts a new session.
                    btnSpeak.setBackground(getResources().getDrawable(R.drawable.bg_btn_record));
                    canStartListening = true;
                }

                @Override
                public void onPartialResults(Bundle bundle) {

                }

                @Override
                public void onEvent(int i, Bundle bundle) {

                }
            });
        } catch (ActivityNotFoundException a) {
            Snackbar.make(findViewById(R.id.btn_Save), "Speech not supported", Snackbar.LENGTH_SHORT).show();
        }
    }

    /*---------------------Receiving speech input start---------------------*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Unlike onResults, this replaces the whole input with the first result instead of
            // appending to it, and it ignores cancelled or data-less results.
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    txtSpeechInput.setText(result.get(0));
                }
                break;
            }
        }
    }
    /*---------------------End receiving speech input---------------------*/

    public void saveEnunciation() {
        // The ViewModel is scoped to this activity, so repeated saves get the same instance.
        enunciationViewModel = ViewModelProviders.of(EnunciationActivity.this).get(EnunciationViewModel.class);
        EnunciationInsertModel enunciationInsertModel = new EnunciationInsertModel();
        enunciationInsertModel.setScript_id(scriptId);
        enunciationInsertModel.setEnunciation_words(txtSpeechInput.getText().toString());

        if (enunciationViewModel != null) {
            ProgressUtils.ShowProgressDialog(this, "Please wait...");
            // The token comes from preferences, with "" as the fallback. The progress dialog shown
            // above is dismissed as soon as the LiveData delivers any value.
            enunciationViewModel.submitEnunciationInsertData(sharedPreferences.getString(Constant.USER_TOKEN, ""), enunciationInsertModel)
                    .observe(EnunciationActivity.this, enunciationInsertModel1 -> {
                        ProgressUtils.DismissProgressDialog(EnunciationActivity.this);
                        // A null value means no response came back. Otherwise the code picks the
                        // branch: 200 shows the score, 401 goes to the authentication-error
                        // dialog, and anything else shows the server message.
                        if (enunciationInsertModel1 != null) {
                            if (enunciationInsertModel1.getCode() == 200) {
                                // display percentage dialog
                                openDialogForPercentage(enunciationInsertModel1.getPercentage());
                            } else if (enunciationInsertModel1.getCode() == 401) {
                                AlertDialogUtils.dialogForErrorAuthentication(this, enunciationInsertModel1.getMessage(), sharedPreferences);
                            } else {
                                AlertDialogUtils.showDialog(EnunciationActivity.this, "Message",
                                        enunciationInsertModel1.getMessage(),
                                        null,
                                        null,
                                        false, false, getString(R.string.ok), getString(R.string.cancle));
                            }
                        } else {
                            Toast.makeText(EnunciationActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * The dialog's button also finishes the activity, so a saved attempt ends this screen.
     */
    private void openDialogForPercentage(Integer percentage) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.template_enunciation_completed_dialog);

        // Back presses and outside touches are both disabled, so the Submit button is the way out
        // of the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        //for set alignment
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the content behind the dialog is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        //layout width and height
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //get views and set data
        TextView textViewPercentage = dialog.findViewById(R.id.textView5);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);

        //set percentage
        textViewPercentage.setText(percentage + "%");

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 3003 is forwarded. permissionUtils was set in onClick just before that request
        // was made.
        switch (requestCode) {
            case 3003:
                permissionUtils.onRequestPermissionsResult(requestCode,
                        permissions,
                        grantResults);
                break;
        }
    }

    @Override
    public void PermissionGranted(int requestCode, int permissionFlag) {
        switch (requestCode) {
            case 3003:
                // Each granted tap flips the state. When true, it starts a session and shows the
                // stop image; when false, it stops the session and shows the record image.
                if (canStartListening) {
                    speechRecognizer.startListening(speechIntent);
                    btnSpeak.setBackground(getResources().getDrawable(R.drawable.bg_btn_stop));
                    canStartListening = false;
                } else {
                    // stopListening ends capture, and the speech heard so far is still recognized
                    // and delivered through onResults, which also resets the flag.
                    speechRecognizer.stopListening();
                    btnSpeak.setBackground(getResources().getDrawable(R.drawable.bg_btn_record));
                    canStartListening = true;
                }
                break;
        }
    }

    @Override
    public void PartialPermissionGranted(int requestCode, ArrayList<String> GrantedPermissionList) {

    }

    @Override
    public void PermissionDenied(int requestCode) {

    }

    @Override
    public void NeverAskAgain(int requestCode) {

    }
}
