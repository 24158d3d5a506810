/*
 * Fronts quick-note operations on a QuickNotesRepository: loading a report, deleting a note,
 * inserting or updating a note with image uploads, and deleting an image. Each method makes sure
 * the shared repository field is set, then returns the repository's MutableLiveData. Report and
 * delete calls take a token plus a request model, while insert and update take OkHttp multipart
 * image parts and RequestBody fields, with the token last to match the repository's parameter
 * order.
 */
package com.garmerel.speakandgrow.viewmodels;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.garmerel.speakandgrow.models.QuickNotesDeleteImageModel;
import com.garmerel.speakandgrow.models.QuickNotesDeleteModel;
import com.garmerel.speakandgrow.models.QuickNotesInsertModel;
import com.garmerel.speakandgrow.models.QuickNotesReportModel;
import com.garmerel.speakandgrow.models.QuickNotesUpdateModel;
import com.garmerel.speakandgrow.repository.QuickNotesRepository;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class QuickNotesViewModel extends ViewModel
{


    private QuickNotesRepository quickNotesRepository;


    public MutableLiveData<QuickNotesReportModel> submitQuickNotesReportData(String token, QuickNotesReportModel quickNotesReportModel) {
        if (quickNotesRepository == null) quickNotesRepository = quickNotesRepository.getInstance();
        return quickNotesRepository.getQuickNotesReportData(token,quickNotesReportModel);
    }

    public MutableLiveData<QuickNotesDeleteModel> submitQuickNotesDeleteData(String token, QuickNotesDeleteModel quickNotesDeleteModel) {
        if (quickNotesRepository == null) quickNotesRepository = quickNotesRepository.getInstance();
        return quickNotesRepository.getQuickNotesDeleteData(token,quickNotesDeleteModel);
    }


    /**
     * images, from and subject must already be wrapped by the caller as MultipartBody.Part and
     * RequestBody. They are passed on by position, so the argument order here must match the
     * repository's.
     */
    public MutableLiveData<QuickNotesInsertModel> submitQuickNotesInsertData(MultipartBody.Part[] images,RequestBody from,RequestBody subject,String token) {
        if (quickNotesRepository == null) quickNotesRepository = quickNotesRepository.getInstance();
        return quickNotesRepository.getQuickNotesInsertData(images,from,subject,token);
    }

    /**
     * Works like insert, with nt_id placed between images and from.
     */
    public MutableLiveData<QuickNotesUpdateModel> submitQuickNotesUpdateData(MultipartBody.Part[] images,RequestBody nt_id,RequestBody from,RequestBody subject,String token) {
        if (quickNotesRepository == null) quickNotesRepository = quickNotesRepository.getInstance();
        return quickNotesRepository.getQuickNotesUpdateData(images,nt_id,from,subject,token);
    }

    public MutableLiveData<QuickNotesDeleteImageModel> submitQuickNotesDeleteImageData(String token, QuickNotesDeleteImageModel quickNotesDeleteImageModel) {
        if (quickNotesRepository == null) quickNotesRepository = quickNotesRepository.getInstance();
        return quickNotesRepository.getQuickNotesDeleteImageData(token,quickNotesDeleteImageModel);
    }



}
