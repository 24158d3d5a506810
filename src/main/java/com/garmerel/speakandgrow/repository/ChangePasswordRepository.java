/*
 * Submits a password change to the server and returns the reply through LiveData. The single
 * instance from getInstance builds a new LiveData per request and enqueues the call. The callback
 * posts the body on a 2xx status, the error body parsed by Gson on other statuses, and null on
 * failure or exception.
 */
package com.garmerel.speakandgrow.repository;

import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garmerel.speakandgrow.models.ChangePasswordModel;
import com.garmerel.speakandgrow.network.ApiInterface;
import com.garmerel.speakandgrow.network.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordRepository {
    private ApiInterface apiInterface;
    private static ChangePasswordRepository changePasswordRepository;

    private ChangePasswordRepository() {
        apiInterface = ApiUtils.getApiInterface();
    }

    /**
     * The first call constructs the repository; every later call reuses it and its ApiInterface.
     */
    public static ChangePasswordRepository getInstance() {
        if (changePasswordRepository == null) {
            changePasswordRepository = new ChangePasswordRepository();
        }
        return changePasswordRepository;
    }

    /**
     * changePasswordModel is sent as the request payload along with the key. The LiveData is
     * returned empty and is filled when the reply arrives.
     */
    public MutableLiveData<ChangePasswordModel> getChangePasswordData(String api_key, ChangePasswordModel changePasswordModel) {
        final MutableLiveData<ChangePasswordModel> changePasswordModelMutableLiveData = new MutableLiveData<>();

        Call<ChangePasswordModel> call = apiInterface.changePasswordAPI(api_key, changePasswordModel);
        call.enqueue(new Callback<ChangePasswordModel>() {
            @Override
            public void onResponse(Call<ChangePasswordModel> call, Response<ChangePasswordModel> response) {
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    if (response.isSuccessful()) {
                        changePasswordModelMutableLiveData.postValue(response.body());
                    } else {
                        ChangePasswordModel mError;
                        mError = new ChangePasswordModel();
                        // A rejected change, for example a 400 with a JSON body, is posted as a
                        // ChangePasswordModel too; with no error body, nothing is posted.
                        if (response.errorBody() != null) {
                            mError = gson.fromJson(response.errorBody().charStream(), ChangePasswordModel.class);
                            changePasswordModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions in reading or parsing are turned into a posted null, so the
                    // observer gets the same signal as a dropped connection.
                    e.printStackTrace();
                    changePasswordModelMutableLiveData.postValue(null);
                }
            }

            // Called when the request never produced an HTTP reply; null is posted.
            @Override
            public void onFailure(Call<ChangePasswordModel> call, Throwable t) {
                changePasswordModelMutableLiveData.postValue(null);
            }
        });


        return changePasswordModelMutableLiveData;
    }
}
