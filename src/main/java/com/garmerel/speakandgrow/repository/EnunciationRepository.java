/*
 * Fetches enunciation reports and topics and submits enunciation entries through the shared
 * ApiInterface. The single instance from getInstance serves all three requests. Each request
 * method returns a new MutableLiveData right away and fills it from an enqueued Retrofit callback.
 * The callback posts the body on a 2xx status, the Gson-parsed error body on other statuses, and
 * null on network failure or exception. The report request picks between two calls depending on
 * whether a filter model is supplied.
 */
package com.garmerel.speakandgrow.repository;

import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garmerel.speakandgrow.models.EnunciationInsertModel;
import com.garmerel.speakandgrow.models.EnunciationReportModel;
import com.garmerel.speakandgrow.models.EnunciationTopicsModel;
import com.garmerel.speakandgrow.network.ApiInterface;
import com.garmerel.speakandgrow.network.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnunciationRepository {
    private ApiInterface apiInterface;
    /**
     * The one shared instance, created lazily by getInstance.
     */
    private static EnunciationRepository enunciationRepository;
    private EnunciationRepository() {
        apiInterface = ApiUtils.getApiInterface();
    }
    /**
     * Returns the existing repository or builds it on the first call.
     */
    public static EnunciationRepository getInstance() {
        if (enunciationRepository == null) {
            enunciationRepository = new EnunciationRepository();
        }
        return enunciationRepository;
    }
    /**
     * enunciationReportModel may be null; that choice decides which report call is made. The
     * LiveData is returned empty either way.
     */
    public MutableLiveData<EnunciationReportModel> getEnunciationReportData(String api_key, EnunciationReportModel enunciationReportModel) {
        final MutableLiveData<EnunciationReportModel> enunciationReportModelMutableLiveData = new MutableLiveData<>();

        Call<EnunciationReportModel> call;
        // With a model, the overload that also sends the model as the payload is used.
        if(enunciationReportModel!=null) {
            call = apiInterface.listEnunciationReport(api_key, enunciationReportModel);
        } else {
            // With null, the key-only overload is called, so no payload is sent.
            call = apiInterface.listEnunciationReport(api_key);
        }
        call.enqueue(new Callback<EnunciationReportModel>() {
            @Override
            public void onResponse(Call<EnunciationReportModel> call, Response<EnunciationReportModel> response) {
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    if (response.isSuccessful()) {
                        // A 2xx reply posts its body as is, even when that body is null.
                        enunciationReportModelMutableLiveData.postValue(response.body());
                    } else {
                        EnunciationReportModel mError;
                        mError = new EnunciationReportModel();
                        if (response.errorBody() != null) {
                            // An error reply's body is parsed into an EnunciationReportModel; with
                            // no error body, nothing is posted.
                            mError = gson.fromJson(response.errorBody().charStream(), EnunciationReportModel.class);
                            enunciationReportModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the reply turns into a posted null.
                    e.printStackTrace();
                    enunciationReportModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<EnunciationReportModel> call, Throwable t) {
                enunciationReportModelMutableLiveData.postValue(null);
            }
        });


        return enunciationReportModelMutableLiveData;
    }
    /**
     * Requests the topic list with only the key and returns a LiveData that the callback fills.
     */
    public MutableLiveData<EnunciationTopicsModel> getEnunciationTopicsData(String api_key) {
        final MutableLiveData<EnunciationTopicsModel> enunciationTopicsModelMutableLiveData = new MutableLiveData<>();

        Call<EnunciationTopicsModel> call = apiInterface.listEnunciationTopicsList(api_key);
        call.enqueue(new Callback<EnunciationTopicsModel>() {
            @Override
            public void onResponse(Call<EnunciationTopicsModel> call, Response<EnunciationTopicsModel> response) {
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    if (response.isSuccessful()) {
                        enunciationTopicsModelMutableLiveData.postValue(response.body());
                    } else {
                        EnunciationTopicsModel mError;
                        mError = new EnunciationTopicsModel();
                        // Error replies are parsed into the same topics type, so observers get one
                        // type for both outcomes.
                        if (response.errorBody() != null) {
                            mError = gson.fromJson(response.errorBody().charStream(), EnunciationTopicsModel.class);
                            enunciationTopicsModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    enunciationTopicsModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<EnunciationTopicsModel> call, Throwable t) {
                enunciationTopicsModelMutableLiveData.postValue(null);
            }
        });


        return enunciationTopicsModelMutableLiveData;
    }

    /**
     * Sends enunciationInsertModel as the payload and posts the server's reply, of the same type,
     * into a new LiveData.
     */
    public MutableLiveData<EnunciationInsertModel> submitEnunciationInsertData(String api_key, EnunciationInsertModel enunciationInsertModel) {
        final MutableLiveData<EnunciationInsertModel> enunciationInsertModelMutableLiveData = new MutableLiveData<>();

        Call<EnunciationInsertModel> call = apiInterface.getEnunciationInsertData(api_key, enunciationInsertModel);
        call.enqueue(new Callback<EnunciationInsertModel>() {
            @Override
            public void onResponse(Call<EnunciationInsertModel> call, Response<EnunciationInsertModel> response) {
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    if (response.isSuccessful()) {
                        enunciationInsertModelMutableLiveData.postValue(response.body());
                    } else {
                        EnunciationInsertModel mError;
                        mError = new EnunciationInsertModel();
                        // If there is no error body, this request posts nothing.
                        if (response.errorBody() != null) {
                            mError = gson.fromJson(response.errorBody().charStream(), EnunciationInsertModel.class);
                            enunciationInsertModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    // Parse or read exceptions post null, matching the transport-failure path.
                    e.printStackTrace();
                    enunciationInsertModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<EnunciationInsertModel> call, Throwable t) {
                enunciationInsertModelMutableLiveData.postValue(null);
            }
        });


        return enunciationInsertModelMutableLiveData;
    }
}
