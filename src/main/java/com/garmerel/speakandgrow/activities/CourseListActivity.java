/*
 * Shows the signed-in user's course list in a vertical RecyclerView and opens a course's detail
 * screen when a row is tapped. Views are bound once in onCreate, while each onResume re-checks the
 * network and asks CourseDetailViewModel for the list using the token stored under
 * Constant.USER_TOKEN. The LiveData callback closes the progress dialog and picks one outcome from
 * the response: the list or an empty message on 200, the authentication helper on 401, a message
 * dialog on other codes, and a toast when no model arrives. Row taps reach onOpenClick because the
 * activity passes itself to each adapter it builds.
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
import com.garmerel.speakandgrow.adapters.CourseListAdapter;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.interfaces.ICourseListItemClickSpecificItem;
import com.garmerel.speakandgrow.models.CourseListModel;
import com.garmerel.speakandgrow.viewmodels.CourseDetailViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the back button's click listener and as the adapter's row listener typed to
 * CourseListModel.Result, so both kinds of tap end up in this class.
 */
public class CourseListActivity extends AppCompatActivity implements View.OnClickListener, ICourseListItemClickSpecificItem.ObjectListener<CourseListModel.Result> {

    private TextView textViewTitle;
    private LinearLayout layoutImageViewBack;
    private RecyclerView recyclerViewCourse;
    private SharedPreferences sharedPreferences;
    private CourseListAdapter courseListAdapter;
    private TextView textViewNoFound;
    /**
     * Starts empty and is replaced by the server's list on each 200 response; that same reference
     * is the one handed to the adapter.
     */
    private List<CourseListModel.Result> resultsList = new ArrayList<>();
    private CourseDetailViewModel courseDetailViewModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);

        intitialization();
    }

    /**
     * Binds the header and list views. The not-found text starts hidden so nothing shows before
     * the first response, and the list gets a vertical LinearLayoutManager here because a
     * RecyclerView draws nothing without a layout manager.
     */
    private void intitialization() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);
        textViewTitle = findViewById(R.id.TextViewTitle);
        textViewTitle.setText(getString(R.string.nav_course_video));
        textViewNoFound=findViewById(R.id.textViewNoFound);
        textViewNoFound.setVisibility(View.GONE);
        recyclerViewCourse=findViewById(R.id.recyclerViewCourse);
        recyclerViewCourse.setLayoutManager(new LinearLayoutManager(CourseListActivity.this));


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate repeats the request every time the screen comes
        // back to the foreground, for example after returning from CourseDetailActivity.
        apiCallingCourseList();
    }

    private void apiCallingCourseList() {
        // Two gates come before any request: no connection shows the no-internet dialog, and a
        // connection that NetworkUtils judges slow shows the slow-connection dialog. In both cases
        // nothing is loaded and no progress dialog appears.
        if (NetworkUtils.checkNetworkConnections(CourseListActivity.this)) {
            if (NetworkUtils.isConnectedFast(CourseListActivity.this)){
                courseDetailViewModel = ViewModelProviders.of(this).get(CourseDetailViewModel.class);
                if (courseDetailViewModel != null) {
                    // The progress dialog opened here is closed only inside onChanged, so it stays
                    // up until the LiveData delivers a value, null included.
                    ProgressUtils.ShowProgressDialog(CourseListActivity.this, "Please wait...");
                       // Observing with the activity as owner ties the callback to its lifecycle,
                       // so updates arrive only while it is at least started and the observer is
                       // dropped when it is destroyed.
                       courseDetailViewModel.getCourseListData(sharedPreferences.getString(Constant.USER_TOKEN, "")).observe(CourseListActivity.this, new Observer<CourseListModel>() {
                            @Override
                            public void onChanged(@Nullable CourseListModel courseListModel) {
                                ProgressUtils.DismissProgressDialog(CourseListActivity.this);
                                if (courseListModel != null) {
                                    if (courseListModel.getCode() == 200) {

                                        resultsList = courseListModel.getResult();
                                        // A non-empty result gets a new adapter with this activity
                                        // as the row click listener. An empty result shows the
                                        // server's message in the not-found text over an empty list.
                                        if (resultsList.size()>0){
                                            textViewNoFound.setVisibility(View.GONE);
                                            courseListAdapter=new CourseListAdapter(CourseListActivity.this,resultsList,CourseListActivity.this);
                                            recyclerViewCourse.setAdapter(courseListAdapter);
                                            courseListAdapter.notifyDataSetChanged();
                                        }else{
                                            textViewNoFound.setText(courseListModel.getMessage());
                                            textViewNoFound.setVisibility(View.VISIBLE);
                                            courseListAdapter=new CourseListAdapter(CourseListActivity.this,resultsList,CourseListActivity.this);
                                            recyclerViewCourse.setAdapter(courseListAdapter);
                                        }
                                    }else if (courseListModel.getCode()==401){
                                        // A 401 hands the server message and the shared
                                        // preferences to the authentication helper and leaves the
                                        // list untouched.
                                        AlertDialogUtils.dialogForErrorAuthentication(CourseListActivity.this, courseListModel.getMessage(), sharedPreferences);
                                    }else {
                                        // Any other code reveals the not-found text with whatever
                                        // it last held and shows the server message in a dialog.
                                        textViewNoFound.setVisibility(View.VISIBLE);
                                        AlertDialogUtils.showDialog(CourseListActivity.this, "Message", courseListModel.getMessage(), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                                    }
                                } else {
                                    // A null model is treated as a failed call.
                                    textViewNoFound.setVisibility(View.VISIBLE);
                                    Toast.makeText(CourseListActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                }
            } else {
                AlertDialogUtils.showDialog(CourseListActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
            }
        } else {
            AlertDialogUtils.showDialog(CourseListActivity.this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.LayoutImageViewBack:
                finish();
                break;
        }
    }

    /**
     * Builds the detail screen's extras from the tapped row; fromActivity carries the course-video
     * string so the detail screen can tell which list opened it.
     */
    @Override
    public void onOpenClick(int position, CourseListModel.Result item, View view) {
        Intent intent = new Intent(CourseListActivity.this, CourseDetailActivity.class);
        intent.putExtra("fromActivity", getString(R.string.nav_course_video));
        intent.putExtra("courseId", item.getCourseId());
        intent.putExtra("paidStatus", item.getIsPurchasedCourse());
        intent.putExtra("title", item.getCourseName());
        // paymentDate is always put. It is empty unless isPurchasedCourse is exactly "1" and a
        // date exists. For example, "0" gives "", "1" with a date gives that date's toString(),
        // and "1" with a null date gives "".
        if (!item.getIsPurchasedCourse().equals("1")) {
            intent.putExtra("paymentDate", "");
        } else {
            if (item.getPaymentDate()!=null){
               intent.putExtra("paymentDate", item.getPaymentDate().toString());
           }else{
               intent.putExtra("paymentDate","");
           }
        }
        startActivity(intent);
    }
}
