/*
 * Sends stage-time records to the server and reads reports and totals back, returning a
 * MutableLiveData from each call that is filled when the Retrofit callback runs. getInstance hands
 * out one shared repository, whose ApiInterface comes from ApiUtils. The insert call sends its
 * fields as separate RequestBody parts, plus file parts when they are given. The report and delete
 * calls send a model object, and the total call needs only the token. Every callback posts the
 * response body on success, the error body parsed by Gson into the same model on an error status,
 * and null when the call fails or parsing throws.
 */
package com.garmerel.speakandgrow.repository;

import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garmerel.speakandgrow.models.StageTimeDeleteModel;
import com.garmerel.speakandgrow.models.StageTimeInsertModel;
import com.garmerel.speakandgrow.models.StageTimeReportModel;
import com.garmerel.speakandgrow.models.StageTimeTotalModel;
import com.garmerel.speakandgrow.network.ApiInterface;
import com.garmerel.speakandgrow.network.ApiUtils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StageTimeRepository {
    /**
     * Assigned once in the private constructor and used by all four request methods.
     */
    private ApiInterface apiInterface;
    /**
     * Created on the first getInstance call and returned unchanged after that.
     */
    private static StageTimeRepository stageTimeRepository;

    /**
     * Private, so getInstance is the only way to obtain the repository.
     */
    private StageTimeRepository() {
        apiInterface = ApiUtils.getApiInterface();
    }

    /**
     * Builds the repository on first use, so later calls get the same instance and the same
     * ApiInterface.
     */
    public static StageTimeRepository getInstance() {
        if (stageTimeRepository == null) {
            stageTimeRepository = new StageTimeRepository();
        }
        return stageTimeRepository;
    }

    /**
     * The scalar fields arrive already wrapped as RequestBody, so the caller encodes stage_id,
     * started_at, ended_at, time_taken and user_id before calling. The file parts are optional,
     * and the token is passed separately from the multipart fields.
     */
    public MutableLiveData<StageTimeInsertModel> getStageTimeInsertData(MultipartBody.Part[] filesMultiPart,
                                                  RequestBody stage_id,
                                                  RequestBody started_at,
                                                  RequestBody ended_at,
                                                  RequestBody time_taken,
                                                  RequestBody user_id,
                                                  String token) {
        MutableLiveData<StageTimeInsertModel> stageTimeInsertModelMutableLiveData = new MutableLiveData<>();
        Call<StageTimeInsertModel> call;
        // Only null selects the overload without file parts. A non-null empty array still goes to
        // the overload that takes files.
        if (filesMultiPart != null) {
            call = apiInterface.insertStageTime(token, stage_id, started_at, ended_at, time_taken, user_id, filesMultiPart);
        } else {
            call = apiInterface.insertStageTime(token, stage_id, started_at, ended_at, time_taken, user_id);
        }
        // The request runs asynchronously, so the LiveData returned below is still empty when the
        // caller receives it.
        call.enqueue(new Callback<StageTimeInsertModel>() {
            @Override
            public void onResponse(Call<StageTimeInsertModel> call, Response<StageTimeInsertModel> response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    StageTimeInsertModel mError;
                    if (response.isSuccessful()) {
                        // A 2xx status posts the converted body as it is.
                        stageTimeInsertModelMutableLiveData.postValue(response.body());
                    } else {
                        mError = new StageTimeInsertModel();
                        // The error JSON becomes a StageTimeInsertModel. If errorBody is null,
                        // nothing is posted for this request.
                        if (response.errorBody() != null) {
                            mError = gson.fromJson(response.errorBody().charStream(), StageTimeInsertModel.class);
                            stageTimeInsertModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    // A read or parse error on the error body is printed and turned into null, so
                    // observers see the same signal as for a network failure.
                    e.printStackTrace();
                    stageTimeInsertModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<StageTimeInsertModel> call, Throwable t) {
                // Reached when no HTTP response was obtained. Observers receive null.
                stageTimeInsertModelMutableLiveData.postValue(null);
            }
        });
        return stageTimeInsertModelMutableLiveData;
    }

    /**
     * With a non-null postDataModel, the model is sent along with the token. With null, the
     * token-only reportStageTime overload is used.
     */
    public MutableLiveData<StageTimeReportModel> getStageTimeReportData(String token, StageTimeReportModel postDataModel) {
        MutableLiveData<StageTimeReportModel> reportModelMutableLiveData = new MutableLiveData<>();
        Call<StageTimeReportModel> call;
        if (postDataModel != null) {
            call = apiInterface.reportStageTime(token, postDataModel);
        } else {
            call = apiInterface.reportStageTime(token);
        }
        // Follows the same three outcomes as the insert callback: the body on success, the parsed
        // error body on an error status, or null on failure.
        call.enqueue(new Callback<StageTimeReportModel>() {
            @Override
            public void onResponse(Call<StageTimeReportModel> call, Response<StageTimeReportModel> response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    StageTimeReportModel mError;
                    if (response.isSuccessful()) {
                        reportModelMutableLiveData.postValue(response.body());
                    } else {
                        mError = new StageTimeReportModel();
                        if (response.errorBody() != null) {
                            // The server's error JSON is read into StageTimeReportModel, so
                            // observers cannot tell success from error just by the value being
                            // non-null.
                            mError = gson.fromJson(response.errorBody().charStream(), StageTimeReportModel.class);
                            reportModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reportModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<StageTimeReportModel> call, Throwable t) {
                reportModelMutableLiveData.postValue(null);
            }
        });
        return reportModelMutableLiveData;
    }

    /**
     * Passes postDataModel to deleteStageTime without a null check. The posted value is the
     * server's reply, not the argument.
     */
    public MutableLiveData<StageTimeDeleteModel> getStageTimeDeleteData(String token, StageTimeDeleteModel postDataModel) {
        MutableLiveData<StageTimeDeleteModel> stageTimeDeleteModelMutableLiveData = new MutableLiveData<>();
        Call<StageTimeDeleteModel> call;
        call = apiInterface.deleteStageTime(token, postDataModel);
        call.enqueue(new Callback<StageTimeDeleteModel>() {
            @Override
            public void onResponse(Call<StageTimeDeleteModel> call, Response<StageTimeDeleteModel> response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    StageTimeDeleteModel mError;
                    if (response.isSuccessful()) {
                        stageTimeDeleteModelMutableLiveData.postValue(response.body());
                    } else {
                        mError = new StageTimeDeleteModel();
                        if (response.errorBody() != null) {
                            // An error status with a null error body leaves the LiveData without a
                            // value.
                            mError = gson.fromJson(response.errorBody().charStream(), StageTimeDeleteModel.class);
                            stageTimeDeleteModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stageTimeDeleteModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<StageTimeDeleteModel> call, Throwable t) {
                // A transport failure posts null.
                stageTimeDeleteModelMutableLiveData.postValue(null);
            }
        });
        return stageTimeDeleteModelMutableLiveData;
    }

    /**
     * Requests the total with only the token. Callers receive a StageTimeTotalModel from the body
     * or from the parsed error body, or null.
     */
    public MutableLiveData<StageTimeTotalModel> getStageTotalTimeData(String token) {
        MutableLiveData<StageTimeTotalModel> stageTimeTotalModelMutableLiveData = new MutableLiveData<>();
        Call<StageTimeTotalModel> call;
        call = apiInterface.totalStageTime(token);
        call.enqueue(new Callback<StageTimeTotalModel>() {
            @Override
            public void onResponse(Call<StageTimeTotalModel> call, Response<StageTimeTotalModel> response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    StageTimeTotalModel mError;
                    if (response.isSuccessful()) {
                        stageTimeTotalModelMutableLiveData.postValue(response.body());
                    } else {
                        mError = new StageTimeTotalModel();
                        if (response.errorBody() != null) {
                            // The error body is parsed into the same total model type as a
                            // successful reply.
                            mError = gson.fromJson(response.errorBody().charStream(), StageTimeTotalModel.class);
                            stageTimeTotalModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions thrown while reading the error body are printed and reported as
                    // null.
                    stageTimeTotalModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<StageTimeTotalModel> call, Throwable t) {
                // Null signals that the request did not complete.
                stageTimeTotalModelMutableLiveData.postValue(null);
            }
        });
        return stageTimeTotalModelMutableLiveData;
    }
}
