/*
 * Lists articles fetched with the stored user token, fetching again every time the screen resumes,
 * and opens a tapped article according to its type. PDF articles go to ActivityShowPDF and image
 * articles to PreviewActivity, each with title, link and id extras. The fetch checks connectivity,
 * then speed, shows a progress dialog and observes the view model's result. The observer first
 * dismisses the dialog, then handles code 200 by filling the list or showing the server's empty
 * message. Code 401 goes to the authentication error dialog, other codes to a message dialog, and
 * a null response to a toast.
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
import com.garmerel.speakandgrow.adapters.ArticlesAdapter;
import com.garmerel.speakandgrow.custom_component.SimpleDividerItemDecoration;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.interfaces.IArticlesItemClickSpecificItem;
import com.garmerel.speakandgrow.models.ArticlesListModel;
import com.garmerel.speakandgrow.viewmodels.ArticlesViewModel;

import java.util.ArrayList;
import java.util.List;

public class ArticleActivity extends AppCompatActivity implements View.OnClickListener,
        IArticlesItemClickSpecificItem.ObjectListener<ArticlesListModel.Result> {

    private RecyclerView recyclerViewArticle;
    private LinearLayout layoutImageViewBack;
    private TextView textViewNoFound;
    private TextView textViewTitle;

    private SharedPreferences sharedPreferences;
    private ArticlesViewModel articlesViewModel;

    /**
     * Replaced wholesale by the server's list on each successful response and handed to a new
     * adapter.
     */
    private List<ArticlesListModel.Result> resultList = new ArrayList<>();
    private ArticlesAdapter articlesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        intitialization();
    }

    private void intitialization() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);
        textViewTitle = findViewById(R.id.TextViewTitle);
        textViewTitle.setText(getString(R.string.nav_articles));
        textViewNoFound = findViewById(R.id.textViewNoFound);
        textViewNoFound.setVisibility(View.GONE);
        recyclerViewArticle = findViewById(R.id.recyclerViewArticle);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerViewArticle.setLayoutManager(mLayoutManager);
        // Draws a divider between article rows in the vertical list.
        recyclerViewArticle.addItemDecoration(new SimpleDividerItemDecoration(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the list is fetched again after the PDF or image
        // viewer closes.
        apiCallingArticlesList();
    }

    private void apiCallingArticlesList() {
        if (NetworkUtils.checkNetworkConnections(this)) {
            if (NetworkUtils.isConnectedFast(this)) {
                // The same view model instance is returned on every resume; each resume starts a
                // new request through it.
                articlesViewModel = ViewModelProviders.of(this).get(ArticlesViewModel.class);
                if (articlesViewModel != null) {
                    // Shown before the request; dismissed first in onChanged, so every response
                    // path closes it.
                    ProgressUtils.ShowProgressDialog(this, "Please wait...");
                    articlesViewModel.submitArticlesListData(sharedPreferences.getString(Constant.USER_TOKEN, "")).observe(this, new Observer<ArticlesListModel>() {
                        @Override
                        public void onChanged(@Nullable ArticlesListModel mArticlesListModel) {
                            ProgressUtils.DismissProgressDialog(ArticleActivity.this);
                            if (mArticlesListModel != null) {
                                int code = mArticlesListModel.getCode();
                                if (code == 200) {
                                    // On code 200 the result list must be non-null, since its size
                                    // is read next.
                                    resultList = mArticlesListModel.getResult();
                                    if (resultList.size() > 0) {
                                        textViewNoFound.setVisibility(View.GONE);
                                        articlesAdapter = new ArticlesAdapter(ArticleActivity.this, resultList, ArticleActivity.this);
                                        recyclerViewArticle.setAdapter(articlesAdapter);
                                        articlesAdapter.notifyDataSetChanged();
                                    } else {
                                        // The server's message becomes the empty-state text, and
                                        // an adapter over the empty list is still set so rows from
                                        // an earlier load disappear.
                                        textViewNoFound.setText(mArticlesListModel.getMessage());
                                        textViewNoFound.setVisibility(View.VISIBLE);
                                        articlesAdapter = new ArticlesAdapter(ArticleActivity.this, resultList, ArticleActivity.this);
                                        recyclerViewArticle.setAdapter(articlesAdapter);
                                    }
                                } else if (code == 401) {
                                    // On 401 only the authentication dialog appears, with the
                                    // preferences passed along; the list and empty-state text are
                                    // left as they were.
                                    AlertDialogUtils.dialogForErrorAuthentication(ArticleActivity.this, mArticlesListModel.getMessage(), sharedPreferences);
                                } else {
                                    // Other codes reveal the empty-state view with its current
                                    // text and show the server message in a dialog.
                                    textViewNoFound.setVisibility(View.VISIBLE);
                                    AlertDialogUtils.showDialog(ArticleActivity.this, "Message", mArticlesListModel.getMessage(), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                                }
                            } else {
                                // A null response is treated as a failure to reach the server.
                                textViewNoFound.setVisibility(View.VISIBLE);
                                Toast.makeText(ArticleActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } else {
                // On a slow connection no request is made and the list keeps whatever it last
                // showed.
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
    public void onOpenClick(int position, ArticlesListModel.Result DataObject, View view) {
        // The type comparison is case-sensitive; a type other than "pdf" or "image" does nothing,
        // and a null type throws.
        if (DataObject.getArticle_type().equals("pdf")) {
            Intent intent = new Intent(this, ActivityShowPDF.class);
            // Passing nav_articles as type makes ActivityShowPDF send the article view call after
            // rendering.
            intent.putExtra("type", getString(R.string.nav_articles));
            intent.putExtra("title", DataObject.getArticle_title());
            intent.putExtra("url", DataObject.getArticle_link());
            intent.putExtra("id", DataObject.getArticle_id());
            startActivity(intent);
        } else if (DataObject.getArticle_type().equals("image")) {
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putExtra("type", getString(R.string.nav_articles));
            // PreviewActivity reads different keys than ActivityShowPDF: "title_name" and
            // "imageURL" instead of "title" and "url".
            intent.putExtra("title_name", DataObject.getArticle_title());
            intent.putExtra("imageURL", DataObject.getArticle_link());
            intent.putExtra("id", DataObject.getArticle_id());
            startActivity(intent);
        }
    }

    /**
     * Required by the listener interface; bookmark taps have no effect here.
     */
    @Override
    public void onBookMarkClick(int position, ArticlesListModel.Result DataObject, View view) {

    }
}
