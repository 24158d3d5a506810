/*
 * Shows one course's detail screen: the intent gives the course id, title, payment state, payment
 * date and the screen it was opened from, and a network-checked request through
 * CourseDetailViewModel then fetches the course. The reply fills a header, a description list and
 * an expandable list of video sections. onCreate runs intitialization, which binds views, reads
 * the intent and only then starts the request, because both the request and the rendering read the
 * extras that getDataFromIntent stores. Tapping a video row calls back into onOpenClick, which
 * picks the Vimeo or YouTube player and may record a view through the same view model. The expand
 * and collapse callbacks share listCollapsedIndex, so opening a section closes the one opened
 * before it.
 */
package com.garmerel.speakandgrow.activities;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.adapters.CourseDetailShowMoreAdapter;
import com.garmerel.speakandgrow.adapters.CourseDetailVideoSectionAdapter;
import com.garmerel.speakandgrow.custom_component.expandablesection.ExpandableRecyclerAdapter;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.DateUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.interfaces.ICourseListItemClickSpecificItem;
import com.garmerel.speakandgrow.models.CourseDetailInfoModel;
import com.garmerel.speakandgrow.models.CourseDetailModel;
import com.garmerel.speakandgrow.models.CourseDetailResultModel;
import com.garmerel.speakandgrow.models.CourseDetailSectionContentModel;
import com.garmerel.speakandgrow.models.CourseDetailSectionContentViewModel;
import com.garmerel.speakandgrow.models.CourseDetailSectionModel;
import com.garmerel.speakandgrow.viewmodels.CourseDetailViewModel;

import java.util.List;

/**
 * Acts as its own click listener for the back layout and buy button, and as the row listener the
 * video section adapter calls for each content item.
 */
public class CourseDetailActivity extends AppCompatActivity implements View.OnClickListener, ICourseListItemClickSpecificItem.ObjectListener<CourseDetailSectionContentModel> {

    private LinearLayout layoutImageViewBack;
    private TextView textViewTitle, textViewNoData, textCoursePurchasedDate;
    /**
     * paidStatus, fromActivity and paymentDate are dereferenced with equals and isEmpty and are
     * not null-checked, so the launching intent needs to carry all three.
     */
    private String title, fromActivity, courseId, paidStatus, paymentDate;
    private SharedPreferences sharedPreferences;
    /**
     * ViewModelProviders scopes this to the activity, so the later lookup in callAPIViewVideoEntry
     * returns the same instance.
     */
    private CourseDetailViewModel courseDetailViewModel;
    private RecyclerView recyclerViewDetail, recyclerViewDetailVideoList;
    /**
     * Kept as a field because the expand/collapse listener and onOpenClick both act on the adapter
     * after videoExpandableList builds it.
     */
    private CourseDetailVideoSectionAdapter courseDetailVideoSectionAdapter;
    private TextView txtDiscountPrice, textCourseTitle, textCourseAuthor;
    private Button btn_buy_now;
    private NestedScrollView nestedScrollView;
    private LinearLayout linearTitle;
    private LinearLayout linerBuyNow;
    private TextView textViewCourseSection;
    private View viewCourseSectionView;
    // index of the currently expanded section, -1 when none
    private int listCollapsedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_detail);

        //................Intitialization method.............
        intitialization();
    }

    //.....Intitialization method ..............
    private void intitialization() {
        // The header, section heading and divider start hidden and are shown only by
        // setDataToCourseDetail after a successful reply.
        linearTitle = findViewById(R.id.linearTitle);
        linearTitle.setVisibility(View.GONE);
        textViewCourseSection = findViewById(R.id.textViewCourseSection);
        viewCourseSectionView = findViewById(R.id.viewCourseSectionView);
        textViewCourseSection.setVisibility(View.GONE);
        viewCourseSectionView.setVisibility(View.GONE);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        textViewNoData = findViewById(R.id.textViewNoData);
        // The no-data text becomes visible only in the failure branches of the detail request.
        textViewNoData.setVisibility(View.GONE);

        textCoursePurchasedDate = findViewById(R.id.textCoursePurchasedDate);
        // Revealed later only when the payment date extra is a non-empty string.
        textCoursePurchasedDate.setVisibility(View.GONE);
        textCourseTitle = findViewById(R.id.textCourseTitle);
        textCourseAuthor = findViewById(R.id.textCourseAuthor);
        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);
        textViewTitle = findViewById(R.id.TextViewTitle);
        recyclerViewDetail = findViewById(R.id.recyclerViewDetail);
        // Each RecyclerView gets its own LinearLayoutManager, because one manager instance cannot
        // be attached to two lists.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewDetail.setLayoutManager(linearLayoutManager);

        recyclerViewDetailVideoList = findViewById(R.id.recyclerViewDetailVideoList);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        recyclerViewDetailVideoList.setLayoutManager(linearLayoutManager1);
        recyclerViewDetailVideoList.setItemAnimator(new DefaultItemAnimator());

        txtDiscountPrice = findViewById(R.id.txtDiscountPrice);
        btn_buy_now = findViewById(R.id.btn_buy_now);
        btn_buy_now.setOnClickListener(this);
        linerBuyNow = findViewById(R.id.linerBuyNow);
        nestedScrollView = findViewById(R.id.nestedScrollView);

        nestedScrollView.setVisibility(View.VISIBLE);

        // get the course data from the intent
        getDataFromIntent();

        // Must run after getDataFromIntent: the request body uses courseId and the reply handling
        // reads the other extras.
        apiCallingForCourseDetail();
    }

    //......get the course data from the intent.........
    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // These key strings must match the ones the launching screen puts into the intent.
            fromActivity = intent.getStringExtra("fromActivity");
            title = intent.getStringExtra("title");
            courseId = intent.getStringExtra("courseId");
            paidStatus = intent.getStringExtra("paidStatus");
            paymentDate = intent.getStringExtra("paymentDate");
            textViewTitle.setText(title);

            //..... showing status on buy now................
            if (paidStatus.equals("0") && fromActivity.equals(getString(R.string.nav_course_video))) {
                // The buy bar appears only for an unpaid course opened from the course-video
                // screen. For example, paidStatus "0" from that screen shows it, while paidStatus
                // "1" or a launch from any other screen hides it.
                linerBuyNow.setVisibility(View.VISIBLE);
                // 130 pixels of bottom padding give the scroll content room above the visible bar,
                // and the else branch resets the padding to zero.
                nestedScrollView.setPadding(0, 0, 0, 130);
            } else {
                linerBuyNow.setVisibility(View.GONE);
                nestedScrollView.setPadding(0, 0, 0, 0);
            }
        }
    }

    //....................onSaveInstanceState.............
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    //....onRestoreInstanceState...................
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    //........click listeners...........
    @Override
    public void onClick(View view) {
        // Only the back layout and the buy button register this listener. Any other id falls
        // through without effect.
        switch (view.getId()) {
            case R.id.LayoutImageViewBack:
                finish();
                break;
            case R.id.btn_buy_now:
                Toast.makeText(this, "Coming Soon", Toast.LENGTH_LONG).show();
                break;
        }
    }

    //....onResume.................
    @Override
    protected void onResume() {
        super.onResume();
    }

    //....Calling api for course detail.........
    private void apiCallingForCourseDetail() {
        // Two gates come first. No connection shows the no-internet dialog, and a connection
        // judged slow shows the slow-connection dialog. Both hide the scroll content and send no
        // request.
        if (NetworkUtils.checkNetworkConnections(CourseDetailActivity.this)) {
            if (NetworkUtils.isConnectedFast(CourseDetailActivity.this)) {
                nestedScrollView.setVisibility(View.VISIBLE);
                textViewNoData.setVisibility(View.GONE);
                courseDetailViewModel = ViewModelProviders.of(CourseDetailActivity.this).get(CourseDetailViewModel.class);

                CourseDetailModel courseDetailModel = new CourseDetailModel();
                courseDetailModel.setCourse_id(courseId);

                if (courseDetailViewModel != null) {
                    // The progress dialog is dismissed as soon as the reply arrives.
                    ProgressUtils.ShowProgressDialog(CourseDetailActivity.this, "Please wait...");
                    // The token falls back to an empty string when none is stored. The LiveData is
                    // observed with this activity as lifecycle owner, so onChanged runs on the
                    // main thread while the activity is active.
                    courseDetailViewModel.getCourseDetailData(sharedPreferences.getString(Constant.USER_TOKEN, ""), courseDetailModel).observe(this, new Observer<CourseDetailModel>() {
                        @Override
                        public void onChanged(@Nullable CourseDetailModel model) {
                            ProgressUtils.DismissProgressDialog(CourseDetailActivity.this);
                            if (model != null) {
                                // Only the first element of the result list is rendered. A 200
                                // reply with a null or empty list leaves the header hidden and
                                // shows no message.
                                if (model.getCode() == 200) {
                                    if (model.getResult() != null && model.getResult().size() > 0) {
                                        setDataToCourseDetail(model.getResult().get(0));
                                    }
                                } else {
                                    // A 401 goes to the authentication dialog along with the
                                    // preferences. Any other code hides the content, shows the
                                    // no-data text and shows the server message in a dialog.
                                    if (model.getCode() == 401) {
                                        AlertDialogUtils.dialogForErrorAuthentication(CourseDetailActivity.this, model.getMessage(), sharedPreferences);
                                    } else {
                                        nestedScrollView.setVisibility(View.GONE);
                                        textViewNoData.setVisibility(View.VISIBLE);
                                        AlertDialogUtils.showDialog(CourseDetailActivity.this, "Message", model.getMessage(), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                                    }
                                }
                            } else {
                                // A null model is treated as a failure to reach the server.
                                nestedScrollView.setVisibility(View.GONE);
                                textViewNoData.setVisibility(View.VISIBLE);
                                Toast.makeText(CourseDetailActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            } else {
                nestedScrollView.setVisibility(View.GONE);
                AlertDialogUtils.showDialog(CourseDetailActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
            }
        } else {
            nestedScrollView.setVisibility(View.GONE);
            AlertDialogUtils.showDialog(CourseDetailActivity.this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
        }
    }

    //...........Setting data to views.............
    private void setDataToCourseDetail(CourseDetailResultModel model) {

        //.............show price and buy button for unpaid course videos...............
        if (paidStatus.equals("0") && fromActivity.equals(getString(R.string.nav_course_video))) {
            // The price gets a currency sign prefix, e.g. a course price of 499 shows as the sign,
            // a space, then 499.
            txtDiscountPrice.setText("\u20B9 " + model.getCoursePrice());
            if (model.getCoursePaymentstatus().equals("free")) {
                // The strike-through flag is OR-ed into the existing paint flags, so the other
                // flags are kept. A course whose status is "free" keeps its price visible but
                // struck out, and any other status shows the get-it-now label.
                txtDiscountPrice.setPaintFlags(txtDiscountPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                btn_buy_now.setText("Free");
            } else {
                btn_buy_now.setText(getString(R.string.get_it_now));
            }
        }

        linearTitle.setVisibility(View.VISIBLE);
        textCourseTitle.setText(model.getCourseName());
        // Newlines pad the author text top and bottom. For example, author A, 12 lectures and time
        // 3h give a blank line, the created-by label and A, then the curriculum label with " (12)
        // Total (3h) ", then a trailing newline.
        textCourseAuthor.setText("\n" + getString(R.string.created_by) + " " + model.getCourseAuthorName() + "\n"
                + getString(R.string.curriculum_lect) + " (" + model.getCourseLectures() + ") Total (" + model.getCourseTime() + ") \n");

        // An empty paymentDate leaves the purchase line hidden. Otherwise DateUtils reformats it
        // after the "Purchased On: " label.
        if (!paymentDate.isEmpty()) {
            textCoursePurchasedDate.setVisibility(View.VISIBLE);
            textCoursePurchasedDate.setText("Purchased On: " + DateUtils.formatDate(paymentDate));
        }

        // setting data to recycler view of description.........
        if (model.getCourseInfo() != null) {
            // A null or empty info list hides the description list rather than attaching an empty
            // adapter.
            if (model.getCourseInfo().size() > 0) {
                recyclerViewDetail.setVisibility(View.VISIBLE);
                showMoreExpandableView(model.getCourseInfo());
            } else {
                recyclerViewDetail.setVisibility(View.GONE);
            }
        } else {
            recyclerViewDetail.setVisibility(View.GONE);
        }

        // setting data to recycler view of video list.........
        if (model.getSection() != null) {
            // The section heading and divider always take the same visibility as the video list in
            // all three branches.
            if (model.getSection().size() > 0) {
                recyclerViewDetailVideoList.setVisibility(View.VISIBLE);
                viewCourseSectionView.setVisibility(View.VISIBLE);
                textViewCourseSection.setVisibility(View.VISIBLE);

                videoExpandableList(model.getSection());
            } else {
                recyclerViewDetailVideoList.setVisibility(View.GONE);
                viewCourseSectionView.setVisibility(View.GONE);
                textViewCourseSection.setVisibility(View.GONE);
            }
        } else {
            recyclerViewDetailVideoList.setVisibility(View.GONE);
            viewCourseSectionView.setVisibility(View.GONE);
            textViewCourseSection.setVisibility(View.GONE);
        }


    }

    //..... setting data on recyclerview of Vidoe list.............
    private void videoExpandableList(List<CourseDetailSectionModel> modelList) {

        // The activity is passed both as context and as the row listener, so row taps reach
        // onOpenClick. fromActivity and paidStatus are handed to the adapter as well.
        courseDetailVideoSectionAdapter = new CourseDetailVideoSectionAdapter(CourseDetailActivity.this, modelList, fromActivity, CourseDetailActivity.this, paidStatus);
        courseDetailVideoSectionAdapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
            @Override
            public void onListItemExpanded(int position) {
                // Trace from index -1: expanding 2 takes the else branch, expands 2 and stores 2.
                // Expanding 5 next takes this branch, collapses 2, expands 5 and stores 5.
                // Expanding 5 again while it is stored takes the else branch.
                if (CourseDetailActivity.this.listCollapsedIndex != position && CourseDetailActivity.this.listCollapsedIndex != -1) {
                    //.............collapse the previously expanded index and expand the new one................
                    CourseDetailActivity.this.courseDetailVideoSectionAdapter.collapseParent(CourseDetailActivity.this.listCollapsedIndex);
                    CourseDetailActivity.this.courseDetailVideoSectionAdapter.expandParent(position);
                    CourseDetailActivity.this.listCollapsedIndex = position;
                } else {
                    CourseDetailActivity.this.courseDetailVideoSectionAdapter.expandParent(position);
                    CourseDetailActivity.this.listCollapsedIndex = position;
                }
            }

            @Override
            public void onListItemCollapsed(int position) {
                // When the index is -1 this only records the position. Otherwise it collapses the
                // given position and resets to -1, e.g. collapsing 5 after the trace above leaves
                // the index at -1.
                if (CourseDetailActivity.this.listCollapsedIndex == -1) {
                    CourseDetailActivity.this.listCollapsedIndex = position;
                } else {
                    CourseDetailActivity.this.courseDetailVideoSectionAdapter.collapseParent(position);
                    CourseDetailActivity.this.listCollapsedIndex = -1;
                }
            }
        });
        // Each rendered reply builds a new adapter and replaces any earlier one on the list.
        recyclerViewDetailVideoList.setAdapter(courseDetailVideoSectionAdapter);
        courseDetailVideoSectionAdapter.notifyDataSetChanged();
        ProgressUtils.DismissProgressDialog(CourseDetailActivity.this);
    }

    //........Setting data to course description........
    private void showMoreExpandableView(List<CourseDetailInfoModel> courseDetailInfoModels) {
        // A fresh description adapter is created for each reply and is not kept in a field.
        CourseDetailShowMoreAdapter courseDetailShowMoreAdapter = new CourseDetailShowMoreAdapter(CourseDetailActivity.this, courseDetailInfoModels);
        recyclerViewDetail.setAdapter(courseDetailShowMoreAdapter);
        courseDetailShowMoreAdapter.notifyDataSetChanged();
        ProgressUtils.DismissProgressDialog(CourseDetailActivity.this);
    }

    // ......Click lisstener for sublist item........
    @Override
    public void onOpenClick(int position, CourseDetailSectionContentModel object, View btnShowComments) {
        // Branches by launching screen. From the course-video screen, an unpaid course opens only
        // rows whose content status is "free", while a paid course opens every row. From my
        // courses, every row opens and is marked viewed. Any other fromActivity value does
        // nothing.
        if (fromActivity.equals(getString(R.string.nav_course_video))) {
            if (paidStatus.equals("0")) {
                if (object.getContentPaymentStatus().equals("free")) {
                    // Only the video types "vimeo" and "youtube" are handled. A row with any other
                    // type opens nothing.
                    if (object.getVideoType().equals("vimeo")) {
                        Intent intent = new Intent(CourseDetailActivity.this, VimeoPlayer.class);
                        // The extra keys, including the "videUrl" spelling, must match what the
                        // player activities read.
                        intent.putExtra("videUrl", object.getVideoLinkId());
                        intent.putExtra("course_content_id", object.getCourseContentId());
                        intent.putExtra("token", sharedPreferences.getString(Constant.USER_TOKEN, ""));
                        intent.putExtra("video_private_key", object.getVideo_private_key());
                        intent.putExtra("video_domain_name", object.getVideo_domain_name());

                        // Both tests already hold on this path, so apiCallYesNo is false here.
                        if (paidStatus.equals("0") && fromActivity.equals(getString(R.string.nav_course_video))) {
                            intent.putExtra("apiCallYesNo", false);
                        } else {
                            intent.putExtra("apiCallYesNo", true);
                        }
                        startActivity(intent);
                    } else if (object.getVideoType().equals("youtube")) {
                        // The view entry is sent only when both network checks pass, but the
                        // YouTube player starts either way. Vimeo rows call no view API here and
                        // instead pass the token and flag to the player.
                        if (NetworkUtils.checkNetworkConnections(CourseDetailActivity.this) && NetworkUtils.isConnectedFast(CourseDetailActivity.this)) {
                            callAPIViewVideoEntry(object.getCourseContentId());
                        }

                        Intent intent = new Intent(CourseDetailActivity.this, YoutubeVideoActivity.class);
                        intent.putExtra("videUrl", object.getVideoLinkId());
                        intent.putExtra("course_content_id", object.getCourseContentId());
                        startActivity(intent);
                    }
                } else {
                    // Non-free content in an unpaid course only shows its title in a toast and
                    // starts no player.
                    Toast.makeText(CourseDetailActivity.this, object.getContentTitle(), Toast.LENGTH_LONG).show();
                }
            } else {
                if (object.getVideoType().equals("vimeo")) {
                    Intent intent = new Intent(CourseDetailActivity.this, VimeoPlayer.class);
                    intent.putExtra("videUrl", object.getVideoLinkId());
                    intent.putExtra("course_content_id", object.getCourseContentId());
                    intent.putExtra("token", sharedPreferences.getString(Constant.USER_TOKEN, ""));
                    intent.putExtra("video_private_key", object.getVideo_private_key());
                    intent.putExtra("video_domain_name", object.getVideo_domain_name());

                    // paidStatus is not "0" on this path, so the flag is true here.
                    if (paidStatus.equals("0") && fromActivity.equals(getString(R.string.nav_course_video))) {
                        intent.putExtra("apiCallYesNo", false);
                    } else {
                        intent.putExtra("apiCallYesNo", true);
                    }

                    startActivity(intent);
                } else if (object.getVideoType().equals("youtube")) {
                    if (NetworkUtils.checkNetworkConnections(CourseDetailActivity.this) && NetworkUtils.isConnectedFast(CourseDetailActivity.this)) {
                        callAPIViewVideoEntry(object.getCourseContentId());
                    }

                    Intent intent = new Intent(CourseDetailActivity.this, YoutubeVideoActivity.class);
                    intent.putExtra("videUrl", object.getVideoLinkId());
                    intent.putExtra("course_content_id", object.getCourseContentId());
                    startActivity(intent);
                }
            }
        } else if (fromActivity.equals(getString(R.string.nav_my_courses))) {
            if (object.getVideoType().equals("vimeo")) {
                Intent intent = new Intent(CourseDetailActivity.this, VimeoPlayer.class);
                intent.putExtra("videUrl", object.getVideoLinkId());
                intent.putExtra("course_content_id", object.getCourseContentId());
                intent.putExtra("token", sharedPreferences.getString(Constant.USER_TOKEN, ""));
                intent.putExtra("video_private_key", object.getVideo_private_key());
                intent.putExtra("video_domain_name", object.getVideo_domain_name());

                // The row is marked viewed locally and the whole adapter is refreshed, so the list
                // shows the change without a new detail request. A row already at "1" skips the
                // refresh.
                if (!object.getIs_viewed().equals("1")) {
                    object.setIs_viewed("1");
                    courseDetailVideoSectionAdapter.notifyDataSetChanged();
                }

                if (paidStatus.equals("0") && fromActivity.equals(getString(R.string.nav_course_video))) {
                    intent.putExtra("apiCallYesNo", false);
                } else {
                    intent.putExtra("apiCallYesNo", true);
                }

                startActivity(intent);
            } else if (object.getVideoType().equals("youtube")) {
                if (NetworkUtils.checkNetworkConnections(CourseDetailActivity.this) && NetworkUtils.isConnectedFast(CourseDetailActivity.this)) {
                    callAPIViewVideoEntry(object.getCourseContentId());
                }

                if (!object.getIs_viewed().equals("1")) {
                    object.setIs_viewed("1");
                    courseDetailVideoSectionAdapter.notifyDataSetChanged();
                }

                Intent intent = new Intent(CourseDetailActivity.this, YoutubeVideoActivity.class);
                intent.putExtra("videUrl", object.getVideoLinkId());
                intent.putExtra("course_content_id", object.getCourseContentId());
                startActivity(intent);
            }
        }
    }

    //........Making API call for view entry of youtube video..........
    private void callAPIViewVideoEntry(String content_id) {
        // Returns the activity-scoped view model, and creates it if the detail request never
        // reached that step.
        courseDetailViewModel = ViewModelProviders.of(CourseDetailActivity.this).get(CourseDetailViewModel.class);
        CourseDetailSectionContentViewModel courseDetailSectionContentModel = new CourseDetailSectionContentViewModel();
        courseDetailSectionContentModel.setContent_id(content_id);

        if (courseDetailViewModel != null) {
            courseDetailViewModel.submitCourseVideoViewData(sharedPreferences.getString(Constant.USER_TOKEN, ""), courseDetailSectionContentModel).observe(this, new Observer<CourseDetailSectionContentViewModel>() {
                @Override
                public void onChanged(@Nullable CourseDetailSectionContentViewModel model) {
                    // A 200 reply needs no action. A 401 opens the authentication dialog, other
                    // codes show the server message, and a null reply passes without any message.
                    if (model != null) {
                        if (model.getCode() == 200) {
                        } else {
                            if (model.getCode() == 401) {
                                AlertDialogUtils.dialogForErrorAuthentication(CourseDetailActivity.this, model.getMessage(), sharedPreferences);
                            } else {
                                AlertDialogUtils.showDialog(CourseDetailActivity.this, "Message", model.getMessage(), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                            }
                        }
                    }
                }
            });
        }
    }
}
