/*
 * Lists the user's past enunciation attempts fetched through EnunciationViewModel, with an
 * optional from/to date filter and a tap-through to a detail screen. onResume reloads the
 * unfiltered list each time the screen becomes visible. The filter dialog reloads it with the
 * chosen dates, or with no filter when both fields are empty or cleared. Each response replaces
 * the adapter outright, and textViewNoFound shows the server message when the list is empty or the
 * call fails. The date fields are filled through a DatePickerDialog that writes the picked day
 * back into whichever field opened it.
 */
package com.garmerel.speakandgrow.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.adapters.EnunciationReportAdapter;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.interfaces.IEnunciationItemClickSpecificItem;
import com.garmerel.speakandgrow.models.EnunciationReportModel;
import com.garmerel.speakandgrow.viewmodels.EnunciationViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EnunciationReportActivity extends AppCompatActivity implements View.OnClickListener, IEnunciationItemClickSpecificItem.ObjectListener<EnunciationReportModel.Result> {

    private SharedPreferences sharedPreferences;
    private EnunciationViewModel enunciationViewModel;

    private LinearLayout layoutImageViewBack, LayoutImageViewFilter;
    private TextView textViewTitle, textViewNoFound;
    private RecyclerView recyclerViewEnunciation;
    private EnunciationReportAdapter enunciationReportAdapter;
    /**
     * Replaced by the list from each successful response, and the adapter is built over it.
     */
    private List<EnunciationReportModel.Result> resultList = new ArrayList<>();

    /**
     * Hold the picker and calendar of the latest date selection. The picker's listener reads
     * myFromCalendar when a date is set.
     */
    private DatePickerDialog fromDate;
    private Calendar myFromCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enunciation_report);
        intitialization();
    }

    private void intitialization() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);

        textViewTitle = findViewById(R.id.TextViewTitle);
        // The title is the two strings joined by a space.
        textViewTitle.setText(getString(R.string.nav_enunciation) + " " + getString(R.string.report));

        LayoutImageViewFilter = findViewById(R.id.LayoutImageViewFilter);
        LayoutImageViewFilter.setOnClickListener(this);
        // Shows the header's filter icon; its click opens the date filter dialog.
        LayoutImageViewFilter.setVisibility(View.VISIBLE);

        textViewNoFound = findViewById(R.id.textViewNoFound);
        // Stays hidden until a response comes back empty or fails.
        textViewNoFound.setVisibility(View.GONE);

        recyclerViewEnunciation = findViewById(R.id.recyclerViewEnunciation);
        recyclerViewEnunciation.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View view) {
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
        // A fresh dialog is built on each open, so a filter applied earlier is not shown back in
        // its fields.
        Dialog dialog = new Dialog(EnunciationReportActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.template_date_filter);

        dialog.setCancelable(false);
        // Touching outside closes the dialog without applying or clearing any filter.
        dialog.setCanceledOnTouchOutside(true);

        //for set alignment
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        //layout width and height
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //get views and set data
        TextInputEditText edttext_from_date = dialog.findViewById(R.id.edttext_from_date);
        TextInputEditText edttext_to_date = dialog.findViewById(R.id.edttext_to_date);
        Button btn_done = dialog.findViewById(R.id.btn_done);
        Button btn_clear = dialog.findViewById(R.id.btn_clear);

        // Both date fields share one picker routine. The field passed in is the one that receives
        // the picked date.
        edttext_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFromDateCalendarInstance(edttext_from_date);
            }
        });

        edttext_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFromDateCalendarInstance(edttext_to_date);
            }
        });

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing empties both fields and reloads the full list with no filter.
                dialog.dismiss();
                edttext_from_date.setText("");
                edttext_to_date.setText("");
                apiCallingEnunciationReport(null);
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //filterByAPI
                EnunciationReportModel enunciationReportModel = new EnunciationReportModel();
                // Each date is set only when its field is filled, so one-sided ranges are
                // possible. For example, filling only the to-date yields a model whose from_date
                // is left unset.
                if (!edttext_from_date.getText().toString().isEmpty()) {
                    enunciationReportModel.setFrom_date(edttext_from_date.getText().toString());
                }

                if (!edttext_to_date.getText().toString().isEmpty()) {
                    enunciationReportModel.setTo_date(edttext_to_date.getText().toString());
                }

                // With both fields empty, null is sent instead of an empty model, which is the
                // same request onResume makes.
                if (edttext_from_date.getText().toString().isEmpty() && edttext_to_date.getText().toString().isEmpty()) {
                    apiCallingEnunciationReport(null);
                } else {
                    apiCallingEnunciationReport(enunciationReportModel);
                }
            }
        });

        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with no filter on every return to the screen, so a filter applied earlier is
        // dropped when the activity resumes.
        apiCallingEnunciationReport(null);
    }

    private void apiCallingEnunciationReport(EnunciationReportModel enunciationReportModel) {
        // No connection and a slow connection each show their own dialog, and neither makes a
        // request.
        if (NetworkUtils.checkNetworkConnections(EnunciationReportActivity.this)) {
            if (NetworkUtils.isConnectedFast(EnunciationReportActivity.this)) {
                // The ViewModel is scoped to this activity, so each call reuses the same instance.
                enunciationViewModel = ViewModelProviders.of(EnunciationReportActivity.this).get(EnunciationViewModel.class);
                if (enunciationViewModel != null) {
                    ProgressUtils.ShowProgressDialog(this, "Please wait...");
                    // Passing null requests the unfiltered report. The token falls back to "" when
                    // none is stored.
                    enunciationViewModel.getEnunciationReportData(sharedPreferences.getString(Constant.USER_TOKEN, ""), enunciationReportModel)
                            .observe(EnunciationReportActivity.this, new Observer<EnunciationReportModel>() {
                                @Override
                                public void onChanged(@Nullable EnunciationReportModel enunciationReportModel) {
                                    ProgressUtils.DismissProgressDialog(EnunciationReportActivity.this);
                                    if (enunciationReportModel != null) {
                                        if (enunciationReportModel.getCode() == 200) {
                                            // The message is stored first so it is ready in case
                                            // the empty branch shows the view.
                                            textViewNoFound.setText(enunciationReportModel.getMessage());

                                            resultList = enunciationReportModel.getResult();
                                            if (resultList.size() > 0) {
                                                textViewNoFound.setVisibility(View.GONE);
                                                // A new adapter is set on each response rather than
                                                // updating the old one, so the list always matches
                                                // the latest call.
                                                enunciationReportAdapter = new EnunciationReportAdapter(EnunciationReportActivity.this, resultList, EnunciationReportActivity.this);
                                                recyclerViewEnunciation.setAdapter(enunciationReportAdapter);
                                                enunciationReportAdapter.notifyDataSetChanged();
                                            } else {
                                                textViewNoFound.setText(enunciationReportModel.getMessage());
                                                textViewNoFound.setVisibility(View.VISIBLE);
                                                // For an empty result, the no-data message is shown
                                                // and an empty adapter replaces any rows still on
                                                // screen from an earlier call.
                                                resultList.clear();
                                                enunciationReportAdapter = new EnunciationReportAdapter(EnunciationReportActivity.this, resultList, EnunciationReportActivity.this);
                                                recyclerViewEnunciation.setAdapter(enunciationReportAdapter);
                                                enunciationReportAdapter.notifyDataSetChanged();
                                            }
                                        } else if (enunciationReportModel.getCode() == 401) {
                                            AlertDialogUtils.dialogForErrorAuthentication(EnunciationReportActivity.this, enunciationReportModel.getMessage(), sharedPreferences);
                                        } else {
                                            // Other codes show the no-data view with whatever text
                                            // it last held, plus a dialog with the server message.
                                            textViewNoFound.setVisibility(View.VISIBLE);
                                            AlertDialogUtils.showDialog(EnunciationReportActivity.this, "Message",
                                                    enunciationReportModel.getMessage(),
                                                    null,
                                                    null,
                                                    false, false, getString(R.string.ok), getString(R.string.cancle));
                                        }
                                    } else {
                                        // A null value means no response came back, so the no-data
                                        // view and a toast are shown.
                                        textViewNoFound.setVisibility(View.VISIBLE);
                                        Toast.makeText(EnunciationReportActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            } else {
                AlertDialogUtils.showDialog(EnunciationReportActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
            }
        } else {
            AlertDialogUtils.showDialog(EnunciationReportActivity.this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
        }
    }

    private void setFromDateCalendarInstance(TextInputEditText editText) {
        // Each open starts the picker at today's date. The calendar is kept in a field because the
        // listener below writes the picked day into it.
        myFromCalendar = Calendar.getInstance();
        int year = myFromCalendar.get(Calendar.YEAR);
        int month = myFromCalendar.get(Calendar.MONTH);
        int day = myFromCalendar.get(Calendar.DAY_OF_MONTH);

        fromDate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based like Calendar's, so it is passed in unchanged.
                myFromCalendar.set(year, month, dayOfMonth);
                updateFromLabel(editText);
            }
        }, myFromCalendar.get(Calendar.YEAR), myFromCalendar.get(Calendar.MONTH), myFromCalendar.get(Calendar.DAY_OF_MONTH));

        fromDate.show();
    }

    //select date
    private void updateFromLabel(TextInputEditText editText) {
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the yyyy-MM-dd digits in ASCII whatever the device locale. Months are
        // zero-padded, so month index 2 prints as 03.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        editText.setText(sdf.format(myFromCalendar.getTime()));
    }

    @Override
    public void onOpenClick(int currentPosition, EnunciationReportModel.Result model, View view) {
        // Hands the row's topic, both word sets and the score to the detail screen under these
        // extra keys. No result is expected back.
        Intent intent = new Intent(EnunciationReportActivity.this, EnunciationReportDetailActivity.class);
        intent.putExtra("title", model.getTopic_name());
        intent.putExtra("enunciation_words", model.getEnunciation_words());
        intent.putExtra("script_words", model.getScript_words());
        intent.putExtra("percentage", model.getPercentage());
        startActivity(intent);
    }
}
