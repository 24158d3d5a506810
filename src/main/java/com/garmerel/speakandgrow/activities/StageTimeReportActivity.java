/*
 * Shows the signed-in user's stage-time report: totals for audience, speeches and time, plus a
 * list of entries. The data comes from StageTimeViewModel, using the token from the default shared
 * preferences. onResume loads the report with no filter. The date filter dialog reloads it with a
 * StageTimeReportModel holding the chosen from/to dates. Deleting a row, reported by the adapter
 * through onDeleteClick, asks for confirmation and calls the delete API; on success the whole
 * report is fetched again. Every request is gated by a connectivity check and a speed check, and
 * it shows a progress dialog that the response observer dismisses.
 */
package com.garmerel.speakandgrow.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.adapters.StageTimeReportAdapter;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.interfaces.IStageTimeItemClickSpecificItem;
import com.garmerel.speakandgrow.models.StageTimeDeleteModel;
import com.garmerel.speakandgrow.models.StageTimeReportModel;
import com.garmerel.speakandgrow.viewmodels.StageTimeViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for the back and filter buttons and as the adapter's item listener,
 * which is how delete taps on list rows arrive in onDeleteClick.
 */
public class StageTimeReportActivity extends AppCompatActivity implements  View.OnClickListener, IStageTimeItemClickSpecificItem.ObjectListener<StageTimeReportModel.Result> {
    private LinearLayout layoutImageViewBack;
    private TextView textViewTitle;
    private StageTimeViewModel stageTimeViewModel;
    private SharedPreferences sharedPreferences;
    private RecyclerView recyclerViewStageTime;
    private StageTimeReportAdapter stageTimeReportAdapter;
    /**
     * Holds the rows from the latest report response. On an empty response it is cleared in place,
     * so the list object that the previous adapter was given is emptied too.
     */
    private List<StageTimeReportModel.Result> resultList = new ArrayList<>();
    private TextView textViewNoFound;
    private LinearLayout LayoutImageViewFilter;
    /**
     * Shared by both date fields: each picker opening replaces it, and updateFromLabel reads it to
     * write the picked date.
     */
    private Calendar myFromCalendar;
    private DatePickerDialog fromDate;
    private TextView textViewTotalAudience;
    private TextView textViewTotalSpeeches;
    private TextView txtHours;

    private TextView txtMinutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage_time_report);
        intitialization();
    }

    /**
     * Binds views and wires the back and filter clicks only; no data is loaded here because
     * onResume runs after onCreate and makes the first request. The "no results" text starts
     * hidden until a response decides.
     */
    private void intitialization() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        LayoutImageViewFilter = findViewById(R.id.LayoutImageViewFilter);
        LayoutImageViewFilter.setOnClickListener(this);
        LayoutImageViewFilter.setVisibility(View.VISIBLE);
        layoutImageViewBack.setOnClickListener(this);
        textViewTitle = findViewById(R.id.TextViewTitle);
        textViewTitle.setText(getString(R.string.nav_stage_time)+" "+getString(R.string.report));
        recyclerViewStageTime = findViewById(R.id.recyclerViewStageTime);
        recyclerViewStageTime.setLayoutManager(new LinearLayoutManager(this));
        textViewNoFound = findViewById(R.id.textViewNoFound);
        textViewNoFound.setVisibility(View.GONE);
        textViewTotalAudience = findViewById(R.id.textViewTotalAudience);
        textViewTotalSpeeches = findViewById(R.id.textViewTotalSpeeches);

        txtMinutes = findViewById(R.id.txtMinutes);
        txtHours = findViewById(R.id.txtHours);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LayoutImageViewBack:
                finish();
                break;
            case R.id.LayoutImageViewFilter:
                //call filter data after dismiss dailog here
                openDateFilter();
                break;
        }
    }
    /**
     * Builds a fresh dialog on every open, so both date fields start empty and a previous filter
     * is not shown. Because it is neither cancelable nor closed by outside touches, only Done or
     * Clear dismiss it.
     */
    private void openDateFilter() {
        final Dialog dailog = new Dialog(this);
        dailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailog.setContentView(R.layout.template_date_filter);
        dailog.setCancelable(false);
        dailog.setCanceledOnTouchOutside(false);
        Window window = dailog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the dim flag so the report behind the dialog is not darkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dailog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final TextInputEditText edttext_from_date = dailog.findViewById(R.id.edttext_from_date);
        final TextInputEditText edttext_to_date = dailog.findViewById(R.id.edttext_to_date);
        Button btn_done = dailog.findViewById(R.id.btn_done);
        Button btn_clear = dailog.findViewById(R.id.btn_clear);


        // Both fields use the same picker helper, which writes the picked date back into whichever
        // field it was given.
        edttext_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFromDateCalendarInstance(edttext_from_date);
            }
        });
        edttext_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFromDateCalendarInstance(edttext_to_date);
            }
        });
        // Clear drops any filter: it empties the fields and reloads the unfiltered report, the
        // same request onResume makes.
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailog.dismiss();
                edttext_from_date.setText("");
                edttext_to_date.setText("");
                apiCallingStageTimeReport(null);

            }
        });
        // Done sets only the dates that were filled in. For example, picking just a from date
        // sends a model with from_date set and to_date left unset. Only when both fields are empty
        // is null sent, which matches the unfiltered request.
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailog.dismiss();
                //calling api based on date filter
                StageTimeReportModel model = new StageTimeReportModel();
               if (!edttext_from_date.getText().toString().isEmpty()){
                   model.setFrom_date(edttext_from_date.getText().toString());
               }
                if (!edttext_to_date.getText().toString().isEmpty()){
                    model.setTo_date(edttext_to_date.getText().toString());
                }
                if (edttext_from_date.getText().toString().isEmpty() && edttext_to_date.getText().toString().isEmpty()){
                    apiCallingStageTimeReport(null);
                }else {
                    apiCallingStageTimeReport(model);
                }
            }
        });
        dailog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, including the first start. Coming back to
        // this screen therefore always shows the unfiltered report, even if a filter was applied
        // before.
        apiCallingStageTimeReport(null);
    }

    /**
     * A null body means no date filter. If there is no connection, or it fails the speed check, a
     * dialog is shown and no request is made. ViewModelProviders returns the same ViewModel
     * instance for this activity on each call.
     */
    private void apiCallingStageTimeReport(StageTimeReportModel body) {
        if (NetworkUtils.checkNetworkConnections(this)) {
            if (NetworkUtils.isConnectedFast(this)) {
                stageTimeViewModel = ViewModelProviders.of(this).get(StageTimeViewModel.class);
                if (null != stageTimeViewModel) {
                    ProgressUtils.ShowProgressDialog(this, "Please wait...");
                    // The token falls back to an empty string when none is stored.
                    stageTimeViewModel.submitStageTimeReportData(sharedPreferences.getString(Constant.USER_TOKEN, ""), body).observe(this, new Observer<StageTimeReportModel>() {
                        @Override
                        public void onChanged(@Nullable StageTimeReportModel submitSubscriptionModel) {
                            ProgressUtils.DismissProgressDialog(StageTimeReportActivity.this);
                            if (null != submitSubscriptionModel) {
                                if (submitSubscriptionModel.getCode() == 200) {
                                    // The server message is placed in the "no results" view on
                                    // success as well, so it is what appears when the list turns
                                    // out empty.
                                    textViewNoFound.setText(submitSubscriptionModel.getMessage());
                                    textViewTotalAudience.setText(submitSubscriptionModel.getTotalAudience());
                                    textViewTotalSpeeches.setText(submitSubscriptionModel.getTotalSpeech());


                                    // The total time is expected in hours:minutes form with a
                                    // colon; for example "3:45" splits into hours "3" and minutes
                                    // "45".
                                    String separated[] = submitSubscriptionModel.getTotalTime().split(":");
                                    txtHours.setText(separated[0]);
                                    txtMinutes.setText(separated[1]);

                                    // A new adapter is attached in both branches. In the empty
                                    // case the cleared list makes stale rows from an earlier
                                    // response disappear.
                                    if (submitSubscriptionModel.getResult().size() > 0) {
                                        textViewNoFound.setVisibility(View.GONE);
                                        resultList = submitSubscriptionModel.getResult();
                                        stageTimeReportAdapter = new StageTimeReportAdapter(StageTimeReportActivity.this, resultList, StageTimeReportActivity.this);
                                        recyclerViewStageTime.setAdapter(stageTimeReportAdapter);
                                        stageTimeReportAdapter.notifyDataSetChanged();
                                    } else {
                                        textViewNoFound.setVisibility(View.VISIBLE);
                                        //remove data from list
                                        resultList.clear();
                                        stageTimeReportAdapter = new StageTimeReportAdapter(StageTimeReportActivity.this, resultList, StageTimeReportActivity.this);
                                        recyclerViewStageTime.setAdapter(stageTimeReportAdapter);
                                        stageTimeReportAdapter.notifyDataSetChanged();
                                    }

                                } else if (submitSubscriptionModel.getCode() == 401) {
                                    AlertDialogUtils.dialogForErrorAuthentication(StageTimeReportActivity.this, submitSubscriptionModel.getMessage(), sharedPreferences);

                                } else {
                                    textViewNoFound.setVisibility(View.VISIBLE);
                                    AlertDialogUtils.showDialog(StageTimeReportActivity.this, "Message", submitSubscriptionModel.getMessage(), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                                }
                            } else {
                                textViewNoFound.setVisibility(View.VISIBLE);
                                Toast.makeText(StageTimeReportActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } else {
                AlertDialogUtils.showDialog(this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));

            }
        } else {
            AlertDialogUtils.showDialog(StageTimeReportActivity.this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
        }
    }

    /**
     * Runs when the adapter reports a delete tap. Connectivity is checked only after the user
     * confirms with Yes, and the delete is sent with the row's stage-time id.
     */
    @Override
    public void onDeleteClick(int position, final StageTimeReportModel.Result item, View view) {
        AlertDialogUtils.showDialog(this, "Delete", getString(R.string.delete_stage_time), new AlertDialogUtils.IYesDialog() {
            @Override
            public void DialogYesCallback() {
                if (NetworkUtils.checkNetworkConnections(StageTimeReportActivity.this)) {
                    if (NetworkUtils.isConnectedFast(StageTimeReportActivity.this)) {
                        callApiForDeleteReport(item.getStageTimeId(),position);
                    } else {
                        AlertDialogUtils.showDialog(StageTimeReportActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                    }
                } else {
                    AlertDialogUtils.showDialog(StageTimeReportActivity.this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                }
            }
        },null, false, true, getString(R.string.yes), getString(R.string.no));
    }
    /**
     * Sends a StageTimeDeleteModel carrying only the id. On code 200 the list is not edited
     * locally; the unfiltered report is fetched again, so the totals and the rows both come from
     * the server.
     */
    private void callApiForDeleteReport(String stageTimeId, int position) {
        stageTimeViewModel = ViewModelProviders.of(this).get(StageTimeViewModel.class);
        if (null != stageTimeViewModel) {
            ProgressUtils.ShowProgressDialog(this, "Please wait...");
            StageTimeDeleteModel stageTimeDeleteModel = new StageTimeDeleteModel();
            stageTimeDeleteModel.setStage_time_id(stageTimeId);
            //api calling
            stageTimeViewModel.submitStageTimeDeleteData(sharedPreferences.getString(Constant.USER_TOKEN,""), stageTimeDeleteModel).observe(this, new Observer<StageTimeDeleteModel>() {
                @Override
                public void onChanged(@Nullable StageTimeDeleteModel submitSubscriptionModel) {
                    ProgressUtils.DismissProgressDialog(StageTimeReportActivity.this);
                    if (null != submitSubscriptionModel) {
                        if (submitSubscriptionModel.getCode() == 200) {
                            Toast.makeText(StageTimeReportActivity.this, submitSubscriptionModel.getMessage(), Toast.LENGTH_LONG).show();
                            apiCallingStageTimeReport(null);

                        } else if (submitSubscriptionModel.getCode() == 401) {
                            AlertDialogUtils.dialogForErrorAuthentication(StageTimeReportActivity.this, submitSubscriptionModel.getMessage(), sharedPreferences);
                        } else {
                            AlertDialogUtils.showDialog(StageTimeReportActivity.this, "Message", submitSubscriptionModel.getMessage(), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));

                        }
                    } else {
                        Toast.makeText(StageTimeReportActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
    /**
     * Opens a date picker that starts on today's date. When a date is set, the picker stores it in
     * the shared calendar and then formats it into the given field.
     */
    private void setFromDateCalendarInstance(final TextInputEditText editText) {
        myFromCalendar = Calendar.getInstance();
        int mYear = myFromCalendar.get(Calendar.YEAR);
        final int mMonth = myFromCalendar.get(Calendar.MONTH);
        final int mDay = myFromCalendar.get(Calendar.DAY_OF_MONTH);
        fromDate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myFromCalendar.set(year, monthOfYear,
                        dayOfMonth);
                updateFromLabel(editText);
            }
        }, myFromCalendar
                .get(Calendar.YEAR), myFromCalendar
                .get(Calendar.MONTH),
                myFromCalendar.get(Calendar.DAY_OF_MONTH));

        fromDate.show();
    }
    /**
     * Locale.US keeps the digits and format fixed whatever the device locale is. The picker's
     * month is zero-based like Calendar's, so month 0, day 5 is written as "-01-05" after the
     * year.
     */
    private void updateFromLabel(TextInputEditText editText) {
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.US);
        editText.setText(
                myFormat.format(myFromCalendar.getTime()));
    }
}
