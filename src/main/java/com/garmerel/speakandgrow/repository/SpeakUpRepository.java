/*
 * Fetches and submits speak-up data through the shared ApiInterface that ApiUtils supplies, and
 * hands each result back as LiveData. Callers take the single instance from getInstance and then
 * call one of the four request methods. Each method builds a Retrofit call, enqueues it and
 * returns a new MutableLiveData at once, before any response arrives. The callback later posts one
 * of three things: the parsed body, the error body parsed into the same model type, or null when
 * the request fails or the error body cannot be read. A non-null value can therefore come from
 * either a success or an error response.
 */
package com.garmerel.speakandgrow.repository;

import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garmerel.speakandgrow.models.SpeakUpInsertModel;
import com.garmerel.speakandgrow.models.SpeakUpLogCountModel;
import com.garmerel.speakandgrow.models.SpeakUpReportModel;
import com.garmerel.speakandgrow.models.SpeakUpTopicsListModel;
import com.garmerel.speakandgrow.network.ApiInterface;
import com.garmerel.speakandgrow.network.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpeakUpRepository {
    /**
     * Set once in the constructor. Every request method builds its call from it.
     */
    private ApiInterface apiInterface;
    /**
     * Holds the instance created by the first getInstance call and is reused after that.
     */
    private static SpeakUpRepository speakUpRepository;

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private SpeakUpRepository() {
        apiInterface = ApiUtils.getApiInterface();
    }

    /**
     * Creates the repository on first use and returns the same object on every later call, so all
     * callers share one ApiInterface.
     */
    public static SpeakUpRepository getInstance() {
        if (speakUpRepository == null) {
            speakUpRepository = new SpeakUpRepository();
        }
        return speakUpRepository;
    }

    /**
     * When postDataModel is non-null it is sent with the token; when it is null, the token-only
     * listSpeakUpReport overload is used. The returned LiveData is empty until the callback posts
     * into it.
     */
    public MutableLiveData<SpeakUpReportModel> getSpeakUpReportData(String token, SpeakUpReportModel postDataModel) {
        MutableLiveData<SpeakUpReportModel> speakUpReportModelMutableLiveData = new MutableLiveData<>();
        Call<SpeakUpReportModel> call;
        if (postDataModel != null) {
            call = apiInterface.listSpeakUpReport(token, postDataModel);
        } else {
            call = apiInterface.listSpeakUpReport(token);
        }
        // enqueue runs the request asynchronously, so the value is posted from the callback rather
        // than before the return below.
        call.enqueue(new Callback<SpeakUpReportModel>() {
            @Override
            public void onResponse(Call<SpeakUpReportModel> call, Response<SpeakUpReportModel> response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    SpeakUpReportModel mError;
                    // A 2xx status posts the body that Retrofit converted.
                    if (response.isSuccessful()) {
                        speakUpReportModelMutableLiveData.postValue(response.body());
                    } else {
                        mError = new SpeakUpReportModel();
                        // On an error status, the error body is parsed with Gson into the same
                        // model type. If errorBody is null, nothing is posted, and observers get
                        // no value for this request.
                        if (response.errorBody() != null) {
                            mError = gson.fromJson(response.errorBody().charStream(), SpeakUpReportModel.class);
                            speakUpReportModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading or parsing the error body is printed and
                    // reported as null, the same signal that onFailure gives.
                    e.printStackTrace();
                    speakUpReportModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<SpeakUpReportModel> call, Throwable t) {
                // Transport failures end here. Null tells observers that no model could be
                // produced.
                speakUpReportModelMutableLiveData.postValue(null);
            }
        });
        return speakUpReportModelMutableLiveData;
    }

    /**
     * Follows the same flow as getSpeakUpReportData, except that only the token is sent and there
     * is no model argument.
     */
    public MutableLiveData<SpeakUpTopicsListModel> getSpeakUpTopicsListData(String token) {
        MutableLiveData<SpeakUpTopicsListModel> speakUpTopicsListModelMutableLiveData = new MutableLiveData<>();
        Call<SpeakUpTopicsListModel> call;
        call = apiInterface.listSpeakUpTopicsReport(token);
        call.enqueue(new Callback<SpeakUpTopicsListModel>() {
            @Override
            public void onResponse(Call<SpeakUpTopicsListModel> call, Response<SpeakUpTopicsListModel> response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    SpeakUpTopicsListModel mError;
                    if (response.isSuccessful()) {
                        speakUpTopicsListModelMutableLiveData.postValue(response.body());
                    } else {
                        mError = new SpeakUpTopicsListModel();
                        // An error response whose error body is null posts nothing.
                        if (response.errorBody() != null) {
                            mError = gson.fromJson(response.errorBody().charStream(), SpeakUpTopicsListModel.class);
                            speakUpTopicsListModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    speakUpTopicsListModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<SpeakUpTopicsListModel> call, Throwable t) {
                speakUpTopicsListModelMutableLiveData.postValue(null);
            }
        });
        return speakUpTopicsListModelMutableLiveData;
    }

    /**
     * Fetches the log count with only the token. The result reaches the returned LiveData as the
     * body, the parsed error body, or null.
     */
    public MutableLiveData<SpeakUpLogCountModel> getSpeakUpLogCountData(String token) {
        MutableLiveData<SpeakUpLogCountModel> speakUpLogCountModelMutableLiveData = new MutableLiveData<>();
        Call<SpeakUpLogCountModel> call;
        call = apiInterface.getSpeakUpLogCount(token);
        call.enqueue(new Callback<SpeakUpLogCountModel>() {
            @Override
            public void onResponse(Call<SpeakUpLogCountModel> call, Response<SpeakUpLogCountModel> response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    SpeakUpLogCountModel mError;
                    if (response.isSuccessful()) {
                        speakUpLogCountModelMutableLiveData.postValue(response.body());
                    } else {
                        mError = new SpeakUpLogCountModel();
                        if (response.errorBody() != null) {
                            mError = gson.fromJson(response.errorBody().charStream(), SpeakUpLogCountModel.class);
                            speakUpLogCountModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    speakUpLogCountModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<SpeakUpLogCountModel> call, Throwable t) {
                speakUpLogCountModelMutableLiveData.postValue(null);
            }
        });
        return speakUpLogCountModelMutableLiveData;
    }

    /**
     * Passes postDataModel straight to getSpeakUpInsertData. Unlike getSpeakUpReportData, there is
     * no separate overload for a null model.
     */
    public MutableLiveData<SpeakUpInsertModel> submitSpeakUpInsertData(String token, SpeakUpInsertModel postDataModel) {
        MutableLiveData<SpeakUpInsertModel> speakUpInsertModelMutableLiveData = new MutableLiveData<>();
        Call<SpeakUpInsertModel> call;
        call = apiInterface.getSpeakUpInsertData(token, postDataModel);
        call.enqueue(new Callback<SpeakUpInsertModel>() {
            @Override
            public void onResponse(Call<SpeakUpInsertModel> call, Response<SpeakUpInsertModel> response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    SpeakUpInsertModel mError;
                    if (response.isSuccessful()) {
                        speakUpInsertModelMutableLiveData.postValue(response.body());
                    } else {
                        mError = new SpeakUpInsertModel();
                        if (response.errorBody() != null) {
                            mError = gson.fromJson(response.errorBody().charStream(), SpeakUpInsertModel.class);
                            // The error JSON is read into SpeakUpInsertModel, so a non-null posted
                            // value does not by itself show that the insert succeeded.
                            speakUpInsertModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    speakUpInsertModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<SpeakUpInsertModel> call, Throwable t) {
                // Null here means the request did not complete, as opposed to the server rejecting
                // it.
                speakUpInsertModelMutableLiveData.postValue(null);
            }
        });
        return speakUpInsertModelMutableLiveData;
    }
}
