package com.garmerel.speakandgrow.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garmerel.speakandgrow.R;

/**
 * Opened by DashboardActivity (which then finishes) when the server's android_version is above
 * this app's versionCode. It only says that the app needs updating.
 */
public class ActivityUpdateApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
    }
}
