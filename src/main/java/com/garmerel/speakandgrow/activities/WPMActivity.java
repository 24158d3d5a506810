/*
 * Times a spoken passage and turns a word or syllable count into words per minute (WPM) or
 * syllables per minute (SPM). start toggles a Handler loop that runs runnable, which measures the
 * time since startTime and writes it as two-digit minutes and seconds into txtMins and txtSecs.
 * Those two text views are the only record of the measured time: back, the reset button and
 * calculateWPMOrSPM all read "00"/"00" from them as the "not timed yet" state. The radio group
 * switches labels and the error message between the two modes, while one formula serves both.
 */
package com.garmerel.speakandgrow.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;

public class WPMActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout layoutImageViewBack;
    private TextView textViewTitle;
    private TextView txtSecs, txtMins;
    private Button btn_Reset, btn_Start, btn_calc_wpm;
    private Handler handler;
    private long startTime;
    private long totalTime = 0;
    /**
     * True while runnable is scheduled; start flips it, and it decides whether Reset,
     * back-confirmation and calculation treat the timer as stopped.
     */
    private boolean isRunning = false;
    private long milliSecondTime;
    private int seconds;
    private int minutes;
    private int milliseconds;
    private TextInputLayout input_layout_no_of_words;
    private TextInputLayout input_layout_radio;

    private TextInputEditText edttext_no_of_words;
    private RadioGroup radioGroupEventType;
    private RadioButton radiowpm;
    private RadioButton radiospm;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wpm);
        initialization();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The runnable reposts itself, so a running stopwatch is stopped with the screen.
        handler.removeCallbacks(runnable);
    }

    /**
     * Wires the views and listeners once from onCreate; handler is created here before any start
     * can post to it.
     */
    private void initialization() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);
        textViewTitle = findViewById(R.id.TextViewTitle);
        textViewTitle.setText(getString(R.string.nav_wpm));
        txtSecs = findViewById(R.id.txtSecs);
        txtMins = findViewById(R.id.txtMins);
        btn_Reset = findViewById(R.id.btn_Reset);
        btn_Start = findViewById(R.id.btn_Start);
        btn_calc_wpm = findViewById(R.id.btn_calc_wpm);
        btn_Start.setOnClickListener(this);
        btn_Reset.setOnClickListener(this);
        btn_calc_wpm.setOnClickListener(this);

        input_layout_no_of_words = findViewById(R.id.input_layout_no_of_words);
        input_layout_radio = findViewById(R.id.input_layout_radio);

        edttext_no_of_words = findViewById(R.id.edttext_no_of_words);
        edttext_no_of_words.setHint(getString(R.string.no_of_words));
        radioGroupEventType = findViewById(R.id.radioGroupEventType);
        radiowpm = findViewById(R.id.radiowpm);
        radiospm = findViewById(R.id.radiospm);

        handler = new Handler();
        addTextChangeListner();
        radioGroupEventType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Switching mode relabels the title, hint and button and clears any input error,
                // but keeps the typed count and the measured time.
                if (checkedId == R.id.radiowpm) {
                    textViewTitle.setText(getString(R.string.nav_wpm));
                    edttext_no_of_words.setHint(getString(R.string.no_of_words));
                    btn_calc_wpm.setText(getString(R.string.calculate_wpm));
                    input_layout_no_of_words.setErrorEnabled(false);

                } else if (checkedId == R.id.radiospm) {
                    textViewTitle.setText(getString(R.string.nav_spm));
                    edttext_no_of_words.setHint(getString(R.string.no_of_syllabus));
                    btn_calc_wpm.setText(getString(R.string.calculate_spm));
                    input_layout_no_of_words.setErrorEnabled(false);
                }
            }
        });
    }


    private void addTextChangeListner() {

        edttext_no_of_words.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable e) {
                // Checks the field on every edit, showing the error text of the current mode when
                // the field becomes empty and clearing it otherwise.
                validateEditText(e, input_layout_no_of_words, "Please Enter " + (radiowpm.isChecked() ? getString(R.string.no_of_words) : getString(R.string.no_of_syllabus)));
            }
        });
    }

    private void validateEditText(Editable editable, TextInputLayout textInputLayout, String message) {
        if (!TextUtils.isEmpty(editable)) {
            textInputLayout.setErrorEnabled(false);
            textInputLayout.setError(null);

        } else {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(message);
        }
    }

    public void back() {
        // Leaves at once when nothing was timed; otherwise asks for confirmation before discarding
        // the measured time.
        if (txtMins.getText().toString().equals("00") && txtSecs.getText().toString().equals("00")) {
            finish();
        } else {
            AlertDialogUtils.showDialog(WPMActivity.this, getString(R.string.alert_error), "Are you sure ?", new AlertDialogUtils.IYesDialog() {
                @Override
                public void DialogYesCallback() {
                    finish();
                }
            }, null, true, true, getString(R.string.yes), getString(R.string.no));

        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.LayoutImageViewBack: {
                back();
            }
            break;
            case R.id.btn_Reset: {
                // Clears the display only while stopped; while running the button is also disabled
                // by start.
                if (!isRunning) {
                    txtMins.setText("00");
                    txtSecs.setText("00");
                }
            }
            break;
            case R.id.btn_Start: {
                start();
            }
            break;


            case R.id.btn_calc_wpm: {
                // A zero display means nothing was timed, and it also keeps totalInSeconds above
                // zero in calculateWPMOrSPM.
                if (txtSecs.getText().toString().equals("00") && txtMins.getText().toString().equals("00")) {
                    AlertDialogUtils.showDialog(WPMActivity.this, getString(R.string.alert_error), "Please click on Start Button", null, null, true, false, getString(R.string.ok), getString(R.string.cancle));
                } else if (edttext_no_of_words.getText().toString().isEmpty()) {
                    edttext_no_of_words.requestFocus();
                    input_layout_no_of_words.setErrorEnabled(true);
                    input_layout_no_of_words.setError("Please Enter " + (radiowpm.isChecked() ? getString(R.string.no_of_words) : getString(R.string.no_of_syllabus)));
                } else {
                    // Stops the timer first, so the time read from the display is final and the
                    // buttons are re-enabled.
                    if (isRunning) {
                        start();
                    }

                    calculateWPMOrSPM();
                }
            }
        }

    }

    private void calculateWPMOrSPM() {
        int spm = 0;
        int wpm = 0;
        // Rebuilds the elapsed time from the displayed text, for example "01" and "30" give 60 +
        // 30 = 90 seconds.
        int totalInSeconds = Integer.valueOf(txtMins.getText().toString()) * 60 + Integer.valueOf(txtSecs.getText().toString());

        int numWords = Integer.valueOf(edttext_no_of_words.getText().toString());
        try {
            // Integer division rounds down: 150 words in 90 s give 9000 / 90 = 100, and 100 words
            // in 70 s give 6000 / 70 = 85; if the division throws, the result stays 0.
            wpm = (numWords * 60) / totalInSeconds;
        } catch (Exception e) {

        }

        String type = "WPM";
        if (radiowpm.isChecked()) {
            type = "WPM";
        } else {
            type = "SPM";
            spm = wpm;
            wpm = 0;
        }
        System.out.println("@@@ time:: " + txtMins.getText().toString() + ":" + txtSecs.getText().toString());
        System.out.println("@@@ numWords:: " + String.valueOf(numWords));
        System.out.println("@@@ wpm:: " + String.valueOf(wpm));
        System.out.println("@@@ spm:: " + String.valueOf(spm));
        System.out.println("@@@ type:: " + type);
        AlertDialogUtils.showDialog(WPMActivity.this, getString(radiowpm.isChecked() ? R.string.nav_wpm : R.string.nav_spm), String.valueOf(radiowpm.isChecked() ? wpm : spm), null, null, true, false, getString(R.string.ok), getString(R.string.cancle));


    }

    /**
     * Toggles the timer: stopping cancels the posted runnable and re-enables Reset and Calculate,
     * while starting disables both at half opacity.
     */
    public void start() {
        if (isRunning) {
            btn_Start.setText(getString(R.string.start));
            handler.removeCallbacks(runnable);
            isRunning = false;
            btn_Reset.setAlpha(1f);
            btn_Reset.setEnabled(true);
            btn_calc_wpm.setAlpha(1f);
            btn_calc_wpm.setEnabled(true);
        } else {
            btn_Start.setText(getString(R.string.stop));
            isRunning = true;
            // Each start measures from this new moment, so the display begins again at 00:00
            // instead of continuing from the previous run.
            startTime = SystemClock.uptimeMillis();
            handler.postDelayed(runnable, 0);
            btn_Reset.setAlpha(.5f);
            btn_Reset.setEnabled(false);
            btn_calc_wpm.setAlpha(.5f);
            btn_calc_wpm.setEnabled(false);
        }
    }

    Runnable runnable = new Runnable() {
        public void run() {
            // Elapsed uptime since start, for example 125300 ms gives 125 s, shown as minutes "02"
            // and seconds "05"; %02d only sets a minimum width, so 100 minutes or more show three
            // digits.
            milliSecondTime = SystemClock.uptimeMillis() - startTime;
            seconds = (int) (milliSecondTime / 1000);
            minutes = seconds / 60;
            seconds = seconds % 60;
            txtMins.setText(String.format("%02d", minutes));
            txtSecs.setText(String.format("%02d", seconds));
            // A delay of 0 reposts at once on the main thread, so the display refreshes as often
            // as the message queue allows until start or onDestroy removes the callback.
            handler.postDelayed(this, 0);
        }
    };
}
