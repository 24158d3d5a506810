/*
 * Fetches article data from the server and hands each result back as a MutableLiveData. A caller
 * takes the single lazily built instance from getInstance and then calls a fetch method. That
 * method returns a new LiveData at once and enqueues a Retrofit call, whose callback later posts
 * the outcome into it. A successful body, an error body parsed by Gson into the same model type,
 * or null on failure or exception can arrive.
 */
package com.garmerel.speakandgrow.repository;

import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garmerel.speakandgrow.models.ArticlesApiViewModel;
import com.garmerel.speakandgrow.models.ArticlesListModel;
import com.garmerel.speakandgrow.network.ApiInterface;
import com.garmerel.speakandgrow.network.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticlesRepository {
    /**
     * Set once in the private constructor and shared by every request this instance makes.
     */
    private ApiInterface apiInterface;
    private static ArticlesRepository articlesRepository;

    private ArticlesRepository() {
        apiInterface = ApiUtils.getApiInterface();
    }

    /**
     * Lazy singleton: the first call builds the repository, and every later call returns that same
     * object.
     */
    public static ArticlesRepository getInstance() {
        if (articlesRepository == null) {
            articlesRepository = new ArticlesRepository();
        }
        return articlesRepository;
    }

    /**
     * The returned LiveData has no value yet when handed back; observers see one only after the
     * enqueued call finishes. Each call makes its own LiveData, so a caller must observe the one
     * from its latest request.
     */
    public MutableLiveData<ArticlesListModel> getArticlesListData(String api_key) {
        final MutableLiveData<ArticlesListModel> articlesListModelMutableLiveData = new MutableLiveData<>();

        Call<ArticlesListModel> call = apiInterface.reportArticles(api_key);
        call.enqueue(new Callback<ArticlesListModel>() {
            @Override
            public void onResponse(Call<ArticlesListModel> call, Response<ArticlesListModel> response) {
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    // isSuccessful means a status from 200 to 299. A 404 that carries a JSON body
                    // takes the else branch and is parsed into the model.
                    if (response.isSuccessful()) {
                        articlesListModelMutableLiveData.postValue(response.body());
                    } else {
                        ArticlesListModel mError;
                        mError = new ArticlesListModel();
                        // If the error response has no body, nothing is posted and the LiveData
                        // stays without a value.
                        if (response.errorBody() != null) {
                            mError = gson.fromJson(response.errorBody().charStream(), ArticlesListModel.class);
                            articlesListModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in this block, including Gson failing on a malformed error
                    // body, ends with null posted, so observers must check for null.
                    e.printStackTrace();
                    articlesListModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<ArticlesListModel> call, Throwable t) {
                articlesListModelMutableLiveData.postValue(null);
            }
        });


        return articlesListModelMutableLiveData;
    }

    /**
     * The given model is sent as the request payload together with the key; the outcome is posted
     * the same way as for the list request.
     */
    public MutableLiveData<ArticlesApiViewModel> getArticlesViewData(String api_key, ArticlesApiViewModel articlesApiViewModel) {
        final MutableLiveData<ArticlesApiViewModel> articlesApiViewModelMutableLiveData = new MutableLiveData<>();

        Call<ArticlesApiViewModel> call = apiInterface.viewArticles(api_key, articlesApiViewModel);
        call.enqueue(new Callback<ArticlesApiViewModel>() {
            @Override
            public void onResponse(Call<ArticlesApiViewModel> call, Response<ArticlesApiViewModel> response) {
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    if (response.isSuccessful()) {
                        articlesApiViewModelMutableLiveData.postValue(response.body());
                    } else {
                        ArticlesApiViewModel mError;
                        mError = new ArticlesApiViewModel();
                        if (response.errorBody() != null) {
                            mError = gson.fromJson(response.errorBody().charStream(), ArticlesApiViewModel.class);
                            articlesApiViewModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    articlesApiViewModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<ArticlesApiViewModel> call, Throwable t) {
                articlesApiViewModelMutableLiveData.postValue(null);
            }
        });


        return articlesApiViewModelMutableLiveData;
    }

}
