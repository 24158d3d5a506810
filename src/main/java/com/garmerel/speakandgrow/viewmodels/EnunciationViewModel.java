/*
 * Routes enunciation calls to an EnunciationRepository: fetching a report for a given request
 * model, inserting a new entry, and loading the topic list. Every method sets the shared
 * repository field through the static getInstance when it is null and returns the repository's
 * MutableLiveData unchanged.
 */
package com.garmerel.speakandgrow.viewmodels;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.garmerel.speakandgrow.models.EnunciationInsertModel;
import com.garmerel.speakandgrow.models.EnunciationReportModel;
import com.garmerel.speakandgrow.models.EnunciationTopicsModel;
import com.garmerel.speakandgrow.repository.EnunciationRepository;

public class EnunciationViewModel extends ViewModel
{


    private EnunciationRepository enunciationRepository;

    public MutableLiveData<EnunciationReportModel> getEnunciationReportData(String token, EnunciationReportModel enunciationReportModel) {
        if (enunciationRepository == null) enunciationRepository = EnunciationRepository.getInstance();
        return enunciationRepository.getEnunciationReportData(token,enunciationReportModel);
    }

    /**
     * Insert sends and receives EnunciationInsertModel, and the caller's model is forwarded as is.
     */
    public MutableLiveData<EnunciationInsertModel> submitEnunciationInsertData(String token, EnunciationInsertModel enunciationInsertModel) {
        if (enunciationRepository == null) enunciationRepository = EnunciationRepository.getInstance();
        return enunciationRepository.submitEnunciationInsertData(token,enunciationInsertModel);
    }

    /**
     * The topic list needs only the token.
     */
    public MutableLiveData<EnunciationTopicsModel> getEnunciationTopicsData(String token) {
        if (enunciationRepository == null) enunciationRepository = EnunciationRepository.getInstance();
        return enunciationRepository.getEnunciationTopicsData(token);
    }


}
