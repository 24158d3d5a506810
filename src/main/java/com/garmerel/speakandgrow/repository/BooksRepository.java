/*
 * Requests book reports and book view data through the shared ApiInterface and returns each result
 * as LiveData that fills in later. Callers take the one instance from getInstance and get back a
 * new LiveData per request. The enqueued Retrofit callback posts into it: the body on a 2xx
 * status, the Gson-parsed error body on any other status, or null on network failure or exception.
 * Observers therefore get the same model type for success and error replies.
 */
package com.garmerel.speakandgrow.repository;

import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garmerel.speakandgrow.models.BooksApiViewModel;
import com.garmerel.speakandgrow.models.BooksReportModel;
import com.garmerel.speakandgrow.network.ApiInterface;
import com.garmerel.speakandgrow.network.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BooksRepository {
    /**
     * Taken from ApiUtils in the constructor, so all calls from this singleton go through one
     * interface object.
     */
    private ApiInterface apiInterface;
    private static BooksRepository booksRepository;

    private BooksRepository() {
        apiInterface = ApiUtils.getApiInterface();
    }

    /**
     * Creates the instance on first use only; later calls hand back the same repository.
     */
    public static BooksRepository getInstance() {
        if (booksRepository == null) {
            booksRepository = new BooksRepository();
        }
        return booksRepository;
    }

    /**
     * Takes only the key, so the report request has no payload. Returns before the network call
     * completes.
     */
    public MutableLiveData<BooksReportModel> getBooksReportData(String api_key) {
        final MutableLiveData<BooksReportModel> booksReportModelMutableLiveData = new MutableLiveData<>();

        Call<BooksReportModel> call = apiInterface.reportBooks(api_key);
        call.enqueue(new Callback<BooksReportModel>() {
            @Override
            public void onResponse(Call<BooksReportModel> call, Response<BooksReportModel> response) {
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    // On a 200 reply the parsed body is posted as is; Retrofit can hand back a
                    // null body here, and that null is posted unchanged.
                    if (response.isSuccessful()) {
                        booksReportModelMutableLiveData.postValue(response.body());
                    } else {
                        BooksReportModel mError;
                        mError = new BooksReportModel();
                        // When the error body is absent, the method posts nothing for this
                        // request.
                        if (response.errorBody() != null) {
                            mError = gson.fromJson(response.errorBody().charStream(), BooksReportModel.class);
                            booksReportModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    // Parse or read failures land here and are reported to observers as null, the
                    // same as a network failure.
                    e.printStackTrace();
                    booksReportModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<BooksReportModel> call, Throwable t) {
                booksReportModelMutableLiveData.postValue(null);
            }
        });


        return booksReportModelMutableLiveData;
    }
    /**
     * Sends booksApiViewModel as the request payload with the key and posts the reply into a new
     * LiveData by the same rules as the report request.
     */
    public MutableLiveData<BooksApiViewModel> getBooksViewData(String api_key, BooksApiViewModel booksApiViewModel) {
        final MutableLiveData<BooksApiViewModel> booksViewModelMutableLiveData = new MutableLiveData<>();

        Call<BooksApiViewModel> call = apiInterface.viewBooks(api_key, booksApiViewModel);
        call.enqueue(new Callback<BooksApiViewModel>() {
            @Override
            public void onResponse(Call<BooksApiViewModel> call, Response<BooksApiViewModel> response) {
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    if (response.isSuccessful()) {
                        booksViewModelMutableLiveData.postValue(response.body());
                    } else {
                        BooksApiViewModel mError;
                        mError = new BooksApiViewModel();
                        if (response.errorBody() != null) {
                            mError = gson.fromJson(response.errorBody().charStream(), BooksApiViewModel.class);
                            booksViewModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    booksViewModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<BooksApiViewModel> call, Throwable t) {
                booksViewModelMutableLiveData.postValue(null);
            }
        });


        return booksViewModelMutableLiveData;
    }
}
