/*
 * Shows the speak-up report list for the signed-in user, fetched through SpeakUpViewModel with the
 * user token from default shared preferences. onCreate only wires views, and onResume loads the
 * unfiltered report. The filter icon opens a dialog whose two date fields are filled by a date
 * picker in yyyy-MM-dd form, and its Done or Clear button reloads with a filter model or with
 * null. Each response sets a new recycler adapter, shows the empty-state text, or opens an error
 * dialog, depending on its code. myFromCalendar is shared between the picker callback and the
 * label writer.
 */
package com.garmerel.speakandgrow.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.SharedPreferences;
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
import com.garmerel.speakandgrow.adapters.SpeakUpReportAdapter;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.interfaces.ISpeakUpItemClickSpecificItem;
import com.garmerel.speakandgrow.models.SpeakUpReportModel;
import com.garmerel.speakandgrow.viewmodels.SpeakUpViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click handler for the back and filter icons, and is the item listener given to every
 * adapter it creates.
 */
public class SpeakUpReportActivity extends AppCompatActivity implements View.OnClickListener, ISpeakUpItemClickSpecificItem.ObjectListener<SpeakUpReportModel.Result> {

    private LinearLayout layoutImageViewBack, LayoutImageViewFilter;
    private RecyclerView recyclerViewSpeakUp;
    /**
     * Reassigned to the response's result list on each successful load, so the list object differs
     * from one load to the next.
     */
    private List<SpeakUpReportModel.Result> resultList = new ArrayList<>();
    private SpeakUpReportAdapter speakUpReportAdapter;
    private SpeakUpViewModel speakUpViewModel;
    private SharedPreferences sharedPreferences;
    private TextView textViewTitle, textViewNoFound;
    /**
     * Written by the picker callback and read by updateFromLabel; it holds the date picked for
     * whichever field opened the picker last.
     */
    private Calendar myFromCalendar;
    private DatePickerDialog fromDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speakup_report);
        // Only finds views and sets listeners; the first load comes from onResume, which always
        // follows onCreate.
        intitialization();
    }

    private void intitialization() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);
        textViewTitle = findViewById(R.id.TextViewTitle);
        textViewTitle.setText(getString(R.string.nav_speak_up) + " " + getString(R.string.report));

        LayoutImageViewFilter = findViewById(R.id.LayoutImageViewFilter);
        LayoutImageViewFilter.setOnClickListener(this);
        LayoutImageViewFilter.setVisibility(View.VISIBLE);
        textViewNoFound = findViewById(R.id.textViewNoFound);
        // Stays hidden until a response has an empty list, a code other than 200 or 401, or no
        // body.
        textViewNoFound.setVisibility(View.GONE);
        recyclerViewSpeakUp = findViewById(R.id.recyclerViewSpeakUp);
        // No adapter is set here; a new one is created for each response with code 200.
        recyclerViewSpeakUp.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View view) {
        // Only the back and filter ids are handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.LayoutImageViewBack:
                finish();
                break;
            case R.id.LayoutImageViewFilter:
                openDateFilter();
                break;
        }
    }

    private void openDateFilter() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.template_date_filter);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Makes the dialog as wide as the screen, with its height following the inflated content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final TextInputEditText edttext_from_date = dialog.findViewById(R.id.edttext_from_date);
        final TextInputEditText edttext_to_date = dialog.findViewById(R.id.edttext_to_date);
        final Button buttonDone = dialog.findViewById(R.id.btn_done);
        final Button buttonClear = dialog.findViewById(R.id.btn_clear);

        edttext_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both date fields use the same picker helper, which writes the chosen date into
                // the field it is given.
                setFromDateCalendarInstance(edttext_from_date);
            }
        });
        edttext_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFromDateCalendarInstance(edttext_to_date);
            }
        });
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Each filter tap builds a new dialog with new fields, so earlier picks are never
                // kept between openings.
                edttext_from_date.setText("");
                edttext_to_date.setText("");
                // Passing null requests the report with no date range, which is the same request
                // made by onResume.
                apiCallingSpeakUpReport(null);
            }
        });
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SpeakUpReportModel speakUpReportModel = new SpeakUpReportModel();
                // Only non-empty fields are copied into the model, so a range with just a from
                // date leaves to_date unset.
                if (!edttext_from_date.getText().toString().isEmpty())
                    speakUpReportModel.setFrom_date(edttext_from_date.getText().toString());
                if (!edttext_to_date.getText().toString().isEmpty())
                    speakUpReportModel.setTo_date(edttext_to_date.getText().toString());
                // When both fields are empty, null is sent instead of an empty model.
                if (edttext_from_date.getText().toString().isEmpty() && edttext_to_date.getText().toString().isEmpty()) {
                    apiCallingSpeakUpReport(null);
                } else {
                    apiCallingSpeakUpReport(speakUpReportModel);
                }
            }
        });

        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so any date filter applied earlier
        // is dropped and the full report loads again.
        apiCallingSpeakUpReport(null);
    }

    private void apiCallingSpeakUpReport(SpeakUpReportModel speakUpReportModel) {
        // Connectivity is checked first and speed second; each failed check shows its own dialog,
        // and no request is sent.
        if (NetworkUtils.checkNetworkConnections(this)) {
            if (NetworkUtils.isConnectedFast(this)) {
                // ViewModelProviders returns the same instance for this activity on every call.
                speakUpViewModel = ViewModelProviders.of(this).get(SpeakUpViewModel.class);

                if (speakUpViewModel != null) {
                    ProgressUtils.ShowProgressDialog(this, "Please wait...");
                    // The observer is bound to this activity's lifecycle, so its callbacks stop
                    // once the activity is destroyed.
                    speakUpViewModel.getSpeakUpReportData(sharedPreferences.getString(Constant.USER_TOKEN, ""), speakUpReportModel).observe(this, new Observer<SpeakUpReportModel>() {
                        @Override
                        public void onChanged(@Nullable SpeakUpReportModel speakUpReportModel) {
                            // The progress dialog is closed before any branch, so it does not stay
                            // open on error paths.
                            ProgressUtils.DismissProgressDialog(SpeakUpReportActivity.this);
                            if (speakUpReportModel != null) {
                                // A code of 200 fills the list, 401 opens the authentication
                                // dialog with the preferences, other codes show the server
                                // message, and a null body shows a toast.
                                if (speakUpReportModel.getCode() == 200) {
                                    // The message is set before the size check, so the empty-state
                                    // view already holds it if the list turns out to be empty.
                                    textViewNoFound.setText(speakUpReportModel.getMessage());
                                    resultList = speakUpReportModel.getResult();
                                    if (resultList.size() > 0) {
                                        textViewNoFound.setVisibility(View.GONE);
                                        // A new adapter is built for every load instead of
                                        // updating the existing one with new data.
                                        speakUpReportAdapter = new SpeakUpReportAdapter(SpeakUpReportActivity.this, resultList, SpeakUpReportActivity.this);
                                        recyclerViewSpeakUp.setAdapter(speakUpReportAdapter);
                                        speakUpReportAdapter.notifyDataSetChanged();
                                    } else {
                                        textViewNoFound.setText(speakUpReportModel.getMessage());
                                        textViewNoFound.setVisibility(View.VISIBLE);
                                        // This clears the response's own list, because resultList
                                        // now refers to it.
                                        resultList.clear();
                                        speakUpReportAdapter = new SpeakUpReportAdapter(SpeakUpReportActivity.this, resultList, SpeakUpReportActivity.this);
                                        recyclerViewSpeakUp.setAdapter(speakUpReportAdapter);
                                        speakUpReportAdapter.notifyDataSetChanged();
                                    }
                                } else if (speakUpReportModel.getCode() == 401) {
                                    AlertDialogUtils.dialogForErrorAuthentication(SpeakUpReportActivity.this, speakUpReportModel.getMessage(), sharedPreferences);
                                } else {
                                    textViewNoFound.setVisibility(View.VISIBLE);
                                    AlertDialogUtils.showDialog(SpeakUpReportActivity.this, "Message", speakUpReportModel.getMessage(), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                                }
                            } else {
                                textViewNoFound.setVisibility(View.VISIBLE);
                                Toast.makeText(SpeakUpReportActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } else
                AlertDialogUtils.showDialog(this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
        } else
            AlertDialogUtils.showDialog(this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
    }

    @Override
    public void onOpenClick(int position, SpeakUpReportModel.Result model, View view) {

    }

    private void setFromDateCalendarInstance(final TextInputEditText editText) {
        // A fresh calendar is created on each open, so the picker starts on today and not on the
        // last picked date.
        myFromCalendar = Calendar.getInstance();
        int newYear = myFromCalendar.get(Calendar.YEAR);
        int newMonth = myFromCalendar.get(Calendar.MONTH);
        int newday_of_month = myFromCalendar.get(Calendar.DAY_OF_MONTH);
        fromDate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The month is zero-based, as Calendar expects, so it is passed through unchanged;
                // for example the fourth month arrives as 3 and is formatted as 04.
                myFromCalendar.set(year, month, dayOfMonth);
                updateFromLabel(editText);
            }

        }, myFromCalendar.get(Calendar.YEAR), myFromCalendar.get(Calendar.MONTH), myFromCalendar.get(Calendar.DAY_OF_MONTH));
        fromDate.show();
    }

    private void updateFromLabel(TextInputEditText editText) {
        // Locale.US keeps the digits ASCII on any device locale, and the pattern gives zero-padded
        // year-month-day text, which the Done handler sends as the filter value.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        editText.setText(dateFormat.format(myFromCalendar.getTime()));
    }
}
