/*
 * Wraps five quick-notes endpoints: report, delete, insert, update and image delete. They sit
 * behind a lazily created single instance that owns one ApiInterface. Every method builds a new
 * MutableLiveData, enqueues one Retrofit call and returns the LiveData before the reply comes
 * back. A successful body is posted as is, an error body is parsed with Gson into the same model
 * type, and network failures or malformed error JSON post null. Report, insert and update each
 * pick between two ApiInterface overloads, depending on whether an optional argument is null.
 */
package com.garmerel.speakandgrow.repository;

import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garmerel.speakandgrow.models.QuickNotesDeleteImageModel;
import com.garmerel.speakandgrow.models.QuickNotesDeleteModel;
import com.garmerel.speakandgrow.models.QuickNotesInsertModel;
import com.garmerel.speakandgrow.models.QuickNotesReportModel;
import com.garmerel.speakandgrow.models.QuickNotesUpdateModel;
import com.garmerel.speakandgrow.network.ApiInterface;
import com.garmerel.speakandgrow.network.ApiUtils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuickNotesRepository {
    /**
     * Null until getInstance first runs; later calls return the same object and its apiInterface.
     */
    private static QuickNotesRepository quickNotesRepository;
    private ApiInterface apiInterface = ApiUtils.getApiInterface();

    private QuickNotesRepository() {}

    public static QuickNotesRepository getInstance() {
        if (quickNotesRepository == null) {
            quickNotesRepository = new QuickNotesRepository();
        }
        return quickNotesRepository;
    }

    //Quick Notes Report Data
    public MutableLiveData<QuickNotesReportModel> getQuickNotesReportData(String strToken, QuickNotesReportModel quickNotesReportModel) {

        // Returned to the caller before the request finishes, so the caller must observe this
        // exact object to get the result.
        MutableLiveData<QuickNotesReportModel> quickNotesReportModelMutableLiveData = new MutableLiveData<>();
        Call<QuickNotesReportModel> loginResponseModelCall = null;
        // A non-null model is sent along with the token; null selects the token-only overload of
        // reportQuickNotes, so null is an accepted input here rather than an error.
        if (quickNotesReportModel != null) {
            loginResponseModelCall = apiInterface.reportQuickNotes(strToken, quickNotesReportModel);
        } else {
            loginResponseModelCall = apiInterface.reportQuickNotes(strToken);
        }
        // Both branches assign the call before it is enqueued, and each Call object is enqueued
        // exactly once.
        loginResponseModelCall.enqueue(new Callback<QuickNotesReportModel>() {
            @Override
            public void onResponse(Call<QuickNotesReportModel> call, Response<QuickNotesReportModel> response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    // A successful body is posted unchanged, and can be null if the reply had no
                    // content.
                    if (response.isSuccessful()) {
                        quickNotesReportModelMutableLiveData.postValue(response.body());
                    } else {
                        QuickNotesReportModel quickNotesReportModel = new QuickNotesReportModel();
                        // A non-success reply without an error body posts nothing, leaving
                        // observers without any update for this request.
                        if (response.errorBody() != null) {
                            // Gson ignores unknown fields, so an error JSON of a different shape
                            // still yields a model with default fields. Only malformed JSON
                            // throws, leading to the null posted in the catch.
                            quickNotesReportModel = gson.fromJson(response.errorBody().charStream(), QuickNotesReportModel.class);
                            quickNotesReportModelMutableLiveData.postValue(quickNotesReportModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    quickNotesReportModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<QuickNotesReportModel> call, Throwable t) {
                quickNotesReportModelMutableLiveData.postValue(null);
            }
        });
        return quickNotesReportModelMutableLiveData;
    }


    //Quick Notes Delete Data
    public MutableLiveData<QuickNotesDeleteModel> getQuickNotesDeleteData(String strToken, QuickNotesDeleteModel quickNotesDeleteModel) {

        MutableLiveData<QuickNotesDeleteModel> quickNotesDeleteModelMutableLiveData = new MutableLiveData<>();
        // The token and the given model are passed to deleteQuickNotes, and the reply is decoded
        // into the same QuickNotesDeleteModel type.
        apiInterface.deleteQuickNotes(strToken, quickNotesDeleteModel).enqueue(new Callback<QuickNotesDeleteModel>() {
            @Override
            public void onResponse(Call<QuickNotesDeleteModel> call, Response<QuickNotesDeleteModel> response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    if (response.isSuccessful()) {
                        quickNotesDeleteModelMutableLiveData.postValue(response.body());
                    } else {
                        QuickNotesDeleteModel quickNotesDeleteModel = new QuickNotesDeleteModel();
                        if (response.errorBody() != null) {
                            // Error replies arrive as a QuickNotesDeleteModel too, so a posted
                            // value does not alone mean the deletion succeeded.
                            quickNotesDeleteModel = gson.fromJson(response.errorBody().charStream(), QuickNotesDeleteModel.class);
                            quickNotesDeleteModelMutableLiveData.postValue(quickNotesDeleteModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    quickNotesDeleteModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<QuickNotesDeleteModel> call, Throwable t) {
                // Network or conversion failure posts null, which observers cannot tell apart from
                // the parse failure handled above.
                quickNotesDeleteModelMutableLiveData.postValue(null);
            }
        });
        return quickNotesDeleteModelMutableLiveData;
    }


    //Quick Notes Save Data
    public MutableLiveData<QuickNotesInsertModel> getQuickNotesInsertData(MultipartBody.Part[] imgFileArr, RequestBody strTitle, RequestBody strDesc, String token) {

        MutableLiveData<QuickNotesInsertModel> notesInsertModelMutableLiveData = new MutableLiveData<>();
        Call<QuickNotesInsertModel> quickNotesInsertModelCall = null;
        // Only null selects the overload without images. An empty array is non-null and still goes
        // to the image overload, with zero parts.
        if (imgFileArr != null) {
            // The argument order differs from this method's parameters: the token comes first and
            // the image parts last.
            quickNotesInsertModelCall = apiInterface.insertQuickNotes(token, strTitle, strDesc, imgFileArr);
        } else {
            quickNotesInsertModelCall = apiInterface.insertQuickNotes(token, strTitle, strDesc);
        }
        quickNotesInsertModelCall.enqueue(new Callback<QuickNotesInsertModel>() {
            @Override
            public void onResponse(Call<QuickNotesInsertModel> call, Response<QuickNotesInsertModel> response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    if (response.isSuccessful()) {
                        notesInsertModelMutableLiveData.postValue(response.body());
                    } else {
                        QuickNotesInsertModel quickNotesInsertModel = new QuickNotesInsertModel();
                        if (response.errorBody() != null) {
                            // Same decoding as the other methods: the error JSON becomes a
                            // QuickNotesInsertModel, or a parse exception leads to null.
                            quickNotesInsertModel = gson.fromJson(response.errorBody().charStream(), QuickNotesInsertModel.class);
                            notesInsertModelMutableLiveData.postValue(quickNotesInsertModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notesInsertModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<QuickNotesInsertModel> call, Throwable t) {
                // A failed insert posts null; nothing is retried here.
                notesInsertModelMutableLiveData.postValue(null);
            }
        });
        return notesInsertModelMutableLiveData;
    }


    //Quick Notes Update Data
    public MutableLiveData<QuickNotesUpdateModel> getQuickNotesUpdateData(MultipartBody.Part[] imgFileArr, RequestBody strNodeId, RequestBody strTitle, RequestBody strDesc, String strToken) {

        MutableLiveData<QuickNotesUpdateModel> quickNotesUpdateModelMutableLiveData = new MutableLiveData<>();
        Call<QuickNotesUpdateModel> quickNotesInsertModelCall = null;
        // Same null rule as insert: a null array uses the overload without image parts, while an
        // empty array still takes the image overload.
        if (imgFileArr != null) {
            // The node id, title and description are RequestBody values built by the caller; this
            // method passes them on without inspecting them.
            quickNotesInsertModelCall = apiInterface.updateQuickNotes(strToken, strNodeId, strTitle, strDesc, imgFileArr);
        } else {
            quickNotesInsertModelCall = apiInterface.updateQuickNotes(strToken, strNodeId, strTitle, strDesc);
        }
        quickNotesInsertModelCall.enqueue(new Callback<QuickNotesUpdateModel>() {
            @Override
            public void onResponse(Call<QuickNotesUpdateModel> call, Response<QuickNotesUpdateModel> response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    if (response.isSuccessful()) {
                        quickNotesUpdateModelMutableLiveData.postValue(response.body());
                    } else {
                        QuickNotesUpdateModel quickNotesInsertModel = new QuickNotesUpdateModel();
                        if (response.errorBody() != null) {
                            // The error body becomes a QuickNotesUpdateModel, so observers read
                            // server error fields through the same type as a successful update.
                            quickNotesInsertModel = gson.fromJson(response.errorBody().charStream(), QuickNotesUpdateModel.class);
                            quickNotesUpdateModelMutableLiveData.postValue(quickNotesInsertModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    quickNotesUpdateModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<QuickNotesUpdateModel> call, Throwable t) {
                // Transport failure posts null.
                quickNotesUpdateModelMutableLiveData.postValue(null);
            }
        });
        return quickNotesUpdateModelMutableLiveData;
    }


    //Quick Notes Image Delete Data
    public MutableLiveData<QuickNotesDeleteImageModel> getQuickNotesDeleteImageData(String strToken,QuickNotesDeleteImageModel quickNotesDeleteImageModel) {

        MutableLiveData<QuickNotesDeleteImageModel> quickNotesDeleteModelMutableLiveData = new MutableLiveData<>();
        // The token and model are passed to deleteImageQuickNotes, and QuickNotesDeleteImageModel
        // is used for both the success and the error reply.
        apiInterface.deleteImageQuickNotes(strToken, quickNotesDeleteImageModel).enqueue(new Callback<QuickNotesDeleteImageModel>() {
            @Override
            public void onResponse(Call<QuickNotesDeleteImageModel> call, Response<QuickNotesDeleteImageModel> response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    if (response.isSuccessful()) {
                        quickNotesDeleteModelMutableLiveData.postValue(response.body());
                    } else {
                        QuickNotesDeleteImageModel quickNotesDeleteModel = new QuickNotesDeleteImageModel();
                        if (response.errorBody() != null) {
                            quickNotesDeleteModel = gson.fromJson(response.errorBody().charStream(), QuickNotesDeleteImageModel.class);
                            // Posted only when an error body exists; with none, this LiveData
                            // never receives a value for the request.
                            quickNotesDeleteModelMutableLiveData.postValue(quickNotesDeleteModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    quickNotesDeleteModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<QuickNotesDeleteImageModel> call, Throwable t) {
                // A network or conversion failure posts null.
                quickNotesDeleteModelMutableLiveData.postValue(null);
            }
        });

        // Empty at return time; the value is set later from the callback.
        return quickNotesDeleteModelMutableLiveData;
    }
}
