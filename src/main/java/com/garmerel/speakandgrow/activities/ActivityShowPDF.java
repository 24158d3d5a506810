/*
 * Downloads a PDF named by intent extras, shows a horizontal progress dialog while it downloads,
 * then renders the file in a PDFView. After rendering starts, it sends the id with the stored user
 * token to the books or articles view model, chosen by matching the type extra against the
 * navigation strings. Setup runs in a fixed order: read the extras, start the download, then check
 * and request storage read permission. isStorageAllowed is updated by that check, by onResume and
 * by the permission result callback. With no network or a slow connection it shows an alert dialog
 * instead of downloading.
 */
package com.garmerel.speakandgrow.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.custom_component.Downloading;
import com.garmerel.speakandgrow.custom_component.DownloadingImplementation;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.models.ArticlesApiViewModel;
import com.garmerel.speakandgrow.models.BooksApiViewModel;
import com.garmerel.speakandgrow.viewmodels.ArticlesViewModel;
import com.garmerel.speakandgrow.viewmodels.BooksViewModel;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;

public class ActivityShowPDF extends AppCompatActivity implements View.OnClickListener{

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * arriving with any other code fall through the switch untouched.
     */
    private static final int ALL_PERMISSIONS_RESULT = 107;
    private Context context;
    private LinearLayout layoutImageViewBack;
    private TextView txtHeader;
    private ProgressDialog progressDoalog;
    private PDFView viewPDF;
    private String pdfFileName;
    private String URLPath;
    private String Title;
    /**
     * getDataFromIntent overwrites these defaults with getStringExtra, which yields null for a
     * missing extra; type is later used as the receiver of equals, so callers must always supply
     * it.
     */
    private String id = "";
    private String type = "";
    /**
     * Filled by setPermissionCall at the end of initialization; onResume reads its size, so it
     * relies on onCreate having run first, which the activity lifecycle guarantees.
     */
    private ArrayList<String> permissionsToRequest;
    /**
     * Accumulates every permission found still denied in each result callback and is what the
     * rationale dialog asks for again.
     */
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();

    private SharedPreferences sharedPreferences;
    private BooksViewModel booksViewModel;
    private ArticlesViewModel articlesViewModel;

    /**
     * Becomes true when storage read is granted or not needed at runtime, and false when a result
     * reports it denied.
     */
    private boolean isStorageAllowed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_pdf_open);
        initialization();
    }

    private void initialization() {
        context = this;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);
        txtHeader = findViewById(R.id.TextViewTitle);
        viewPDF = findViewById(R.id.pdfView);
        // Extras must be read before download because download uses URLPath; the permission
        // request comes after, so the download does not wait on the user's answer.
        getDataFromIntent();
        download(URLPath);
        setPermissionCall();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            URLPath = intent.getStringExtra("url");
            Title = intent.getStringExtra("title");
            id = intent.getStringExtra("id");
            type = intent.getStringExtra("type");
            // Shows the title extra in the toolbar header.
            txtHeader.setText(Title);
        }
    }

    private void setPermissionCall() {
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionsToRequest = findUnAskedPermissions(permissions);
        // requestPermissions exists only from API 23; on older devices nothing is requested here,
        // and onResume sets isStorageAllowed because hasPermission reported the permission as
        // held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionsToRequest.size() > 0)
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
            else {
                isStorageAllowed = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is not recomputed here, so a grant made through the dialog is reflected only by
        // onRequestPermissionsResult, not by this check.
        if (permissionsToRequest.size() == 0)
            isStorageAllowed = true;
    }

    private void download( String url) {
        if (NetworkUtils.checkNetworkConnections(context)) {
            if (NetworkUtils.isConnectedFast(this)) {
                // Keeps the text after the last slash, e.g. "files/books/intro.pdf" gives
                // "intro.pdf"; with no slash lastIndexOf returns -1 and the whole string is kept,
                // while a null url throws here.
                pdfFileName = url.substring(url.lastIndexOf('/') + 1);
                progressDoalog = new ProgressDialog(this);
                // The bar runs from 0 to 100, matching the increments added in onProgressUpdate.
                progressDoalog.setMax(100);
                progressDoalog.setMessage("Its loading....");
                progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDoalog.show();
                // Non-cancelable, so only onSuccess or onFailure closes the dialog.
                progressDoalog.setCancelable(false);

                // new Handler() binds to the looper of the calling thread, which is the main
                // thread here because this runs from onCreate.
                new DownloadingImplementation(this, new Handler(), new Downloading.Listener() {
                    @Override
                    public void onSuccess(String pdfUri, File file) {
                        progressDoalog.dismiss();
                        displayPdfFromFile(file);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        progressDoalog.dismiss();
                        Toast.makeText(ActivityShowPDF.this, "Can not Open file", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                    @Override
                    public void onProgressUpdate(int progress, int total) {
                        // Adds each reported value to the bar instead of setting it, and ignores
                        // total; reports of 10 then 20 leave the bar at 30 of 100.
                        progressDoalog.incrementProgressBy(progress);
                    }
                }).download(url);

            } else {
                // On a slow connection only the alert appears; no download starts and no progress
                // dialog is created.
                AlertDialogUtils.showDialog(this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
            }
        } else {
            AlertDialogUtils.showDialog(this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
        }
    }

    private void displayPdfFromFile(File file) {

        // Opens at the first page with vertical scrolling, a draggable scroll handle and no gap
        // between pages.
        viewPDF.fromFile(file)
                .defaultPage(0)
                .enableAnnotationRendering(true)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(0)
                .enableAntialiasing(false)
                .load();

        // If type matches neither navigation string, no view call is sent.
        if (type.equals(getString(R.string.nav_books))) {
            callApiForBookPDFView();
        } else if (type.equals(getString(R.string.nav_articles))) {
            callApiForArticlesPDFView();
        }
    }

    private void callApiForArticlesPDFView() {

        // ViewModelProviders.of(this) returns the same instance for this activity each time, so
        // repeated calls share one view model.
        articlesViewModel = ViewModelProviders.of(this).get(ArticlesViewModel.class);
        ArticlesApiViewModel articlesApiViewModel = new ArticlesApiViewModel();
        articlesApiViewModel.setArticle_id(id);
        if (articlesViewModel != null) {
            // An empty string is sent as the token when none is stored; the observer is tied to
            // this activity's lifecycle and stops receiving once it is destroyed.
            articlesViewModel.submitArticlesViewData(sharedPreferences.getString(Constant.USER_TOKEN, ""), articlesApiViewModel).observe(this, new Observer<ArticlesApiViewModel>() {
                @Override
                public void onChanged(@Nullable ArticlesApiViewModel mArticlesViewModel) {
                    if (mArticlesViewModel != null) {
                        mArticlesViewModel.getCode().intValue();
                    }
                }
            });
        }
    }

    private void callApiForBookPDFView() {

        booksViewModel = ViewModelProviders.of(this).get(BooksViewModel.class);
        BooksApiViewModel booksApiViewModel = new BooksApiViewModel();
        booksApiViewModel.setBook_id(id);
        if (booksViewModel != null) {
            booksViewModel.submitBooksViewData(sharedPreferences.getString(Constant.USER_TOKEN, ""), booksApiViewModel).observe(this, new Observer<BooksApiViewModel>() {
                @Override
                public void onChanged(@Nullable BooksApiViewModel mBooksViewModel) {
                    if (mBooksViewModel != null) {
                        mBooksViewModel.getCode().intValue();
                    }
                }
            });
        }
    }

    //returns the permissions from the list that are not granted yet
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    //check if we've got the permission
    private boolean hasPermission(String permission) {
        // Before API 23 permissions are granted at install time, so anything below that version
        // counts as held.
        if (canMakeSmores()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private boolean canMakeSmores() {
        // True from API 23 (Marshmallow) upward, where permissions are requested at runtime.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case ALL_PERMISSIONS_RESULT:
                // Re-checks each permission in permissionsToRequest instead of reading
                // grantResults; with several permissions the flag would reflect only the last one
                // checked.
                for (String perms : permissionsToRequest) {
                    if (hasPermission(perms)) {
                        isStorageAllowed = true;
                    } else {
                        isStorageAllowed = false;
                        permissionsRejected.add(perms);
                    }
                }
                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The system returns false after the user picks "don't ask again", so in
                        // that case no dialog appears and nothing more happens.
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            // Choosing yes re-requests every rejected permission with the same
                            // code, so the answer returns to this method.
                            AlertDialogUtils.showDialog(this, "Message", "These permissions are mandatory for the application. Please allow access.", new AlertDialogUtils.IYesDialog() {
                                @Override
                                public void DialogYesCallback() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                        requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                }
                            }, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                            return;
                        }
                    }
                }
                break;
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

}
