/*
 * Shows the signed-in user's course list. On each onResume it requests the list through
 * CourseDetailViewModel with the stored user token. The observer then either fills the
 * RecyclerView with a new MyCourseListAdapter or shows a placeholder message. The activity is also
 * the adapter's item listener: a tapped row comes back to onOpenClick, which opens
 * CourseDetailActivity with the course id, name, purchase status and payment date. Connectivity
 * checks and response codes are handled as on the login screen, and 401 goes to the shared
 * authentication-error dialog.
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
import com.garmerel.speakandgrow.adapters.MyCourseListAdapter;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.interfaces.ICourseListItemClickSpecificItem;
import com.garmerel.speakandgrow.models.MyCourseListModel;
import com.garmerel.speakandgrow.viewmodels.CourseDetailViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to the adapter as the ObjectListener, so row taps arrive with the position and
 * that row's Result.
 */
public class MyCourseListActivity extends AppCompatActivity implements View.OnClickListener, ICourseListItemClickSpecificItem.ObjectListener<MyCourseListModel.Result> {
    private LinearLayout layoutImageViewBack;
    private TextView textViewTitle, textViewNoFound;
    private RecyclerView recyclerViewCourse;
    private MyCourseListAdapter courseListAdapter;
    /**
     * Starts empty and is replaced by the server's list on each 200 response.
     */
    private List<MyCourseListModel.Result> resultsList = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private CourseDetailViewModel courseDetailViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course_list);
        intitialization();
    }

    private void intitialization() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyCourseListActivity.this);
        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);

        textViewTitle = findViewById(R.id.TextViewTitle);
        textViewTitle.setText(getString(R.string.nav_my_courses));

        textViewNoFound = findViewById(R.id.textViewNoFound);
        // The placeholder stays hidden until a response shows there is nothing to list or the
        // request fails.
        textViewNoFound.setVisibility(View.GONE);

        recyclerViewCourse = findViewById(R.id.recyclerViewCourse);
        recyclerViewCourse.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Fetching here rather than in onCreate reloads the list every time the screen comes back to
     * the foreground, for example on return from CourseDetailActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        apiCallingCourseList();
    }

    private void apiCallingCourseList() {
        if (NetworkUtils.checkNetworkConnections(MyCourseListActivity.this)) {
            if (NetworkUtils.isConnectedFast(MyCourseListActivity.this)) {
                courseDetailViewModel = ViewModelProviders.of(MyCourseListActivity.this).get(CourseDetailViewModel.class);
                if (courseDetailViewModel != null) {
                    ProgressUtils.ShowProgressDialog(MyCourseListActivity.this, "Please wait...");
                    // An empty token is sent when none is stored.
                    courseDetailViewModel.getMyCourseListData(sharedPreferences.getString(Constant.USER_TOKEN, ""))
                            .observe(MyCourseListActivity.this, new Observer<MyCourseListModel>() {
                                @Override
                                public void onChanged(@Nullable MyCourseListModel myCourseListModel) {
                                    ProgressUtils.DismissProgressDialog(MyCourseListActivity.this);
                                    if (myCourseListModel != null) {
                                        if (myCourseListModel.getCode() == 200) {
                                            resultsList = myCourseListModel.getResult();
                                            // Each response builds a new adapter instead of
                                            // updating the old one. The empty branch installs one
                                            // too, so rows from an earlier load are cleared.
                                            if (resultsList.size() > 0) {
                                                textViewNoFound.setVisibility(View.GONE);
                                                courseListAdapter = new MyCourseListAdapter(MyCourseListActivity.this, resultsList, MyCourseListActivity.this);
                                                recyclerViewCourse.setAdapter(courseListAdapter);
                                                courseListAdapter.notifyDataSetChanged();
                                            } else {
                                                // With zero courses, the server's message becomes
                                                // the placeholder text.
                                                textViewNoFound.setText(myCourseListModel.getMessage());
                                                textViewNoFound.setVisibility(View.VISIBLE);
                                                courseListAdapter = new MyCourseListAdapter(MyCourseListActivity.this, resultsList, MyCourseListActivity.this);
                                                recyclerViewCourse.setAdapter(courseListAdapter);
                                            }
                                        } else if (myCourseListModel.getCode() == 401) {
                                            AlertDialogUtils.dialogForErrorAuthentication(MyCourseListActivity.this, myCourseListModel.getMessage(), sharedPreferences);
                                        } else {
                                            // For other codes, the placeholder is shown with its
                                            // current text and the server's message appears in a
                                            // dialog.
                                            textViewNoFound.setVisibility(View.VISIBLE);
                                            AlertDialogUtils.showDialog(MyCourseListActivity.this, "Message", myCourseListModel.getMessage(),
                                                    null, null, false, false, MyCourseListActivity.this.getString(R.string.ok), MyCourseListActivity.this.getString(R.string.cancle));
                                        }
                                    } else {
                                        textViewNoFound.setVisibility(View.VISIBLE);
                                        Toast.makeText(MyCourseListActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            } else {
                AlertDialogUtils.showDialog(MyCourseListActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message),
                        null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
            }
        } else {
            AlertDialogUtils.showDialog(MyCourseListActivity.this, getResources().getString(R.string.no_internet_title),
                    getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
        }
    }

    @Override
    public void onOpenClick(int position, MyCourseListModel.Result pos, View v) {
        Intent intent = new Intent(MyCourseListActivity.this, CourseDetailActivity.class);
        intent.putExtra("fromActivity", getString(R.string.nav_my_courses));
        intent.putExtra("courseId", pos.getCourseId());
        intent.putExtra("paidStatus", pos.getIsPurchasedCourse());
        intent.putExtra("title", pos.getCourseName());
        // The payment date is passed only for a purchased course (status "1") that has a date;
        // otherwise an empty string is passed, so the extra is always present.
        if (pos.getIsPurchasedCourse().equals("1") && pos.getPaymentDate() != null) {
            intent.putExtra("paymentDate", pos.getPaymentDate().toString());
        } else {
            intent.putExtra("paymentDate", "");
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back layout is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.LayoutImageViewBack:
                finish();
                break;
        }
    }
}
