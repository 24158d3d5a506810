/*
 * Shows books fetched with the stored user token in a two-column grid, fetching again every time
 * the screen resumes. A tapped book always opens in ActivityShowPDF with the books type, title,
 * file path and id as extras. The fetch checks connectivity, then speed, shows a progress dialog
 * and observes the view model's result. Code 200 fills the grid or shows the server's empty
 * message, 401 opens the authentication error dialog, other codes show a message dialog, and a
 * null response shows a toast.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.adapters.BooksAdapter;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.interfaces.IBooksItemClickSpecificItem;
import com.garmerel.speakandgrow.models.BooksReportModel;
import com.garmerel.speakandgrow.viewmodels.BooksViewModel;

import java.util.ArrayList;
import java.util.List;

public class BooksActivity extends AppCompatActivity implements View.OnClickListener,
        IBooksItemClickSpecificItem.ObjectListener<BooksReportModel.Result> {

    private RecyclerView recyclerViewBooks;
    private LinearLayout layoutImageViewBack;
    private TextView textViewNoBooksFound;
    private TextView textViewTitle;

    private SharedPreferences sharedPreferences;
    private BooksViewModel booksViewModel;

    /**
     * Replaced wholesale by the server's list on each successful response and handed to a new
     * adapter.
     */
    private List<BooksReportModel.Result> resultList = new ArrayList<>();
    private BooksAdapter booksAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
        intitialization();
    }

    private void intitialization() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);
        textViewTitle = findViewById(R.id.TextViewTitle);
        textViewTitle.setText(getString(R.string.nav_books));
        textViewNoBooksFound = findViewById(R.id.textViewNoBooksFound);
        textViewNoBooksFound.setVisibility(View.GONE);
        recyclerViewBooks = findViewById(R.id.recyclerViewBooks);
        // Two columns, so books fill the grid left to right, two per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerViewBooks.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the grid reloads after the PDF viewer closes.
        apiCallingBooksReport();
    }

    private void apiCallingBooksReport() {
        if (NetworkUtils.checkNetworkConnections(this)) {
            if (NetworkUtils.isConnectedFast(this)) {
                booksViewModel = ViewModelProviders.of(this).get(BooksViewModel.class);
                if (booksViewModel != null) {
                    // Shown before the request; dismissed first in onChanged, so every response
                    // path closes it.
                    ProgressUtils.ShowProgressDialog(this, "Please wait...");
                    booksViewModel.submitBooksReportData(sharedPreferences.getString(Constant.USER_TOKEN, "")).observe(this, new Observer<BooksReportModel>() {
                        @Override
                        public void onChanged(@Nullable BooksReportModel mBooksReportModel) {
                            ProgressUtils.DismissProgressDialog(BooksActivity.this);
                            if (mBooksReportModel != null) {
                                int code = mBooksReportModel.getCode();
                                if (code == 200) {
                                    // On code 200 the result list must be non-null, since its size
                                    // is read next.
                                    resultList = mBooksReportModel.getResult();
                                    if (resultList.size() > 0) {
                                        textViewNoBooksFound.setVisibility(View.GONE);
                                        booksAdapter = new BooksAdapter(BooksActivity.this, resultList, BooksActivity.this);
                                        recyclerViewBooks.setAdapter(booksAdapter);
                                        booksAdapter.notifyDataSetChanged();
                                    } else {
                                        // The server's message becomes the empty-state text, and
                                        // an adapter over the empty list still replaces any
                                        // earlier grid.
                                        textViewNoBooksFound.setText(mBooksReportModel.getMessage());
                                        textViewNoBooksFound.setVisibility(View.VISIBLE);
                                        booksAdapter = new BooksAdapter(BooksActivity.this, resultList, BooksActivity.this);
                                        recyclerViewBooks.setAdapter(booksAdapter);
                                    }
                                } else if (code == 401) {
                                    // On 401 only the authentication dialog appears; the grid and
                                    // empty-state text stay as they were.
                                    AlertDialogUtils.dialogForErrorAuthentication(BooksActivity.this, mBooksReportModel.getMessage(), sharedPreferences);
                                } else {
                                    textViewNoBooksFound.setVisibility(View.VISIBLE);
                                    AlertDialogUtils.showDialog(BooksActivity.this, "Message", mBooksReportModel.getMessage(), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                                }
                            } else {
                                // A null response is treated as a failure to reach the server.
                                textViewNoBooksFound.setVisibility(View.VISIBLE);
                                Toast.makeText(BooksActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } else {
                // On a slow connection no request is made and the grid keeps its last contents.
                AlertDialogUtils.showDialog(this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
            }
        } else {
            AlertDialogUtils.showDialog(this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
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

    @Override
    public void onOpenClick(int position, BooksReportModel.Result DataObject, View view) {
        // No type check is made: every book is opened as a PDF from its file path.
        Intent intent = new Intent(this, ActivityShowPDF.class);
        // Passing nav_books as type makes ActivityShowPDF send the book view call with this id
        // after rendering.
        intent.putExtra("type", getString(R.string.nav_books));
        intent.putExtra("title", DataObject.getBook_title());
        intent.putExtra("url", DataObject.getBook_file_path());
        intent.putExtra("id", DataObject.getBook_id());
        startActivity(intent);
    }

}
