/*
 * Wraps stage-time operations on a StageTimeRepository: inserting an entry with image parts,
 * loading a report, deleting an entry and fetching a total. The repository is set on first use and
 * kept in one field, and every method returns the repository's MutableLiveData for the caller to
 * observe.
 */
package com.garmerel.speakandgrow.viewmodels;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.garmerel.speakandgrow.models.StageTimeDeleteModel;
import com.garmerel.speakandgrow.models.StageTimeInsertModel;
import com.garmerel.speakandgrow.models.StageTimeReportModel;
import com.garmerel.speakandgrow.models.StageTimeTotalModel;
import com.garmerel.speakandgrow.repository.StageTimeRepository;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class StageTimeViewModel extends ViewModel {

    private StageTimeRepository stageTimeRepository;



    /**
     * Seven arguments pass through by position (images, from, duration, notes, cr_date, st_id,
     * token), so callers must supply each RequestBody in that order. Only the token stays a plain
     * String.
     */
    public MutableLiveData<StageTimeInsertModel> submitStageTimeInsertData(MultipartBody.Part[] images, RequestBody from, RequestBody duration, RequestBody notes, RequestBody cr_date, RequestBody st_id, String token) {
        if (stageTimeRepository == null) stageTimeRepository = stageTimeRepository.getInstance();
        return stageTimeRepository.getStageTimeInsertData(images, from, duration, notes, cr_date, st_id, token);
    }


    public MutableLiveData<StageTimeReportModel> submitStageTimeReportData(String token, StageTimeReportModel stageTimeReportModel) {
        if (stageTimeRepository == null) stageTimeRepository = stageTimeRepository.getInstance();
        return stageTimeRepository.getStageTimeReportData(token, stageTimeReportModel);
    }

    public MutableLiveData<StageTimeDeleteModel> submitStageTimeDeleteData(String token, StageTimeDeleteModel stageTimeDeleteModel) {
        if (stageTimeRepository == null) stageTimeRepository = stageTimeRepository.getInstance();
        return stageTimeRepository.getStageTimeDeleteData(token,stageTimeDeleteModel);
    }

    /**
     * Only the token is sent, and the call forwards to getStageTotalTimeData.
     */
    public MutableLiveData<StageTimeTotalModel> submitTotalStageTime(String token) {
        if (stageTimeRepository == null) stageTimeRepository = stageTimeRepository.getInstance();
        return stageTimeRepository.getStageTotalTimeData(token);
    }


}
