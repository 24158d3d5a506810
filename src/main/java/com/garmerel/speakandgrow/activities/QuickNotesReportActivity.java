/*
 * Loads the signed-in user's quick notes report from the server and shows it as a list, with an
 * optional from/to date filter chosen in a custom dialog. onResume and the filter dialog both lead
 * into apiCallingQuickNotesReport, which checks the network, sends the saved user token with an
 * optional date model, and rebuilds the adapter from the response. Each row reports open, share
 * and delete clicks back to this activity. Open starts a preview screen with the note's text and
 * up to two media entries. Delete confirms, calls the delete endpoint and removes the row locally
 * by position.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.adapters.QuickNotesReportAdapter;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.interfaces.IQuickNotesItemClickSpecificItem;
import com.garmerel.speakandgrow.models.QuickNotesDeleteModel;
import com.garmerel.speakandgrow.models.QuickNotesReportModel;
import com.garmerel.speakandgrow.viewmodels.QuickNotesViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for the header views and as the item listener handed to every
 * adapter it builds, so row taps arrive in onOpenClick, onShareClick and onDeleteClick.
 */
public class QuickNotesReportActivity extends AppCompatActivity implements View.OnClickListener, IQuickNotesItemClickSpecificItem.ObjectListener<QuickNotesReportModel.Result> {

    // initialize all necessary variables
    private LinearLayout LayoutImageViewFilter, layoutImageViewBack;
    /**
     * textViewNoFound is shown when a load returns no rows or fails; after a successful load its
     * text is the server's message.
     */
    private TextView textViewTitle, textViewNoFound;
    private RecyclerView recyclerViewQuickNotes;

    // for API Call
    private QuickNotesViewModel quickNotesViewModel;

    // array list of type result
    private List<QuickNotesReportModel.Result> resultList = new ArrayList<>();

    // adapter is initialized
    private QuickNotesReportAdapter quickNotesReportAdapter;

    /**
     * Default preferences, read for the user token on every request and passed to the
     * authentication-error dialog on a 401 response.
     */
    private SharedPreferences sharedPreferences;

    // for data filter
    private Calendar myFromCalendar;
    /**
     * The from and to fields both reuse this picker and myFromCalendar; each tap replaces both
     * with new instances.
     */
    private DatePickerDialog fromDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_notes_report);
        // Only views and listeners are set up here; the first data load happens in onResume, which
        // runs after onCreate.
        intitialization();
    }

    // initialize all variable according to the resources id
    private void intitialization() {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(QuickNotesReportActivity.this);

        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);

        LayoutImageViewFilter = findViewById(R.id.LayoutImageViewFilter);
        LayoutImageViewFilter.setOnClickListener(this);
        LayoutImageViewFilter.setVisibility(View.VISIBLE);

        layoutImageViewBack.setOnClickListener(this);
        textViewTitle = findViewById(R.id.TextViewTitle);
        // The title is two string resources joined by a single space.
        textViewTitle.setText(getString(R.string.nav_quick_notes) +" "+ getString(R.string.report));

        textViewNoFound = findViewById(R.id.textViewNoFound);
        // Stays hidden until a load ends with no rows or with an error.
        textViewNoFound.setVisibility(View.GONE);

        recyclerViewQuickNotes = findViewById(R.id.recyclerViewQuickNotes);
        recyclerViewQuickNotes.setLayoutManager(new LinearLayoutManager(QuickNotesReportActivity.this));

    }

    @Override
    public void onClick(View v) {

        // on view click
        switch (v.getId()){

            // back press
            case R.id.LayoutImageViewBack:
                finish();
                break;

            // filter clicked
            case R.id.LayoutImageViewFilter:
                openDateFilter();
                break;

        }

    }

    /**
     * Builds a borderless dialog with a from field, a to field and Done/Clear buttons; the chosen
     * dates reach the server only through apiCallingQuickNotesReport.
     */
    private void openDateFilter() {
        final Dialog dialog = new Dialog(QuickNotesReportActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.template_date_filter);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // The dialog fills the screen width and is as tall as its content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final TextInputEditText edttext_from_date = dialog.findViewById(R.id.edttext_from_date);
        final TextInputEditText edttext_to_date = dialog.findViewById(R.id.edttext_to_date);

        Button btn_done = dialog.findViewById(R.id.btn_done);
        Button btn_clear = dialog.findViewById(R.id.btn_clear);

        edttext_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields use the same picker helper; the field passed in is the one that
                // receives the formatted date.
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
                dialog.dismiss();
                edttext_from_date.setText("");
                edttext_to_date.setText("");
                // Passing null sends the same unfiltered request that onResume sends.
                apiCallingQuickNotesReport(null);
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                QuickNotesReportModel quickNotesReportModel = new QuickNotesReportModel();

                // Only non-empty fields are copied, so choosing just a from date sends a model
                // whose to date is never set.
                if (edttext_from_date.getText().toString().isEmpty() == false){
                    quickNotesReportModel.setFrom_date(edttext_from_date.getText().toString());
                }

                if (edttext_to_date.getText().toString().isEmpty() == false){
                    quickNotesReportModel.setTo_date(edttext_to_date.getText().toString());
                }

                // When both fields are empty, null is sent instead of an empty model, matching the
                // unfiltered load.
                if (edttext_from_date.getText().toString().isEmpty() && edttext_to_date.getText().toString().isEmpty()){
                    apiCallingQuickNotesReport(null);
                }else {
                    apiCallingQuickNotesReport(quickNotesReportModel);
                }
            }
        });

        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes to the front, for example on return from the preview
        // screen, and always without a filter, so a date filter picked earlier is dropped.
        apiCallingQuickNotesReport(null);
    }

    // check network connections
    private void apiCallingQuickNotesReport(QuickNotesReportModel quickNotesReportModel) {
        // A request is sent only when a connection exists and is also judged fast; otherwise a
        // no-internet or slow-connection dialog is shown and nothing is loaded.
        if (NetworkUtils.checkNetworkConnections(QuickNotesReportActivity.this)) {
            if (NetworkUtils.isConnectedFast(QuickNotesReportActivity.this)) {
                // ViewModelProviders returns the same view model instance for this activity on
                // every call, so fetching it again here does not create a new one.
                quickNotesViewModel = ViewModelProviders.of(QuickNotesReportActivity.this).get(QuickNotesViewModel.class);
                if (quickNotesViewModel != null) {
                    // The progress dialog opens before the request and is dismissed first in
                    // onChanged, whatever the response.
                    ProgressUtils.ShowProgressDialog(QuickNotesReportActivity.this, "Please wait...");
                    quickNotesViewModel.submitQuickNotesReportData(sharedPreferences.getString(Constant.USER_TOKEN, ""), quickNotesReportModel).observe(this, new Observer<QuickNotesReportModel>() {
                        @Override
                        public void onChanged(@Nullable QuickNotesReportModel response) {
                            ProgressUtils.DismissProgressDialog(QuickNotesReportActivity.this);
                            if (response != null) {
                                if (response.getCode()==200){
                                    // The message is set before the size check, so an empty result
                                    // shows the server's own message.
                                    textViewNoFound.setText(response.getMessage());
                                    if (response.getResult().size() > 0) {

                                        // model data is set when the size of the array list is greater than 0
                                        textViewNoFound.setVisibility(View.GONE);
                                        resultList = response.getResult();
                                        // A new adapter is built around resultList on each load; a
                                        // later delete removes from this same list by position.
                                        quickNotesReportAdapter = new QuickNotesReportAdapter(QuickNotesReportActivity.this, resultList, QuickNotesReportActivity.this);
                                        recyclerViewQuickNotes.setAdapter(quickNotesReportAdapter);
                                        quickNotesReportAdapter.notifyDataSetChanged();
                                    } else {
                                        textViewNoFound.setVisibility(View.VISIBLE);
                                        resultList.clear();
                                        quickNotesReportAdapter = new QuickNotesReportAdapter(QuickNotesReportActivity.this, resultList, QuickNotesReportActivity.this);
                                        recyclerViewQuickNotes.setAdapter(quickNotesReportAdapter);
                                        quickNotesReportAdapter.notifyDataSetChanged();
                                    }
                                }else if(response.getCode()==401){
                                    // A 401 response goes to the shared authentication-error
                                    // dialog, which also receives the preferences.
                                    AlertDialogUtils.dialogForErrorAuthentication(QuickNotesReportActivity.this, response.getMessage(), sharedPreferences);
                                }else {
                                    // Any code other than 200 or 401 shows the empty-state view
                                    // and the server message in a dialog.
                                    textViewNoFound.setVisibility(View.VISIBLE);
                                    AlertDialogUtils.showDialog(QuickNotesReportActivity.this, "Message", response.getMessage(), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                                }
                            } else {
                                // A null response is treated as a connection failure.
                                textViewNoFound.setVisibility(View.VISIBLE);
                                Toast.makeText(QuickNotesReportActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } else {
                AlertDialogUtils.showDialog(QuickNotesReportActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
            }
        } else {
            AlertDialogUtils.showDialog(QuickNotesReportActivity.this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
        }
    }

    @Override
    public void onOpenClick(int position, QuickNotesReportModel.Result item, View view) {
        // Opens QuickNotesActivity in preview mode with the note's file name, text and id.
        Intent intent = new Intent(QuickNotesReportActivity.this, QuickNotesActivity.class);
        intent.putExtra("QuickNotesType", "QuickNotesPreview");
        intent.putExtra("input_text_filename", item.getNote_file_name());
        intent.putExtra("input_text", item.getNote());
        intent.putExtra("quickNotesId", item.getQuick_note_id());

        // Media files and their ids arrive as comma-separated strings; only the first two entries
        // are used and empty ones are skipped. For example, ",b" splits into "" and "b", so only
        // imageTwo is set, and "a,b,c" sets imageOne to a and imageTwo to b.
        String[] splitMedia = item.getMedia_file().split(",");
        String[] splitMediaId = item.getQuick_note_media_id().split(",");

        for (int j=0; j<splitMedia.length; j++){
            if (j==0 && !splitMedia[0].isEmpty()){
                intent.putExtra("imageOne", splitMedia[0]);
            }else if(j==1 && !splitMedia[1].isEmpty()){
                intent.putExtra("imageTwo", splitMedia[1]);
            }
        }

        // The ids are split on their own, so each image matches its id only by index in the two
        // strings.
        for (int k=0; k<splitMediaId.length; k++){
            if (k==0 && !splitMediaId[0].isEmpty()){
                intent.putExtra("imageOneId", splitMediaId[0]);
            }else if(k==1 && !splitMediaId[1].isEmpty()){
                intent.putExtra("imageTwoId", splitMediaId[1]);
            }
        }

        startActivity(intent);

    }

    @Override
    public void onShareClick(int position, QuickNotesReportModel.Result item, View view) {

        // share note name and text using another application
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // Plain-text send: the note's file name is the subject and its text is the body, and the
        // user picks the target app in a chooser.
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, item.getNote_file_name().toString());
        sendIntent.putExtra(Intent.EXTRA_TEXT, item.getNote().toString());
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    @Override
    public void onDeleteClick(final int position, final QuickNotesReportModel.Result item, View view) {
        // Nothing is deleted until the user confirms; the prompt names the note's file name.
        AlertDialogUtils.showDialog(QuickNotesReportActivity.this, "Delete", getString(R.string.delete_quick_notes)+" "+item.getNote_file_name()+"?", new AlertDialogUtils.IYesDialog() {
            @Override
            public void DialogYesCallback() {
                // The connection is checked again when the user confirms, with the same dialogs as
                // the list load.
                if (NetworkUtils.checkNetworkConnections(QuickNotesReportActivity.this)) {
                    if (NetworkUtils.isConnectedFast(QuickNotesReportActivity.this)) {
                        callApiForDeleteReport(item.getQuick_note_id(), position);
                    } else {
                        AlertDialogUtils.showDialog(QuickNotesReportActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                    }
                } else {
                    AlertDialogUtils.showDialog(QuickNotesReportActivity.this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                }
            }
        }, null, false, true, getString(R.string.yes),getString(R.string.no));

    }

    // for API calling quick notes delete
    private void callApiForDeleteReport(String quickNoteId, final int pos) {
        quickNotesViewModel = ViewModelProviders.of(QuickNotesReportActivity.this).get(QuickNotesViewModel.class);
        if (quickNotesViewModel != null) {
            ProgressUtils.ShowProgressDialog(QuickNotesReportActivity.this, "Please wait...");
            QuickNotesDeleteModel quickNotesDeleteModel = new QuickNotesDeleteModel();
            quickNotesDeleteModel.setQuick_note_id(quickNoteId);
            // The delete request carries only the note id and the saved user token.
            quickNotesViewModel.submitQuickNotesDeleteData(sharedPreferences.getString(Constant.USER_TOKEN, ""), quickNotesDeleteModel).observe(QuickNotesReportActivity.this, new Observer<QuickNotesDeleteModel>() {
                @Override
                public void onChanged(@Nullable QuickNotesDeleteModel response) {
                    ProgressUtils.DismissProgressDialog(QuickNotesReportActivity.this);
                    if (response != null) {
                        if (response.getCode()==200){
                            Toast.makeText(QuickNotesReportActivity.this,response.getMessage(), Toast.LENGTH_LONG).show();
                            // Removes the row by the position captured at click time, so this
                            // relies on resultList still being the adapter's list in the same
                            // order.
                            resultList.remove(pos);
                            quickNotesReportAdapter.notifyDataSetChanged();
                            if (resultList.size() == 0){
                                // After the last row is deleted, a fixed message replaces the
                                // server message that was shown on load.
                                textViewNoFound.setText("No Quick Notes Found");
                                textViewNoFound.setVisibility(View.VISIBLE);
                            }
                        }else if(response.getCode()==401){
                            AlertDialogUtils.dialogForErrorAuthentication(QuickNotesReportActivity.this, response.getMessage(), sharedPreferences);
                        }else {
                            AlertDialogUtils.showDialog(QuickNotesReportActivity.this, "Message", response.getMessage(), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                        }
                    }else {
                        Toast.makeText(QuickNotesReportActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    // for set from date calendar
    private void setFromDateCalendarInstance(final TextInputEditText editTextName) {
        // Calendar.getInstance gives the current date, so the picker always opens at today, not at
        // a date chosen earlier.
        myFromCalendar = Calendar.getInstance();
        int year = myFromCalendar.get(Calendar.YEAR);
        int month = myFromCalendar.get(Calendar.MONTH);
        int day = myFromCalendar.get(Calendar.DAY_OF_MONTH);
        fromDate = new DatePickerDialog(QuickNotesReportActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it can be set directly.
                myFromCalendar.set(year, monthOfYear, dayOfMonth);
                updateFromLabel(editTextName);
            }
        }, myFromCalendar.get(Calendar.YEAR), myFromCalendar.get(Calendar.MONTH), myFromCalendar.get(Calendar.DAY_OF_MONTH));
        fromDate.show();
    }

    // for update from date
    private void updateFromLabel(TextInputEditText editTextName) {
        // yyyy-MM-dd with Locale.US gives zero-padded ASCII digits; month index 0 and day 7 format
        // as "-01-07" after the year.
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        editTextName.setText(sdf.format(myFromCalendar.getTime()));
    }
}
