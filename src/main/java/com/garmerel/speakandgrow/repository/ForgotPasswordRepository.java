/*
 * Sends a forgot-password request and returns the server's reply through LiveData. Unlike the
 * other requests, this call carries no key, only the given model. The instance from getInstance
 * enqueues the call and returns a new LiveData at once. The callback posts the body on a 2xx
 * status, the Gson-parsed error body otherwise, and null on failure or exception.
 */
package com.garmerel.speakandgrow.repository;

import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garmerel.speakandgrow.models.ForgotPasswordModel;
import com.garmerel.speakandgrow.network.ApiInterface;
import com.garmerel.speakandgrow.network.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordRepository {
    private ApiInterface apiInterface;
    private static ForgotPasswordRepository forgotPasswordRepository;

    private ForgotPasswordRepository() {
        apiInterface = ApiUtils.getApiInterface();
    }

    public static ForgotPasswordRepository getInstance() {
        if (forgotPasswordRepository == null) {
            forgotPasswordRepository = new ForgotPasswordRepository();
        }
        return forgotPasswordRepository;
    }

    /**
     * forgotPasswordModel is the whole request payload. The returned LiveData holds nothing until
     * the reply is handled.
     */
    public MutableLiveData<ForgotPasswordModel> getForgotPasswordData(ForgotPasswordModel forgotPasswordModel) {
        final MutableLiveData<ForgotPasswordModel> forgotPasswordModelMutableLiveData = new MutableLiveData<>();

        Call<ForgotPasswordModel> call = apiInterface.forgotPasswordAPI(forgotPasswordModel);
        call.enqueue(new Callback<ForgotPasswordModel>() {
            @Override
            public void onResponse(Call<ForgotPasswordModel> call, Response<ForgotPasswordModel> response) {
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    // A 2xx reply posts the body unchanged.
                    if (response.isSuccessful()) {
                        forgotPasswordModelMutableLiveData.postValue(response.body());
                    } else {
                        ForgotPasswordModel mError;
                        mError = new ForgotPasswordModel();
                        // An error reply such as a 404 with a JSON body is posted as a
                        // ForgotPasswordModel; with no body, nothing is posted.
                        if (response.errorBody() != null) {
                            mError = gson.fromJson(response.errorBody().charStream(), ForgotPasswordModel.class);
                            forgotPasswordModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    forgotPasswordModelMutableLiveData.postValue(null);
                }
            }

            // Fires when no HTTP reply was received; observers get null, as they do from the catch
            // block.
            @Override
            public void onFailure(Call<ForgotPasswordModel> call, Throwable t) {
                forgotPasswordModelMutableLiveData.postValue(null);
            }
        });


        return forgotPasswordModelMutableLiveData;
    }
}
