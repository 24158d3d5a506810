/*
 * Shows a WPM report list screen with a back button and a date-range filter dialog. onCreate wires
 * the views and binds a WPMReportAdapter to resultList. onResume and both dialog buttons call
 * apiCallingWPMReport, passing null for no filter or a WPMReportModel holding the chosen dates.
 * Each date field opens a DatePickerDialog through setFromDateCalendarInstance, which keeps the
 * picked day in the shared myFromCalendar field and writes it back to that field as yyyy-MM-dd.
 */
package com.garmerel.speakandgrow.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.adapters.WPMReportAdapter;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.interfaces.IWPMItemClickSpecificItem;
import com.garmerel.speakandgrow.models.WPMReportModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WPMReportActivity extends AppCompatActivity implements View.OnClickListener, IWPMItemClickSpecificItem.ObjectListener<WPMReportModel.Result> {

    private LinearLayout layoutImageViewBack;
    private TextView textViewNoFound, textViewTitle;
    private LinearLayout LayoutImageViewFilter;

    /**
     * The adapter is given this same list object, so the RecyclerView shows whatever this list
     * holds.
     */
    private List<WPMReportModel.Result> resultList = new ArrayList<>();
    private RecyclerView recyclerViewWPM;
    private DatePickerDialog fromDate;
    /**
     * Shared by both date fields: each tap on either field replaces it with a fresh instance
     * before its picker opens.
     */
    private Calendar myFromCalendar;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wpmreport);
        intitialization();
    }

    private void intitialization() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);

        textViewTitle = findViewById(R.id.TextViewTitle);
        // The title joins two string resources with a single space between them.
        textViewTitle.setText(getString(R.string.nav_wpm) + " " + getString(R.string.report));

        LayoutImageViewFilter = findViewById(R.id.LayoutImageViewFilter);
        LayoutImageViewFilter.setOnClickListener(this);
        // The filter icon is made visible here, so the filter is reachable only after this setup
        // has run.
        LayoutImageViewFilter.setVisibility(View.VISIBLE);

        textViewNoFound = findViewById(R.id.textViewNoFound);
        // The empty-state text starts hidden.
        textViewNoFound.setVisibility(View.GONE);

        recyclerViewWPM = findViewById(R.id.recyclerViewWPM);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewWPM.setLayoutManager(linearLayoutManager);
        WPMReportAdapter wpmReportAdapter = new WPMReportAdapter(this, resultList, this);
        recyclerViewWPM.setAdapter(wpmReportAdapter);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by their resource ids; a click on any other view does nothing.
        switch (v.getId()) {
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
        // A transparent window background lets the template layout draw its own background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.template_date_filter);
        dialog.setCancelable(false);
        // Touching outside the dialog closes it, while the two buttons close it by calling
        // dismiss.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag with a bitwise AND so the other window flags stay as they were.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // The dialog spans the full screen width, and its height follows its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final TextInputEditText edttext_from_date = dialog.findViewById(R.id.edttext_from_date);
        final TextInputEditText edttext_to_date = dialog.findViewById(R.id.edttext_to_date);
        final Button buttonDone = dialog.findViewById(R.id.btn_done);
        final Button buttonClear = dialog.findViewById(R.id.btn_clear);


        // Both date fields open a picker on tap and share one method, which writes the picked date
        // back into the tapped field.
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

        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing empties both fields and then requests the report with null, the same
                // unfiltered request that onResume makes.
                dialog.dismiss();

                edttext_from_date.setText("");
                edttext_to_date.setText("");
                apiCallingWPMReport(null);
            }
        });

        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                WPMReportModel model = new WPMReportModel();
                // Only a non-empty field is copied into the model, so a single bound, from or to,
                // can be sent alone.
                if (!edttext_from_date.getText().toString().isEmpty()) {
                    model.setFrom_date(edttext_from_date.getText().toString());
                }
                if (!edttext_to_date.getText().toString().isEmpty()) {
                    model.setTo_date(edttext_to_date.getText().toString());
                }
                // When both fields are empty the model is dropped and null is passed, matching the
                // Clear button.
                if (edttext_from_date.getText().toString().isEmpty() && edttext_to_date.getText().toString().isEmpty()) {
                    apiCallingWPMReport(null);
                } else {
                    apiCallingWPMReport(model);
                }
            }
        });

        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including right after onCreate, and always uses no
        // date filter.
        apiCallingWPMReport(null);
    }

    private void apiCallingWPMReport(WPMReportModel model) {

        // The follow-up connection check is reached only when checkNetworkConnections returns
        // true.
        if (NetworkUtils.checkNetworkConnections(this)) {
            NetworkUtils.isConnectedFast(this);
        }

    }

    private void setFromDateCalendarInstance(final TextInputEditText editText) {

        // Starts the picker on today's date from the current calendar.
        myFromCalendar = Calendar.getInstance();

        int mYear = myFromCalendar.get(Calendar.YEAR);
        int mMonth = myFromCalendar.get(Calendar.MONTH);
        int mDay = myFromCalendar.get(Calendar.DAY_OF_MONTH);

        fromDate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored
                // unchanged; month 0 is then formatted as "01".
                myFromCalendar.set(year, monthOfYear, dayOfMonth);
                updateFromLabel(editText);
            }
        }, mYear, mMonth, mDay);

        fromDate.show();
    }

    private void updateFromLabel(TextInputEditText editText) {

        // Locale.US keeps the digits ASCII whatever the device locale.
        SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        editText.setText(sdfFrom.format(myFromCalendar.getTime()));
    }

    @Override
    public void onOpenClick(int id, WPMReportModel.Result object, View view) {

    }


}
