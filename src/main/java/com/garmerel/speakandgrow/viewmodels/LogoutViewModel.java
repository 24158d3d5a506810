/*
 * Sends a logout request carrying the given token to LogoutRepository and returns the repository's
 * MutableLiveData.
 */
package com.garmerel.speakandgrow.viewmodels;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.garmerel.speakandgrow.models.LogoutModel;
import com.garmerel.speakandgrow.repository.LogoutRepository;

public class LogoutViewModel extends ViewModel
{

    /**
     * Keeps the LiveData from the latest logout call, and each call overwrites it.
     */
    private MutableLiveData<LogoutModel> logoutResponseModelMutableLiveData;
    private LogoutRepository logoutRepository;


    public MutableLiveData<LogoutModel> submitLogoutData(String token) {
        // The repository is fetched only on first use.
        if (logoutRepository == null) logoutRepository = logoutRepository.getInstance();
        logoutResponseModelMutableLiveData = logoutRepository.getLogoutData(token);
        return logoutResponseModelMutableLiveData;
    }



}
