/*
 * Submits a forgot-password request to ForgotPasswordRepository and returns the MutableLiveData it
 * produces.
 */
package com.garmerel.speakandgrow.viewmodels;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.garmerel.speakandgrow.models.ForgotPasswordModel;
import com.garmerel.speakandgrow.repository.ForgotPasswordRepository;

public class ForgotPasswordViewModel extends ViewModel
{

    /**
     * Replaced on every submit with the repository's LiveData for that request.
     */
    private MutableLiveData<ForgotPasswordModel> forgotPasswordModelMutableLiveData;
    private ForgotPasswordRepository forgotPasswordRepository;


    /**
     * Unlike the other submit methods in these ViewModels, this one takes no token and forwards
     * only the request model.
     */
    public MutableLiveData<ForgotPasswordModel> submitForgotPasswordData(ForgotPasswordModel forgotPasswordModel) {
        if (forgotPasswordRepository == null) forgotPasswordRepository = forgotPasswordRepository.getInstance();
        forgotPasswordModelMutableLiveData = forgotPasswordRepository.getForgotPasswordData(forgotPasswordModel);
        return forgotPasswordModelMutableLiveData;
    }





}
