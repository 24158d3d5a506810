/*
 * Turns login and registration requests into asynchronous Retrofit calls and reports their outcome
 * through LiveData. One shared instance, obtained with getInstance, holds the ApiInterface from
 * ApiUtils. Each public method creates a fresh MutableLiveData, enqueues one call and returns at
 * once, so the value arrives later from the callback. A successful reply posts its parsed body,
 * and an error reply posts its error body parsed by Gson into the same model. Transport failures
 * and unparsable error JSON post null.
 */
package com.garmerel.speakandgrow.repository;

import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garmerel.speakandgrow.models.LoginRequestModel;
import com.garmerel.speakandgrow.models.LoginResponseModel;
import com.garmerel.speakandgrow.models.RegistrationRequestModel;
import com.garmerel.speakandgrow.network.ApiInterface;
import com.garmerel.speakandgrow.network.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRepository {

    /**
     * Created lazily and null until the first getInstance call; after that, every caller gets this
     * same object.
     */
    private static LoginRepository loginRepository;
    /**
     * Fetched once, when the instance is built, so every request from this repository goes through
     * the same interface object.
     */
    private ApiInterface apiInterface = ApiUtils.getApiInterface();

    /**
     * Private so that getInstance is the only way to obtain the repository.
     */
    private LoginRepository() {}

    public static LoginRepository getInstance() {
        if (loginRepository == null) {
            loginRepository = new LoginRepository();
        }
        return loginRepository;
    }

    //Getting Login Credential Data
    public MutableLiveData<LoginResponseModel> getLoginData(LoginRequestModel loginRequestModel) {

        // A new LiveData for each call, so each caller observes only the result of its own
        // request; it holds no value until the callback posts one.
        MutableLiveData<LoginResponseModel> loginResponseModelMutableLiveData = new MutableLiveData<>();
        apiInterface.loginAPI(loginRequestModel).enqueue(new Callback<LoginResponseModel>() {
            @Override
            public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {
                try {
                    // Gson is used only in the error branch, to read the error body into the
                    // response model.
                    Gson gson = new GsonBuilder().create();

                    if (response.isSuccessful()) {
                        // The body is posted as Retrofit returned it, which can be null for a
                        // successful reply with no content.
                        loginResponseModelMutableLiveData.postValue(response.body());
                    } else {
                        LoginResponseModel loginResponseModel = new LoginResponseModel();
                        // When a non-success reply carries no error body, nothing is posted and
                        // observers of this LiveData receive no value at all.
                        if (response.errorBody() != null) {
                            // The server's error JSON is read into LoginResponseModel, so a
                            // non-null value does not by itself mean success. Malformed JSON
                            // throws and lands in the catch below, which posts null.
                            loginResponseModel = gson.fromJson(response.errorBody().charStream(), LoginResponseModel.class);
                            loginResponseModelMutableLiveData.postValue(loginResponseModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loginResponseModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<LoginResponseModel> call, Throwable t) {
                // A network or conversion failure posts null, the same value the catch above uses
                // for parse errors.
                loginResponseModelMutableLiveData.postValue(null);
            }
        });
        return loginResponseModelMutableLiveData;
    }


    //Getting Registration Credential Data
    public MutableLiveData<LoginResponseModel> getRegisterData(RegistrationRequestModel registrationRequestModel) {

        MutableLiveData<LoginResponseModel> loginResponseModelMutableLiveData = new MutableLiveData<>();
        // The registration model is sent through loginAPI. The reply is handled exactly like
        // getLoginData's, with the same null and empty-error-body cases.
        apiInterface.loginAPI(registrationRequestModel).enqueue(new Callback<LoginResponseModel>() {
            @Override
            public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    if (response.isSuccessful()) {
                        loginResponseModelMutableLiveData.postValue(response.body());
                    } else {
                        LoginResponseModel loginResponseModel = new LoginResponseModel();
                        if (response.errorBody() != null) {
                            loginResponseModel = gson.fromJson(response.errorBody().charStream(), LoginResponseModel.class);
                            loginResponseModelMutableLiveData.postValue(loginResponseModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loginResponseModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<LoginResponseModel> call, Throwable t) {
                loginResponseModelMutableLiveData.postValue(null);
            }
        });
        return loginResponseModelMutableLiveData;
    }


}
