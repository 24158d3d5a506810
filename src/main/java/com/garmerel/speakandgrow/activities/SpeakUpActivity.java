/*
 * Shows the speak-up screen, whose single button opens SpeakUpWithTimerActivity. On creation it
 * loads cached topics from a local table through SpeakUpTopicsDao. On a fast connection it also
 * requests the user's log count, which it stores in shared preferences under the key "0", and the
 * topic list. When the topic list arrives, local rows whose ids the server no longer returns are
 * deleted, existing rows are updated and new ones inserted. The in-memory list is then reloaded,
 * and the button checks that list to decide between opening the timer screen and showing a
 * no-topics dialog.
 */
package com.garmerel.speakandgrow.activities;

import android.app.ActivityOptions;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.app.AppController;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.models.SpeakUpLogCountModel;
import com.garmerel.speakandgrow.models.SpeakUpTopicsListModel;
import com.garmerel.speakandgrow.offline_database.SpeakUpTopics;
import com.garmerel.speakandgrow.offline_database.SpeakUpTopicsDao;
import com.garmerel.speakandgrow.viewmodels.SpeakUpViewModel;

import java.util.ArrayList;
import java.util.List;

public class SpeakUpActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor sharedPreferenceEditor;
    private SpeakUpViewModel speakUpViewModel;
    /**
     * Starts empty and is replaced by a full table query in initialization and again after each
     * sync. onClick tests only this list.
     */
    private List<SpeakUpTopics> speakUpdatumDBList = new ArrayList<>();
    /**
     * Replaced wholesale by the server result on each successful topics response.
     */
    private List<SpeakUpTopicsListModel.Result> speakUpdatumServerList = new ArrayList<>();
    private Toolbar toolbar;
    private Button btnAskMeAnything;
    private SpeakUpTopicsDao speakUpTopicsDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_up);
        initialization();
    }

    private void initialization() {
        context = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.nav_speak_up));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferenceEditor = sharedPreferences.edit();

        speakUpViewModel = ViewModelProviders.of(this).get(SpeakUpViewModel.class);
        speakUpTopicsDao = ((AppController) getApplication()).getDaoSession().getSpeakUpTopicsDao();
        // Loaded before any request, so the button works offline with whatever topics the last
        // sync stored.
        speakUpdatumDBList = speakUpTopicsDao.queryBuilder().list();

        // Both requests run only on a fast connection. Without one, the button uses the topics
        // already stored in the table.
        if (NetworkUtils.checkNetworkConnections(this) && NetworkUtils.isConnectedFast(this)) {
            getSpeakUpLogCount();
            // Both requests deliver their results later through observers. Until the topics
            // callback runs, clicks use the list just loaded from the table.
            getSpeakUpTopics();
        }

        btnAskMeAnything = findViewById(R.id.btnAskMeAnything);
        btnAskMeAnything.setOnClickListener(this);
    }

    private void getSpeakUpTopics() {

        if (speakUpViewModel != null) {
            // Uses the stored token, or an empty string if none was saved.
            speakUpViewModel.getSpeakUpTopicsListData(sharedPreferences.getString(Constant.USER_TOKEN, ""))
                    .observe(this, new Observer<SpeakUpTopicsListModel>() {
                        @Override
                        public void onChanged(@Nullable SpeakUpTopicsListModel model) {
                            if (model != null) {
                                if (model.getCode() == 200) {
                                    speakUpdatumServerList = model.getResult();
                                    // An empty server list skips the whole sync, so checkAndDelete
                                    // cannot wipe the table when the server returns no topics.
                                    if (speakUpdatumServerList.size() > 0) {

                                        // Stale rows are removed before the upsert loop, so the
                                        // loop only touches ids present in the server list.
                                        checkAndDelete(speakUpdatumServerList);

                                        for (int i = 0; i < speakUpdatumServerList.size(); i++) {
                                            // This object is used only in the insert branch, when
                                            // no row with this id exists yet.
                                            SpeakUpTopics data = new SpeakUpTopics();

                                            // A row found by topic id is updated in place,
                                            // otherwise a new row is inserted. Both paths set
                                            // sync_status to 1.
                                            SpeakUpTopics topics = speakUpTopicsDao.queryBuilder()
                                                    .where(SpeakUpTopicsDao.Properties.Topics_id.eq(speakUpdatumServerList.get(i).getSpeakup_id()))
                                                    .unique();
                                            if (topics != null) {
                                                topics.setTopics_id(speakUpdatumServerList.get(i).getSpeakup_id());
                                                topics.setTopics_name(speakUpdatumServerList.get(i).getTopic());
                                                topics.setSync_status(1);
                                                // Each updateInTx or insertInTx call covers one row,
                                                // so every topic is written in its own transaction.
                                                speakUpTopicsDao.updateInTx(topics);
                                            } else {
                                                data.setTopics_id(speakUpdatumServerList.get(i).getSpeakup_id());
                                                data.setTopics_name(speakUpdatumServerList.get(i).getTopic());
                                                data.setSync_status(1);
                                                speakUpTopicsDao.insertInTx(data);
                                            }
                                        }

                                        // Reloaded so that onClick sees the synced set, including
                                        // deletions and inserts.
                                        speakUpdatumDBList = speakUpTopicsDao.queryBuilder().list();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    // Removes local topics that are no longer present in the server list
    private void checkAndDelete(List<SpeakUpTopicsListModel.Result> speakUpdatumServerList) {
        // Ids are collected as strings, and rows or server entries with a null id are skipped, so
        // a local row with a null topic id is never deleted here.
        List<String> localList = new ArrayList<>();
        List<String> serverList = new ArrayList<>();
        List<String> removeFromDBList = new ArrayList<>();

        List<SpeakUpTopics> dbList = speakUpTopicsDao.queryBuilder().list();
        for (SpeakUpTopics data: dbList) {
            if(data.getTopics_id() != null) {
                localList.add(data.getTopics_id());
            }
        }
        for (SpeakUpTopicsListModel.Result data: speakUpdatumServerList) {
            if(data.getSpeakup_id() != null) {
                serverList.add(data.getSpeakup_id());
            }
        }

        // A nested scan compares every local id against every server id with TextUtils.equals. For
        // example, local [a, b, c] against server [b, c, d] deletes only a, and d is inserted
        // later by the caller's loop.
        for (String id: localList) {
            boolean isBool = false;
            for (String id1: serverList) {
                if(TextUtils.equals(id, id1)){
                    isBool = true;
                    break;
                }
            }
            if(!isBool) {
                // The row is fetched again by id before deleting. The null check skips an id whose
                // row no longer exists.
                SpeakUpTopics speakUpTopic = speakUpTopicsDao.queryBuilder()
                        .where(SpeakUpTopicsDao.Properties.Topics_id.eq(id))
                        .unique();
                if (speakUpTopic != null)
                    speakUpTopicsDao.delete(speakUpTopic);
            }
        }
    }

    /**
     * Only calls super, so returning to this screen does not refresh the topics or the count.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getSpeakUpLogCount() {
        if (speakUpViewModel != null) {
            speakUpViewModel.getSpeakUpLogCountData(sharedPreferences.getString(Constant.USER_TOKEN, ""))
                    .observe(this, new Observer<SpeakUpLogCountModel>() {
                        @Override
                        public void onChanged(@Nullable SpeakUpLogCountModel model) {
                            if (model != null) {
                                if (model.getCode() == 200) {
                                    // The total count is stored as an int under the preference key
                                    // "0", which onClick reads back with a default of 0.
                                    sharedPreferenceEditor.putInt("0", model.getTot_count());
                                    sharedPreferenceEditor.commit();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes through back(), and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            back();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Does not call super and finishes directly through back().
        back();
    }

    public void back() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAskMeAnything) {
            // Checks the in-memory list rather than querying the table again.
            if (speakUpdatumDBList.size() > 0) {
                Intent intent = new Intent(context, SpeakUpWithTimerActivity.class);
                // Passes 0 when no log count has been saved yet.
                intent.putExtra("count", sharedPreferences.getInt("0", 0));
                // A shared-element transition named "transition_ask_me_anything" is used only on
                // API 21 and above, and older versions start the activity without options.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options =
                            ActivityOptions.makeSceneTransitionAnimation(this, v, "transition_ask_me_anything");
                    startActivity(intent, options.toBundle());
                } else {
                    startActivity(intent);
                }
                // The fade animations are applied after the start call in both branches.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                AlertDialogUtils.showDialog(SpeakUpActivity.this, "Message", "We don't have any topics",
                        null, null,
                        false, false, getString(R.string.ok), getString(R.string.cancle));
            }
        }
    }
}
