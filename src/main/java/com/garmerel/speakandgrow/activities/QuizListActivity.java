/*
 * Fetches the user's quiz list from the server each time the screen comes to the front and shows
 * it in a RecyclerView. apiCallingQuizList checks the network, sends the saved user token, and
 * rebuilds the adapter from the response, handling 200, 401, other codes and a null response
 * separately. Tapping a row opens the quiz's question screen, unless the quiz's attempted flag is
 * "1", in which case a dialog is shown instead.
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
import com.garmerel.speakandgrow.adapters.QuizListAdapter;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.interfaces.IQuizItemClickSpecificItem;
import com.garmerel.speakandgrow.models.QuizListModel;
import com.garmerel.speakandgrow.viewmodels.QuizViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the back-button listener and as the row listener handed to every adapter it creates,
 * so row taps arrive in onOpenClick.
 */
public class QuizListActivity extends AppCompatActivity implements View.OnClickListener, IQuizItemClickSpecificItem.ObjectListener<QuizListModel.Result> {

    // initialize all necessary variables
    private LinearLayout layoutImageViewBack;
    /**
     * textViewNoFound is shown when a load returns no quizzes or fails; for an empty result it
     * shows the server's message.
     */
    private TextView textViewTitle, textViewNoFound;
    private RecyclerView recyclerViewQuiz;

    // for API Call
    private QuizViewModel quizViewModel;

    // array list of type result
    private List<QuizListModel.Result> resultList = new ArrayList<>();

    // adapter is initialized
    private QuizListAdapter quizListAdapter;

    /**
     * Default preferences, read for the user token and passed to the authentication-error dialog.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_list);
        // Only views are bound here; the list is loaded in onResume.
        intitialization();
    }

    // initialize all variable according to the resources id
    private void intitialization() {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(QuizListActivity.this);

        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);

        textViewTitle = findViewById(R.id.TextViewTitle);
        textViewTitle.setText(getString(R.string.nav_quiz));

        textViewNoFound = findViewById(R.id.textViewNoFound);
        textViewNoFound.setVisibility(View.GONE);

        recyclerViewQuiz = findViewById(R.id.recyclerViewQuiz);
        recyclerViewQuiz.setLayoutManager(new LinearLayoutManager(QuizListActivity.this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a quiz fetches the list again, including each
        // quiz's attempted flag.
        apiCallingQuizList();
    }

    // check network connections
    private void apiCallingQuizList() {
        // The request is sent only when a connection exists and is judged fast; otherwise a dialog
        // is shown and the current list stays as it is.
        if (NetworkUtils.checkNetworkConnections(QuizListActivity.this)) {
            if (NetworkUtils.isConnectedFast(QuizListActivity.this)) {
                quizViewModel = ViewModelProviders.of(QuizListActivity.this).get(QuizViewModel.class);
                if (quizViewModel != null) {
                    // The progress dialog is dismissed first in onChanged, whatever the response.
                    ProgressUtils.ShowProgressDialog(QuizListActivity.this, "Please wait...");
                    quizViewModel.getQuizListData(sharedPreferences.getString(Constant.USER_TOKEN, "")).observe(this, new Observer<QuizListModel>() {
                        @Override
                        public void onChanged(@Nullable QuizListModel response) {
                            ProgressUtils.DismissProgressDialog(QuizListActivity.this);
                            if (response != null) {
                                if (response.getCode()==200){
                                    // array list is initialized and set data in the model
                                    resultList = response.getResult();
                                    if (resultList.size() > 0) {
                                        textViewNoFound.setVisibility(View.GONE);
                                        quizListAdapter = new QuizListAdapter(QuizListActivity.this, resultList, QuizListActivity.this);
                                        recyclerViewQuiz.setAdapter(quizListAdapter);
                                        quizListAdapter.notifyDataSetChanged();
                                    } else {
                                        resultList.clear();
                                        // The server message becomes the empty-state text.
                                        textViewNoFound.setText(response.getMessage());
                                        textViewNoFound.setVisibility(View.VISIBLE);
                                        quizListAdapter = new QuizListAdapter(QuizListActivity.this, resultList, QuizListActivity.this);
                                        recyclerViewQuiz.setAdapter(quizListAdapter);
                                        quizListAdapter.notifyDataSetChanged();
                                    }
                                }else if(response.getCode()==401){
                                    // A 401 response goes to the shared authentication-error
                                    // dialog along with the preferences.
                                    AlertDialogUtils.dialogForErrorAuthentication(QuizListActivity.this, response.getMessage(), sharedPreferences);
                                }else {
                                    textViewNoFound.setVisibility(View.VISIBLE);
                                    AlertDialogUtils.showDialog(QuizListActivity.this, "Message", response.getMessage(), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                                }
                            } else {
                                // A null response is treated as a connection failure.
                                textViewNoFound.setVisibility(View.VISIBLE);
                                Toast.makeText(QuizListActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } else {
                AlertDialogUtils.showDialog(QuizListActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
            }
        } else {
            AlertDialogUtils.showDialog(QuizListActivity.this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
        }
    }

    @Override
    public void onClick(View v) {
        // The back view is the only view registered with this listener.
        if (v.getId() == R.id.LayoutImageViewBack){
            finish();
        }
    }

    // for attempt a quiz
    @Override
    public void onOpenClick(int position, QuizListModel.Result item, View view) {
        // The connection is checked before a quiz opens, so the question screen is never started
        // while offline or on a slow link.
        if (NetworkUtils.checkNetworkConnections(QuizListActivity.this)) {
            if (NetworkUtils.isConnectedFast(QuizListActivity.this)) {
                // The flag is compared as the string "1"; any other value, such as "0", lets the
                // quiz open.
                if (item.getIs_attempted().equals("1")){
                    AlertDialogUtils.showDialog(QuizListActivity.this, getString(R.string.alert_error), getString(R.string.already_attempted), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                }else {
                    Intent intent = new Intent(QuizListActivity.this, QuizQuestionListActivity.class);
                    // The quiz name and id are passed as extras for the question screen.
                    intent.putExtra("quiz_name", item.getQuiz_name());
                    intent.putExtra("quiz_id",item.getQuiz_id());
                    startActivity(intent);
                }
            } else {
                AlertDialogUtils.showDialog(QuizListActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
            }
        } else {
            AlertDialogUtils.showDialog(QuizListActivity.this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
        }
    }
}
