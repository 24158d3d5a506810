package com.garmerel.speakandgrow.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garmerel.speakandgrow.R;

/**
 * Plays a YouTube lecture from CourseDetailActivity. The "videUrl" extra is the YouTube video id;
 * its embed page is loaded in a WebView. The caller has already posted the view entry for
 * "course_content_id", so this screen only plays.
 */
public class YoutubeVideoActivity extends AppCompatActivity {

    private static final String EMBED_URL = "https://www.youtube.com/embed/";

    private WebView webViewYoutube;
    private String videUrl = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_video);

        Intent intent = getIntent();
        if (intent != null) {
            videUrl = intent.getStringExtra("videUrl");
        }

        webViewYoutube = findViewById(R.id.webViewYoutube);
        // The embed player needs JavaScript, and a WebChromeClient to play its video.
        webViewYoutube.getSettings().setJavaScriptEnabled(true);
        webViewYoutube.setWebChromeClient(new WebChromeClient());
        webViewYoutube.loadUrl(EMBED_URL + videUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webViewYoutube.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webViewYoutube.onResume();
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView stops the playback when the screen closes.
        webViewYoutube.destroy();
        super.onDestroy();
    }
}
