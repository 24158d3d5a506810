/*
 * Lists the user's videos in a vertical RecyclerView backed by MyVideosAdapter, with a back
 * control that closes the screen. onCreate inflates the layout and then wires the views. The
 * adapter is built from the activity context alone, and this screen passes it no list. The
 * empty-state text is hidden at the start, and nothing here shows it again.
 */
package com.garmerel.speakandgrow.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.adapters.MyVideosAdapter;

public class MyVideosActivity extends AppCompatActivity implements View.OnClickListener {
    //components
    private TextView textViewTitle, textViewNoFound;
    private LinearLayout layoutImageViewBack;
    private RecyclerView recyclerViewMyVideo;

    //objects
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_videos);

        intitialization();
    }

    private void intitialization() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyVideosActivity.this);
        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);

        textViewTitle = findViewById(R.id.TextViewTitle);
        textViewTitle.setText(getString(R.string.my_videos));

        //content
        textViewNoFound = findViewById(R.id.textViewNoFound);
        textViewNoFound.setVisibility(View.GONE);
        recyclerViewMyVideo = findViewById(R.id.recyclerViewMyVideo);
        // A LinearLayoutManager built with only a context lays rows out vertically, one below the
        // other.
        recyclerViewMyVideo.setLayoutManager(new LinearLayoutManager(MyVideosActivity.this));

        MyVideosAdapter adapter = new MyVideosAdapter(MyVideosActivity.this);
        recyclerViewMyVideo.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the back layout is registered with this listener, so its id is the only one
        // handled.
        switch (view.getId()) {
            case R.id.LayoutImageViewBack:
                finish();
                break;
        }
    }
}
