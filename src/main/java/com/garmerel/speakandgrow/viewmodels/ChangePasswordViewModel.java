/*
 * Sends a password-change request, with a token, to a ChangePasswordRepository and hands the
 * resulting MutableLiveData back to the caller.
 */
package com.garmerel.speakandgrow.viewmodels;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.garmerel.speakandgrow.models.ChangePasswordModel;
import com.garmerel.speakandgrow.repository.ChangePasswordRepository;

public class ChangePasswordViewModel extends ViewModel
{

    /**
     * Holds the LiveData from the most recent submit, and each call overwrites it with whatever
     * the repository returns.
     */
    private MutableLiveData<ChangePasswordModel> changePasswordViewModelMutableLiveData;
    private ChangePasswordRepository changePasswordRepository;


    public MutableLiveData<ChangePasswordModel> submitChangePasswordData(String token, ChangePasswordModel changePasswordModel) {
        // The repository is looked up only while the field is null, so later calls reuse it.
        if (changePasswordRepository == null) changePasswordRepository = changePasswordRepository.getInstance();
        changePasswordViewModelMutableLiveData = changePasswordRepository.getChangePasswordData(token, changePasswordModel);
        return changePasswordViewModelMutableLiveData;
    }





}
