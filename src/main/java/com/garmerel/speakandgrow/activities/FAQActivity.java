/*
 * Fetches the FAQ list from the server each time the screen resumes and shows it as an accordion
 * in which at most one answer is open. apiCallingFAQ gates the request on connectivity and
 * observes the FAQViewModel LiveData for the saved user token. On a 200 response it rebuilds
 * resultList, turning every question into a parent whose child list holds its single answer.
 * faqExpandableList then binds a new FAQAdapter with an expand/collapse listener that uses
 * listCollapsedIndex to remember the open question. A 401 code, other codes and a null model lead
 * to dialogs, a toast or the not-found text.
 */
package com.garmerel.speakandgrow.activities;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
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
import com.garmerel.speakandgrow.adapters.FAQAdapter;
import com.garmerel.speakandgrow.custom_component.expandablesection.ExpandableRecyclerAdapter;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.models.FAQListModel;
import com.garmerel.speakandgrow.viewmodels.FAQViewModel;

import java.util.ArrayList;
import java.util.List;

public class FAQActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout layoutImageViewBack;
    private TextView textViewTitle;
    private TextView textViewNoFAQFound;
    private RecyclerView recyclerViewFAQ;

    private FAQViewModel faqViewModel;
    private FAQAdapter faqAdapter;
    /**
     * Parent rows for the expandable adapter, cleared and refilled on each 200 response.
     */
    private List<FAQListModel.ResultForTemp> resultList = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    /**
     * Position of the question recorded as open, or -1 when none is recorded. Only the
     * expand/collapse listener reads or changes it.
     */
    private int listCollapsedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        intitialization();
    }

    private void intitialization() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);
        textViewTitle = findViewById(R.id.TextViewTitle);
        textViewTitle.setText("FAQ");
        textViewNoFAQFound = findViewById(R.id.textViewNoFAQFound);
        textViewNoFAQFound.setVisibility(View.GONE);
        recyclerViewFAQ = findViewById(R.id.recyclerViewFAQ);
        recyclerViewFAQ.setLayoutManager(new LinearLayoutManager(this));

        // Fetched once during setup, because apiCallingFAQ runs on every resume and reuses this
        // field after checking it for null.
        faqViewModel = ViewModelProviders.of(this).get(FAQViewModel.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        apiCallingFAQ();
    }

    private void apiCallingFAQ() {
        if (NetworkUtils.checkNetworkConnections(FAQActivity.this)) {
            // The request runs only when both network checks pass. Otherwise the no-internet or
            // slow-connection dialog is shown and no progress dialog opens.
            if (NetworkUtils.isConnectedFast(FAQActivity.this)) {
                if (faqViewModel != null) {
                    // Stays up until the observer's first value arrives, and is dismissed again at
                    // the end of faqExpandableList.
                    ProgressUtils.ShowProgressDialog(FAQActivity.this, "Please wait...");
                    faqViewModel.getFAQListData(sharedPreferences.getString(Constant.USER_TOKEN, ""))
                            .observe(FAQActivity.this, new Observer<FAQListModel>() {
                                @Override
                                public void onChanged(@Nullable FAQListModel faqListModel) {
                                    ProgressUtils.DismissProgressDialog(FAQActivity.this);
                                    if (faqListModel != null) {
                                        if (faqListModel.getCode() == 200) {
                                            // Clearing first keeps the list to this response only.
                                            // Without it, each resume would append another copy of
                                            // every question.
                                            resultList.clear();
                                            // Each server result becomes a ResultForTemp parent
                                            // with the same id and question. Its answer is wrapped
                                            // in a one-element TempAnswer list, so the expandable
                                            // adapter shows it as the question's only child. For
                                            // example, three results give three parents, each with
                                            // exactly one child row.
                                            for (int index = 0; index < faqListModel.getResult().size(); index++) {
                                                FAQListModel.ResultForTemp obj = new FAQListModel.ResultForTemp();
                                                obj.setFaq_id(faqListModel.getResult().get(index).getFaq_id());
                                                obj.setFaq_question(faqListModel.getResult().get(index).getFaq_question());

                                                FAQListModel.TempAnswer obj1 = new FAQListModel.TempAnswer();
                                                List<FAQListModel.TempAnswer> list1 = new ArrayList<>();
                                                obj1.setFaq_answer(faqListModel.getResult().get(index).getFaq_answer());
                                                list1.add(obj1);

                                                obj.setTempAnswers(list1);

                                                resultList.add(obj);
                                            }

                                            // An empty result binds the empty list and shows the
                                            // server message.
                                            if (resultList.size() > 0) {
                                                textViewNoFAQFound.setVisibility(View.GONE);
                                                faqExpandableList(resultList);
                                            } else {
                                                textViewNoFAQFound.setText(faqListModel.getMessage());
                                                textViewNoFAQFound.setVisibility(View.VISIBLE);
                                                faqExpandableList(resultList);
                                            }
                                        } else if (faqListModel.getCode() == 401) {
                                            // Code 401 passes the server message and the stored
                                            // preferences to dialogForErrorAuthentication.
                                            AlertDialogUtils.dialogForErrorAuthentication(FAQActivity.this,
                                                    faqListModel.getMessage(), sharedPreferences);
                                        } else {
                                            // Any other code shows the placeholder and a dialog
                                            // titled Message that holds the server text.
                                            textViewNoFAQFound.setVisibility(View.VISIBLE);
                                            AlertDialogUtils.showDialog(FAQActivity.this,
                                                    "Message", faqListModel.getMessage(),
                                                    null, null, false, false,
                                                    getString(R.string.ok), getString(R.string.cancle));
                                        }
                                    } else {
                                        // A null model is treated as a connection failure: the
                                        // placeholder is shown and a short toast reports that the
                                        // server could not be reached.
                                        textViewNoFAQFound.setVisibility(View.VISIBLE);
                                        Toast.makeText(FAQActivity.this, "Unable to connect to server",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            } else {
                AlertDialogUtils.showDialog(FAQActivity.this, getString(R.string.slow_connection),
                        getString(R.string.slow_connection_message), null, null, false,
                        false, getString(R.string.ok), getString(R.string.cancle));
            }
        } else {
            AlertDialogUtils.showDialog(FAQActivity.this, getResources().getString(R.string.no_internet_title),
                    getResources().getString(R.string.no_internet_description), null, null, false,
                    false, getString(R.string.ok), getString(R.string.cancle));
        }
    }

    /**
     * Builds a new adapter over the given parents and attaches the listener before the adapter is
     * bound to the RecyclerView.
     */
    private void faqExpandableList(List<FAQListModel.ResultForTemp> resultList) {
        faqAdapter = new FAQAdapter(FAQActivity.this, resultList);
        faqAdapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
            @Override
            public void onListItemExpanded(int position) {
                // Expanding a different question while one is recorded collapses the recorded one
                // first, so only one answer stays visible. Trace: with -1, expanding 2 only
                // expands it and stores 2. Expanding 5 next collapses 2, expands 5 and stores 5.
                // Expanding 5 again while 5 is stored takes the else branch and only expands it.
                if ((listCollapsedIndex != position) && (listCollapsedIndex != -1)) {
                    faqAdapter.collapseParent(listCollapsedIndex);
                    faqAdapter.expandParent(position);
                    listCollapsedIndex = position;
                } else {
                    faqAdapter.expandParent(position);
                    listCollapsedIndex = position;
                }
            }

            @Override
            public void onListItemCollapsed(int position) {
                // With nothing recorded, the collapsed position is stored rather than collapsed.
                // Otherwise that position is collapsed and the record is reset. Trace: with 5
                // stored, collapsing 5 calls collapseParent(5) and resets to -1. With -1 stored,
                // collapsing 3 only stores 3, so a later expand of another position collapses 3.
                if (listCollapsedIndex == -1) {
                    listCollapsedIndex = position;
                } else {
                    faqAdapter.collapseParent(position);
                    listCollapsedIndex = -1;
                }
            }
        });
        recyclerViewFAQ.setAdapter(faqAdapter);
        faqAdapter.notifyDataSetChanged();
        // Dismissing here as well means the progress dialog is gone once the list is bound,
        // whether or not the list was empty.
        ProgressUtils.DismissProgressDialog(FAQActivity.this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LayoutImageViewBack) {
            finish();
        }
    }
}
