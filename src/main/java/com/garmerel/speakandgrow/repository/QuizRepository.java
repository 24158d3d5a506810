/*
 * Fetches the quiz list, fetches a question list requested with a QuizQuestionListModel, and
 * submits answers. Each is one asynchronous Retrofit call whose outcome is posted to a newly
 * created MutableLiveData. The repository is a lazily created single instance holding one
 * ApiInterface, and all three methods return before the reply arrives. Each callback posts the
 * success body, the error body parsed by Gson into the same model, or null when the call fails or
 * the error JSON cannot be parsed. A non-success reply without an error body posts nothing.
 */
package com.garmerel.speakandgrow.repository;

import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garmerel.speakandgrow.models.QuizListModel;
import com.garmerel.speakandgrow.models.QuizQuestionInsertModel;
import com.garmerel.speakandgrow.models.QuizQuestionListModel;
import com.garmerel.speakandgrow.network.ApiInterface;
import com.garmerel.speakandgrow.network.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizRepository {
    /**
     * Null until the first getInstance call, then reused by every caller.
     */
    private static QuizRepository quizRepository;
    private ApiInterface apiInterface = ApiUtils.getApiInterface();

    private QuizRepository() {}

    /**
     * The first call creates the instance; later calls return it, so every caller shares one
     * apiInterface.
     */
    public static QuizRepository getInstance() {
        if (quizRepository == null) {
            quizRepository = new QuizRepository();
        }
        return quizRepository;
    }


    //Quiz List Data
    public MutableLiveData<QuizListModel> getQuizListData(String strToken) {

        // Starts empty; observers see a value only after the callback posts one.
        MutableLiveData<QuizListModel> quizListModelMutableLiveData = new MutableLiveData<>();
        // Only the token is sent with this request.
        apiInterface.quizListAPI(strToken).enqueue(new Callback<QuizListModel>() {
            @Override
            public void onResponse(Call<QuizListModel> call, Response<QuizListModel> response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    if (response.isSuccessful()) {
                        quizListModelMutableLiveData.postValue(response.body());
                    } else {
                        QuizListModel quizListModel = new QuizListModel();
                        if (response.errorBody() != null) {
                            // An error JSON is read into QuizListModel, so a non-null value may
                            // describe a server error rather than a list.
                            quizListModel = gson.fromJson(response.errorBody().charStream(), QuizListModel.class);
                            quizListModelMutableLiveData.postValue(quizListModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    quizListModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<QuizListModel> call, Throwable t) {
                // A network failure posts null, as does a parse exception in the catch above.
                quizListModelMutableLiveData.postValue(null);
            }
        });
        return quizListModelMutableLiveData;
    }

    //Quiz Question List Data
    public MutableLiveData<QuizQuestionListModel> getQuizQuestionListData(String strToken, QuizQuestionListModel quizQuestionListModel) {

        MutableLiveData<QuizQuestionListModel> quizQuestionListModelMutableLiveData = new MutableLiveData<>();
        // The same model type carries the request and is used to decode the reply, for both
        // success and error bodies.
        apiInterface.quizQuestionListAPI(strToken, quizQuestionListModel).enqueue(new Callback<QuizQuestionListModel>() {
            @Override
            public void onResponse(Call<QuizQuestionListModel> call, Response<QuizQuestionListModel> response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    if (response.isSuccessful()) {
                        quizQuestionListModelMutableLiveData.postValue(response.body());
                    } else {
                        // This local hides the method's quizQuestionListModel parameter inside the
                        // callback. The request was built from the parameter before enqueue, so
                        // replacing it here does not change what was sent.
                        QuizQuestionListModel quizQuestionListModel = new QuizQuestionListModel();
                        if (response.errorBody() != null) {
                            // Malformed error JSON throws here and the catch posts null;
                            // well-formed JSON of any shape yields a model with unmatched fields
                            // left at defaults.
                            quizQuestionListModel = gson.fromJson(response.errorBody().charStream(), QuizQuestionListModel.class);
                            quizQuestionListModelMutableLiveData.postValue(quizQuestionListModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    quizQuestionListModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<QuizQuestionListModel> call, Throwable t) {
                // Transport failure posts null.
                quizQuestionListModelMutableLiveData.postValue(null);
            }
        });
        return quizQuestionListModelMutableLiveData;
    }

    //Submit quiz answer data
    public MutableLiveData<QuizQuestionInsertModel> submitQuizQuestionAnswerData(String strToken, QuizQuestionInsertModel quizQuestionInsertModel) {

        MutableLiveData<QuizQuestionInsertModel> quizQuestionInsertModelMutableLiveData = new MutableLiveData<>();
        // Submits the answer model with the token; the reply is decoded into the same
        // QuizQuestionInsertModel type.
        apiInterface.quizQuestionAnswerSubmitAPI(strToken, quizQuestionInsertModel).enqueue(new Callback<QuizQuestionInsertModel>() {
            @Override
            public void onResponse(Call<QuizQuestionInsertModel> call, Response<QuizQuestionInsertModel> response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    if (response.isSuccessful()) {
                        quizQuestionInsertModelMutableLiveData.postValue(response.body());
                    } else {
                        // As in the question list method, this local hides the parameter of the
                        // same name, which was already used to build the request.
                        QuizQuestionInsertModel quizQuestionInsertModel = new QuizQuestionInsertModel();
                        if (response.errorBody() != null) {
                            // A decoded error body is posted like a success, so observers must
                            // check its fields to know whether the submission was accepted.
                            quizQuestionInsertModel = gson.fromJson(response.errorBody().charStream(), QuizQuestionInsertModel.class);
                            quizQuestionInsertModelMutableLiveData.postValue(quizQuestionInsertModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    quizQuestionInsertModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<QuizQuestionInsertModel> call, Throwable t) {
                // A failed submission posts null; nothing is retried here.
                quizQuestionInsertModelMutableLiveData.postValue(null);
            }
        });
        // Returned immediately; the submission outcome arrives later through this LiveData.
        return quizQuestionInsertModelMutableLiveData;

    }
}
