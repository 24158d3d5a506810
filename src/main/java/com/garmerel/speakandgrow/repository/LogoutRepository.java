/*
 * Sends a logout request for a token asynchronously and exposes the result as LiveData, from a
 * lazily created single instance. getLogoutData returns an empty MutableLiveData at once. The
 * Retrofit callback later posts one of three things: the success body, the error body parsed by
 * Gson into LogoutModel, or null on failure or unparsable error JSON.
 */
package com.garmerel.speakandgrow.repository;

import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garmerel.speakandgrow.models.LogoutModel;
import com.garmerel.speakandgrow.network.ApiInterface;
import com.garmerel.speakandgrow.network.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutRepository {
    private static LogoutRepository logoutRepository;
    private ApiInterface apiInterface = ApiUtils.getApiInterface();

    private LogoutRepository() {}

    /**
     * The first call creates the instance; later calls return it, so all callers share one
     * apiInterface.
     */
    public static LogoutRepository getInstance() {
        if (logoutRepository == null) {
            logoutRepository = new LogoutRepository();
        }
        return logoutRepository;
    }

    public MutableLiveData<LogoutModel> getLogoutData(String token) {

        // Returned before the request completes; the caller must observe this exact object to see
        // the outcome.
        MutableLiveData<LogoutModel> logoutResponseModelMutableLiveData = new MutableLiveData<>();
        apiInterface.logOutAPI(token).enqueue(new Callback<LogoutModel>() {
            @Override
            public void onResponse(Call<LogoutModel> call, Response<LogoutModel> response) {
                try {
                    Gson gson = new GsonBuilder().create();

                    if (response.isSuccessful()) {
                        logoutResponseModelMutableLiveData.postValue(response.body());
                    } else {
                        LogoutModel logoutModel = new LogoutModel();
                        // A failed reply without an error body posts nothing, so observers waiting
                        // on this LiveData get no update.
                        if (response.errorBody() != null) {
                            // An error body is decoded into the same LogoutModel type as a
                            // success, so observers must inspect its fields to tell the two apart.
                            logoutModel = gson.fromJson(response.errorBody().charStream(), LogoutModel.class);
                            logoutResponseModelMutableLiveData.postValue(logoutModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logoutResponseModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<LogoutModel> call, Throwable t) {
                // A transport failure posts null, the same value used for a parse error in the
                // catch above.
                logoutResponseModelMutableLiveData.postValue(null);
            }
        });
        return logoutResponseModelMutableLiveData;
    }
}
