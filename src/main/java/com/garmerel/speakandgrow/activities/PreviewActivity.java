/*
 * Shows one image full screen in a TouchImageView, loaded with Glide from a URL passed in the
 * launching intent. The intent's title goes in the toolbar, and a back control closes the screen.
 * A spinning orange progress drawable stands in for the image while it loads. When the intent's
 * type equals the articles menu string and the device reports a fast network connection, the
 * screen also reports the view through ArticlesViewModel. That report sends the article id from
 * the intent and the stored user token.
 */
package com.garmerel.speakandgrow.activities;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.custom_component.TouchImageView;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.models.ArticlesApiViewModel;
import com.garmerel.speakandgrow.viewmodels.ArticlesViewModel;

public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {
    //components
    private TouchImageView imageView;
    /**
     * type and id start as empty strings, and id keeps that value unless the launching intent
     * marks the image as an article.
     */
    private String imageURL, type = "", title_name, id = "";
    private LinearLayout LayoutImageViewBack;
    private TextView TextViewTitle;

    //objects
    private SharedPreferences sharedPreferences;
    private ArticlesViewModel articlesViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        initialization();
    }

    private void initialization() {
        Intent intent = getIntent();
        if (intent != null) {
            imageURL = intent.getStringExtra("imageURL");
            title_name = intent.getStringExtra("title_name");
            type = intent.getStringExtra("type");

            // The id extra is read only for articles, since only article previews send a view
            // report.
            if (type.equals(getString(R.string.nav_articles))) {
                id = intent.getStringExtra("id");
            }
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PreviewActivity.this);

        imageView = findViewById(R.id.imageView);

        LayoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        TextViewTitle = findViewById(R.id.TextViewTitle);
        TextViewTitle.setText(title_name);

        LayoutImageViewBack.setVisibility(View.VISIBLE);
        LayoutImageViewBack.setOnClickListener(PreviewActivity.this);

        CircularProgressDrawable progressDrawable = new CircularProgressDrawable(PreviewActivity.this);
        progressDrawable.setStrokeWidth(8f);
        progressDrawable.setCenterRadius(30f);
        progressDrawable.setColorFilter(getResources().getColor(R.color.orange), PorterDuff.Mode.ADD);
        // The drawable has to be started to animate, and Glide shows it as the placeholder until
        // the image arrives.
        progressDrawable.start();

        Glide.with(PreviewActivity.this).load(imageURL).apply(new RequestOptions().placeholder(progressDrawable)).into(imageView);

        //call api for updating view for article
        if (NetworkUtils.checkNetworkConnections(PreviewActivity.this) && NetworkUtils.isConnectedFast(PreviewActivity.this)) {
            if (type.equals(getString(R.string.nav_articles)))
                callApiForArticlesImageView();
        }
    }

    private void callApiForArticlesImageView() {
        // ViewModelProviders.of(this) scopes the view model to this activity, so it survives
        // configuration changes such as rotation.
        articlesViewModel = ViewModelProviders.of(this).get(ArticlesViewModel.class);
        ArticlesApiViewModel apiViewModel = new ArticlesApiViewModel();
        apiViewModel.setArticle_id(id);

        if (articlesViewModel != null) {
            // The returned LiveData is observed with this activity as lifecycle owner, so the
            // callback runs only while the screen is active and is removed when the screen is
            // destroyed.
            articlesViewModel.submitArticlesViewData(sharedPreferences.getString(Constant.USER_TOKEN, ""), apiViewModel).observe(PreviewActivity.this, new Observer<ArticlesApiViewModel>() {
                @Override
                public void onChanged(@Nullable ArticlesApiViewModel articlesApiViewModel) {
                    if (articlesApiViewModel != null) {
                        int code = articlesApiViewModel.getCode();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LayoutImageViewBack:
                finish();
                break;
        }
    }
}
