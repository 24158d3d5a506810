/*
 * Shows one enunciation report read entirely from the launching Intent: a title, the script words,
 * the words captured from speech and an accuracy percentage. onCreate inflates the layout,
 * intitialization binds the views, and only then does getDataFromIntent fill them, because the
 * text views must be found before setText is called on them.
 */
package com.garmerel.speakandgrow.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmerel.speakandgrow.R;

public class EnunciationReportDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout layoutImageViewBack;
    private TextView textViewTitle;
    private LinearLayout LayoutTextViewAccuracy;
    private TextView TextViewAccuracy;
    private TextView txtSpeech, txtSpeechInput;
    private SharedPreferences sharedPreferences;

    private String title;
    private String script_words;
    private String enunciation_words;
    private String percentage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enunciation_report_detail);
        intitialization();
    }

    private void intitialization() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);
        textViewTitle = findViewById(R.id.TextViewTitle);

        LayoutTextViewAccuracy = findViewById(R.id.LayoutTextViewAccuracy);
        LayoutTextViewAccuracy.setVisibility(View.VISIBLE);
        TextViewAccuracy = findViewById(R.id.TextViewAccuracy);

        txtSpeech = findViewById(R.id.txtSpeech);
        txtSpeechInput = findViewById(R.id.txtSpeechInput);

        // Called last because it writes into the views looked up above.
        getDataFromIntent();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        // Each extra is read with getStringExtra, so a missing key gives null. setText shows empty
        // text for null, but the percentage is concatenated first, so a missing percentage appears
        // as the text null%.
        if (intent != null) {
            title = intent.getStringExtra("title");
            script_words = intent.getStringExtra("script_words");
            enunciation_words = intent.getStringExtra("enunciation_words");
            percentage = intent.getStringExtra("percentage");

            textViewTitle.setText(title);
            txtSpeech.setText(script_words);
            txtSpeechInput.setText(enunciation_words);
            TextViewAccuracy.setText(percentage + "%");
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back layout has this activity registered as its listener, so its id is the only
        // one handled.
        if (view.getId() == R.id.LayoutImageViewBack) {
            finish();
        }
    }
}
