/*
 * Loads course lists, a user's own course list and course details, and submits a video view, each
 * through the shared ApiInterface. The instance from getInstance owns that interface. Every method
 * makes a new MutableLiveData, enqueues one Retrofit call and returns the LiveData before any
 * reply. The callback then posts a value: the body for a 2xx status, the Gson-parsed error body
 * for other statuses when one exists, or null after a transport failure or an exception. Success
 * and error replies arrive as the same model type.
 */
package com.garmerel.speakandgrow.repository;

import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garmerel.speakandgrow.models.CourseDetailModel;
import com.garmerel.speakandgrow.models.CourseDetailSectionContentViewModel;
import com.garmerel.speakandgrow.models.CourseListModel;
import com.garmerel.speakandgrow.models.MyCourseListModel;
import com.garmerel.speakandgrow.network.ApiInterface;
import com.garmerel.speakandgrow.network.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseRepository {
    /**
     * Holds the interface created in the constructor; all four request methods use it.
     */
    private ApiInterface apiInterface;
    private static CourseRepository courseRepository;
    private CourseRepository() {
        apiInterface = ApiUtils.getApiInterface();
    }
    /**
     * Lazy singleton: built on the first call and returned unchanged afterwards.
     */
    public static CourseRepository getInstance() {
        if (courseRepository == null) {
            courseRepository = new CourseRepository();
        }
        return courseRepository;
    }
    /**
     * courseDetailModel is sent as the request payload with the key. The returned LiveData is
     * empty until the callback posts into it.
     */
    public MutableLiveData<CourseDetailModel> getCourseDetailsData(String api_key, CourseDetailModel courseDetailModel) {
        final MutableLiveData<CourseDetailModel> courseDetailModelMutableLiveData = new MutableLiveData<>();

        Call<CourseDetailModel> call = apiInterface.detailCourse(api_key, courseDetailModel);
        call.enqueue(new Callback<CourseDetailModel>() {
            @Override
            public void onResponse(Call<CourseDetailModel> call, Response<CourseDetailModel> response) {
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    // isSuccessful is true only for status codes 200 to 299, so a 200 posts the
                    // body and a 500 goes to error parsing.
                    if (response.isSuccessful()) {
                        courseDetailModelMutableLiveData.postValue(response.body());
                    } else {
                        CourseDetailModel mError;
                        mError = new CourseDetailModel();
                        // An error reply without a body posts nothing, leaving the LiveData
                        // without a value for this request.
                        if (response.errorBody() != null) {
                            mError = gson.fromJson(response.errorBody().charStream(), CourseDetailModel.class);
                            courseDetailModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    // Catches failures such as Gson rejecting a malformed error body and reports
                    // them as null.
                    e.printStackTrace();
                    courseDetailModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<CourseDetailModel> call, Throwable t) {
                courseDetailModelMutableLiveData.postValue(null);
            }
        });


        return courseDetailModelMutableLiveData;
    }
    /**
     * Takes only the key and sends no payload. The result is posted by the same success, error and
     * failure rules as the detail request.
     */
    public MutableLiveData<CourseListModel> getCourseListData(String api_key) {
        final MutableLiveData<CourseListModel> courseListModelMutableLiveData = new MutableLiveData<>();

        Call<CourseListModel> call = apiInterface.listCourse(api_key);
        call.enqueue(new Callback<CourseListModel>() {
            @Override
            public void onResponse(Call<CourseListModel> call, Response<CourseListModel> response) {
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    if (response.isSuccessful()) {
                        courseListModelMutableLiveData.postValue(response.body());
                    } else {
                        CourseListModel mError;
                        mError = new CourseListModel();
                        if (response.errorBody() != null) {
                            mError = gson.fromJson(response.errorBody().charStream(), CourseListModel.class);
                            courseListModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    courseListModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<CourseListModel> call, Throwable t) {
                courseListModelMutableLiveData.postValue(null);
            }
        });


        return courseListModelMutableLiveData;
    }

    /**
     * Same flow as the course list, but through listMyCourse and typed as MyCourseListModel.
     */
    public MutableLiveData<MyCourseListModel> getMyCourseListData(String api_key) {
        final MutableLiveData<MyCourseListModel> courseListModelMutableLiveData = new MutableLiveData<>();
        Call<MyCourseListModel> call = apiInterface.listMyCourse(api_key);
        call.enqueue(new Callback<MyCourseListModel>() {
            @Override
            public void onResponse(Call<MyCourseListModel> call, Response<MyCourseListModel> response) {
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    // The body from a 2xx reply is posted as received.
                    if (response.isSuccessful()) {
                        courseListModelMutableLiveData.postValue(response.body());
                    } else {
                        MyCourseListModel mError;
                        mError = new MyCourseListModel();
                        // The error body is read into a MyCourseListModel, so observers cannot
                        // tell success from error by type alone.
                        if (response.errorBody() != null) {
                            mError = gson.fromJson(response.errorBody().charStream(), MyCourseListModel.class);
                            courseListModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    courseListModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<MyCourseListModel> call, Throwable t) {
                courseListModelMutableLiveData.postValue(null);
            }
        });
        return courseListModelMutableLiveData;
    }

    /**
     * Posts courseDetailSectionContentViewModel to the server through videoCountCourse and returns
     * a LiveData that later holds the server's reply of the same type.
     */
    public MutableLiveData<CourseDetailSectionContentViewModel> submitCourseVideoViewData(String api_key, CourseDetailSectionContentViewModel courseDetailSectionContentViewModel) {
        final MutableLiveData<CourseDetailSectionContentViewModel> courseDetailSectionContentViewModelMutableLiveData = new MutableLiveData<>();
        Call<CourseDetailSectionContentViewModel> call = apiInterface.videoCountCourse(api_key, courseDetailSectionContentViewModel);
        call.enqueue(new Callback<CourseDetailSectionContentViewModel>() {
            @Override
            public void onResponse(Call<CourseDetailSectionContentViewModel> call, Response<CourseDetailSectionContentViewModel> response) {
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    // A 2xx reply posts its body into the LiveData.
                    if (response.isSuccessful()) {
                        courseDetailSectionContentViewModelMutableLiveData.postValue(response.body());
                    } else {
                        CourseDetailSectionContentViewModel mError;
                        mError = new CourseDetailSectionContentViewModel();
                        // When the error reply has a body it is parsed and posted; otherwise
                        // nothing is posted.
                        if (response.errorBody() != null) {
                            mError = gson.fromJson(response.errorBody().charStream(), CourseDetailSectionContentViewModel.class);
                            courseDetailSectionContentViewModelMutableLiveData.postValue(mError);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    courseDetailSectionContentViewModelMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<CourseDetailSectionContentViewModel> call, Throwable t) {
                courseDetailSectionContentViewModelMutableLiveData.postValue(null);
            }
        });
        return courseDetailSectionContentViewModelMutableLiveData;
    }
}
