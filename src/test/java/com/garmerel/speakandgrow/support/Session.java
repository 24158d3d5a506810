package com.garmerel.speakandgrow.support;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.models.LoginRequestModel;
import com.garmerel.speakandgrow.models.LoginResponseModel;
import com.garmerel.speakandgrow.models.RegistrationRequestModel;
import com.garmerel.speakandgrow.network.ApiUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/**
 * A logged-in state for tests of screens behind the login: registers a new account on the backend
 * replacement through the app's own ApiInterface and stores what LoginActivity stores.
 */
public final class Session {

    private Session() {
    }

    /** Registers a fresh account (password "secret12") and logs it in; returns its email. */
    public static String loginNewUser() throws Exception {
        TestBackend.start();
        String email = "user-" + UUID.randomUUID() + "@speakandgrow.test";
        RegistrationRequestModel body = new RegistrationRequestModel();
        body.setName("Test Speaker");
        body.setEmailid(email);
        body.setMobilenumber("9123456780");
        body.setPassword("secret12");
        store(ApiUtils.getApiInterface().loginAPI(body).execute().body().getResult());
        return email;
    }

    /** Logs in an existing account (e.g. a seeded one from stubs/server/backend/catalogue.json). */
    public static void login(String email, String password) throws Exception {
        TestBackend.start();
        LoginRequestModel body = new LoginRequestModel();
        body.setUsername(email);
        body.setPassword(password);
        store(ApiUtils.getApiInterface().loginAPI(body).execute().body().getResult());
    }

    private static void store(LoginResponseModel.Result result) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        prefs.putString(Constant.USER_TOKEN, result.getAccessToken());
        prefs.putString(Constant.USER_NAME, result.getName());
        prefs.putString(Constant.USER_NUMBER, result.getMobileNo());
        prefs.putString(Constant.USER_EMAIL, result.getEmailId());
        prefs.putBoolean(Constant.IS_USER_LOGIN, true);
        prefs.commit();
    }

    /** The stored session token. */
    public static String token() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(Constant.USER_TOKEN, "");
    }
}
