/*
 * Requests the FAQ list from the server and delivers it through LiveData. getInstance returns one
 * shared instance. getFAQListData returns a new LiveData and enqueues the call. Its callback posts
 * the body on a 2xx status, the Gson-parsed error body on other statuses, and null on failure or
 * exception.
 */
package com.garmerel.speakandgrow.repository;

import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garmerel.speakandgrow.models.FAQListModel;
import com.garmerel.speakandgrow.network.ApiInterface;
import com.garmerel.speakandgrow.network.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FAQRepository {
    private ApiInterface apiInterface;
    private static FAQRepository faqRepository;
    private FAQRepository() {
        apiInterface = ApiUtils.getApiInterface();
    }
    /**
     * The first call creates the repository; later calls return the same instance.
     */
    public static FAQRepository getInstance() {
        if (faqRepository == null) {
            faqRepository = new FAQRepository();
        }
        return faqRepository;
    }
    /**
     * Only the key is sent. The LiveData is empty on return and receives exactly one value unless
     * an error reply has no body.
     */
    public MutableLiveData<FAQListModel> getFAQListData(String api_key) {
        final MutableLiveData<FAQListModel> faqListModelMutableLiveData = new MutableLiveData<>();

        Call<FAQListModel> call = apiInterface.getFAQList(api_key);
        call.enqueue(new Callback<FAQListModel>() {
            @Override
            public void onResponse(Call<FAQListModel> call, Response<FAQListModel> response) {
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    // A status from 200 to 299 posts the body directly.
                    if (response.isSuccessful()) {
                        faqListModelMutableLiveData.postValue(response.body());
                    } else {
                        FAQListModel mError;
                        mError = new FAQListModel();
                        if (response.errorBody() != null) {
                            // Non-2xx replies with a body are posted as FAQListModel, so observers
                            // see the same type for errors.
                            mError = gson.fromJson(response.errorBody().charStream(), FAQListModel.class);
                            faqListModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions, such as a malformed error body, end with null posted.
                    e.printStackTrace();
                    faqListModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<FAQListModel> call, Throwable t) {
                faqListModelMutableLiveData.postValue(null);
            }
        });


        return faqListModelMutableLiveData;
    }
}
