/*
 * Forwards article requests from the UI to an ArticlesRepository and returns the MutableLiveData
 * that the repository hands back, which callers observe for results. Both methods fetch the
 * repository on first use and keep it in one shared field.
 */
package com.garmerel.speakandgrow.viewmodels;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.garmerel.speakandgrow.models.ArticlesApiViewModel;
import com.garmerel.speakandgrow.models.ArticlesListModel;
import com.garmerel.speakandgrow.repository.ArticlesRepository;

public class ArticlesViewModel extends ViewModel
{


    private ArticlesRepository articlesRepository;


    public MutableLiveData<ArticlesListModel> submitArticlesListData(String token) {
        if (articlesRepository == null) articlesRepository = articlesRepository.getInstance();
        return articlesRepository.getArticlesListData(token);
    }


    /**
     * The request and the result share the ArticlesApiViewModel type.
     */
    public MutableLiveData<ArticlesApiViewModel> submitArticlesViewData(String token,ArticlesApiViewModel articlesApiViewModel) {
        if (articlesRepository == null) articlesRepository = articlesRepository.getInstance();
        return articlesRepository.getArticlesViewData(token,articlesApiViewModel);
    }





}
