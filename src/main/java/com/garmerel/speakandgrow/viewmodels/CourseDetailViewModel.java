/*
 * Groups four course calls (detail, course list, MyCourseList and a video-view submission) in one
 * ViewModel, each forwarding to CourseRepository and returning its MutableLiveData. Each method
 * first makes sure the repository field is set through the static CourseRepository.getInstance(),
 * so whichever method runs first sets the reference and the rest reuse it.
 */
package com.garmerel.speakandgrow.viewmodels;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.garmerel.speakandgrow.models.CourseDetailModel;
import com.garmerel.speakandgrow.models.CourseDetailSectionContentViewModel;
import com.garmerel.speakandgrow.models.CourseListModel;
import com.garmerel.speakandgrow.models.MyCourseListModel;
import com.garmerel.speakandgrow.repository.CourseRepository;

public class CourseDetailViewModel extends ViewModel {

    private CourseRepository courseRepository;

    public MutableLiveData<CourseDetailModel> getCourseDetailData(String token, CourseDetailModel courseDetailModel) {
        if (courseRepository == null) courseRepository = CourseRepository.getInstance();
        return courseRepository.getCourseDetailsData(token, courseDetailModel);
    }

    /**
     * The list calls need only the token, and no request model is sent.
     */
    public MutableLiveData<CourseListModel> getCourseListData(String token) {
        if (courseRepository == null) courseRepository = CourseRepository.getInstance();
        return courseRepository.getCourseListData(token);
    }

    public MutableLiveData<MyCourseListModel> getMyCourseListData(String token) {
        if (courseRepository == null) courseRepository = CourseRepository.getInstance();
        return courseRepository.getMyCourseListData(token);
    }

    /**
     * The section-content model goes to the repository unchanged, and the returned LiveData
     * carries the same type.
     */
    public MutableLiveData<CourseDetailSectionContentViewModel> submitCourseVideoViewData(String token, CourseDetailSectionContentViewModel courseDetailSectionContentViewModel) {
        if (courseRepository == null) courseRepository = CourseRepository.getInstance();
        return courseRepository.submitCourseVideoViewData(token, courseDetailSectionContentViewModel);
    }


}
