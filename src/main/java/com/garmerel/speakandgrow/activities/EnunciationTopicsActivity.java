/*
 * Lists enunciation topics fetched from the server and opens the practice screen for the topic the
 * user taps. Each time the activity resumes, apiForEnunciationTopics checks connectivity, gets the
 * activity-scoped EnunciationViewModel, shows a progress dialog and observes the LiveData returned
 * for the saved user token. The observer dismisses the dialog and branches on the response code:
 * 200 binds a new EnunciationTopicsAdapter, 401 goes to the authentication-error dialog, and any
 * other code or a null model shows the not-found text with a dialog or toast. The adapter reports
 * taps through onOpenClick, which forwards the chosen topic in Intent extras.
 */
package com.garmerel.speakandgrow.activities;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.adapters.EnunciationTopicsAdapter;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.interfaces.IEnunciationItemClickSpecificItem;
import com.garmerel.speakandgrow.models.EnunciationTopicsModel;
import com.garmerel.speakandgrow.viewmodels.EnunciationViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing ObjectListener for Result lets the adapter call back into onOpenClick with the
 * tapped row's position and its Result.
 */
public class EnunciationTopicsActivity extends AppCompatActivity implements View.OnClickListener, IEnunciationItemClickSpecificItem.ObjectListener<EnunciationTopicsModel.Result> {

    private LinearLayout layoutImageViewBack;
    private TextView textViewTitle;
    private TextView textViewNoFound;
    private RecyclerView recyclerViewEnunciation;

    private EnunciationViewModel enunciationViewModel;
    private EnunciationTopicsAdapter enunciationTopicsAdapter;
    /**
     * Replaced by the server's result list on each 200 response and then handed to a new adapter.
     */
    private List<EnunciationTopicsModel.Result> resultList = new ArrayList<>();
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enunciation_topics);
        initialization();
    }

    private void initialization() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);
        textViewTitle = findViewById(R.id.TextViewTitle);
        textViewTitle.setText(getString(R.string.nav_enunciation));
        textViewNoFound = findViewById(R.id.textViewNoFound);
        textViewNoFound.setVisibility(View.GONE);
        recyclerViewEnunciation = findViewById(R.id.recyclerViewEnunciation);
        recyclerViewEnunciation.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting from onResume rather than onCreate reloads the topics every time the user
        // comes back to this screen, for example after returning from EnunciationActivity.
        apiForEnunciationTopics();
    }

    private void apiForEnunciationTopics() {
        // Two checks gate the request. With no connection the no-internet dialog is shown. With a
        // connection that isConnectedFast rejects, the slow-connection dialog is shown. In either
        // case no request is made and no progress dialog opens.
        if (NetworkUtils.checkNetworkConnections(this)) {
            if (NetworkUtils.isConnectedFast(this)) {

                // ViewModelProviders returns the same EnunciationViewModel for this activity on
                // every call, so repeated resumes reuse one instance.
                enunciationViewModel = ViewModelProviders.of(this).get(EnunciationViewModel.class);

                if (enunciationViewModel != null) {
                    // Opened before observing so it stays up until onChanged receives the first
                    // value.
                    ProgressUtils.ShowProgressDialog(this, "Please wait...");

                    enunciationViewModel.getEnunciationTopicsData(sharedPreferences.getString(Constant.USER_TOKEN, ""))
                            .observe(this, new Observer<EnunciationTopicsModel>() {
                                @Override
                                public void onChanged(@Nullable EnunciationTopicsModel enunciationTopicsModel) {
                                    // Dismissed before any branch so that every outcome below,
                                    // including a null model, leaves no progress dialog on screen.
                                    ProgressUtils.DismissProgressDialog(EnunciationTopicsActivity.this);

                                    if (enunciationTopicsModel != null) {
                                        if (enunciationTopicsModel.getCode() == 200) {
                                            // The message is set even on success, so the
                                            // placeholder already holds the server text if the
                                            // list turns out to be empty.
                                            textViewNoFound.setText(enunciationTopicsModel.getMessage());

                                            resultList = enunciationTopicsModel.getResult();
                                            // A non-empty list hides the placeholder. An empty
                                            // list shows the server message instead. Both paths
                                            // attach a fresh adapter, so rows from an earlier load
                                            // do not stay on screen.
                                            if (resultList.size() > 0) {
                                                textViewNoFound.setVisibility(View.GONE);

                                                enunciationTopicsAdapter = new EnunciationTopicsAdapter(
                                                        EnunciationTopicsActivity.this, resultList, EnunciationTopicsActivity.this);
                                                recyclerViewEnunciation.setAdapter(enunciationTopicsAdapter);
                                                enunciationTopicsAdapter.notifyDataSetChanged();
                                            } else {
                                                textViewNoFound.setText(enunciationTopicsModel.getMessage());
                                                textViewNoFound.setVisibility(View.VISIBLE);

                                                resultList.clear();
                                                enunciationTopicsAdapter = new EnunciationTopicsAdapter(
                                                        EnunciationTopicsActivity.this, resultList, EnunciationTopicsActivity.this);
                                                recyclerViewEnunciation.setAdapter(enunciationTopicsAdapter);
                                                enunciationTopicsAdapter.notifyDataSetChanged();
                                            }

                                        } else if (enunciationTopicsModel.getCode() == 401) {
                                            // The server message and the stored preferences are
                                            // passed to dialogForErrorAuthentication.
                                            AlertDialogUtils.dialogForErrorAuthentication(EnunciationTopicsActivity.this,
                                                    enunciationTopicsModel.getMessage(), sharedPreferences);
                                        } else {
                                            // Any other code shows the placeholder and a dialog
                                            // titled Message that holds the server text.
                                            textViewNoFound.setVisibility(View.VISIBLE);
                                            AlertDialogUtils.showDialog(EnunciationTopicsActivity.this,
                                                    "Message", enunciationTopicsModel.getMessage(),
                                                    null, null, false, false,
                                                    getString(R.string.ok), getString(R.string.cancle));
                                        }
                                    } else {
                                        // A null model is treated as a connection failure: the
                                        // placeholder is shown and a short toast reports that the
                                        // server could not be reached.
                                        textViewNoFound.setVisibility(View.VISIBLE);
                                        Toast.makeText(EnunciationTopicsActivity.this, "Unable to connect to server",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            } else {
                AlertDialogUtils.showDialog(EnunciationTopicsActivity.this, getString(R.string.slow_connection),
                        getString(R.string.slow_connection_message), null, null, false,
                        false, getString(R.string.ok), getString(R.string.cancle));
            }
        } else {
            AlertDialogUtils.showDialog(EnunciationTopicsActivity.this, getResources().getString(R.string.no_internet_title),
                    getResources().getString(R.string.no_internet_description), null, null, false,
                    false, getString(R.string.ok), getString(R.string.cancle));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LayoutImageViewBack) {
            finish();
        }
    }

    @Override
    public void onOpenClick(int position, EnunciationTopicsModel.Result obj, View view) {
        // The topic name, script and script id are passed as the extras title, description and id.
        // EnunciationActivity has to read these same keys.
        Intent intent = new Intent(this, EnunciationActivity.class);
        intent.putExtra("title", obj.getTopic_name());
        intent.putExtra("description", obj.getScript());
        intent.putExtra("id", obj.getScript_id());
        startActivity(intent);
    }
}
