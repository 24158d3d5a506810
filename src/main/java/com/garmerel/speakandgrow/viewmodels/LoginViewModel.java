/*
 * Handles both login and registration by forwarding request models to one LoginRepository. Both
 * methods store the repository's LiveData in the same field and return it, so a register call
 * overwrites the reference left by a login call and the other way round. Results from both arrive
 * as LoginResponseModel.
 */
package com.garmerel.speakandgrow.viewmodels;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.garmerel.speakandgrow.models.LoginRequestModel;
import com.garmerel.speakandgrow.models.LoginResponseModel;
import com.garmerel.speakandgrow.models.RegistrationRequestModel;
import com.garmerel.speakandgrow.repository.LoginRepository;

public class LoginViewModel extends ViewModel {

    private MutableLiveData<LoginResponseModel> loginResponseModelMutableLiveData;
    private LoginRepository loginRepository;


    public MutableLiveData<LoginResponseModel> submitLoginData(LoginRequestModel loginRequestModel) {
        if (loginRepository == null)
            loginRepository = loginRepository.getInstance();
        loginResponseModelMutableLiveData = loginRepository.getLoginData(loginRequestModel);
        return loginResponseModelMutableLiveData;
    }


    /**
     * Registration takes a RegistrationRequestModel but yields the same response type as login.
     */
    public MutableLiveData<LoginResponseModel> submitRegisterData(RegistrationRequestModel registrationRequestModel) {
        if (loginRepository == null) loginRepository = loginRepository.getInstance();
        loginResponseModelMutableLiveData = loginRepository.getRegisterData(registrationRequestModel);
        return loginResponseModelMutableLiveData;
    }

}
