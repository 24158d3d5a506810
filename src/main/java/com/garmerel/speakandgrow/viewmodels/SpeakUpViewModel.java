/*
 * Collects speak-up calls for the UI (a report for a given request model, the topic list, a log
 * count and inserting a new entry) and delegates each one to SpeakUpRepository. Every method sets
 * the repository field on first use and then returns the repository's MutableLiveData without
 * reading it.
 */
package com.garmerel.speakandgrow.viewmodels;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.garmerel.speakandgrow.models.SpeakUpInsertModel;
import com.garmerel.speakandgrow.models.SpeakUpLogCountModel;
import com.garmerel.speakandgrow.models.SpeakUpReportModel;
import com.garmerel.speakandgrow.models.SpeakUpTopicsListModel;
import com.garmerel.speakandgrow.repository.SpeakUpRepository;

public class SpeakUpViewModel extends ViewModel
{


    private SpeakUpRepository speakUpRepository;


    public MutableLiveData<SpeakUpReportModel> getSpeakUpReportData(String token, SpeakUpReportModel speakUpReportModel) {
        if (speakUpRepository == null) speakUpRepository = speakUpRepository.getInstance();
        return speakUpRepository.getSpeakUpReportData(token,speakUpReportModel);
    }

    /**
     * The topic list and the log count below take only the token.
     */
    public MutableLiveData<SpeakUpTopicsListModel> getSpeakUpTopicsListData(String token) {
        if (speakUpRepository == null) speakUpRepository = speakUpRepository.getInstance();
        return speakUpRepository.getSpeakUpTopicsListData(token);
    }

    public MutableLiveData<SpeakUpLogCountModel> getSpeakUpLogCountData(String token) {
        if (speakUpRepository == null) speakUpRepository = speakUpRepository.getInstance();
        return speakUpRepository.getSpeakUpLogCountData(token);
    }

    /**
     * Named submitSpeakUpData here, but it forwards the same model to the repository's
     * submitSpeakUpInsertData.
     */
    public MutableLiveData<SpeakUpInsertModel> submitSpeakUpData(String token, SpeakUpInsertModel speakUpInsertModel) {
        if (speakUpRepository == null) speakUpRepository = speakUpRepository.getInstance();
        return speakUpRepository.submitSpeakUpInsertData(token,speakUpInsertModel);
    }


}
