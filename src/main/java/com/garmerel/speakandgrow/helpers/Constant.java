package com.garmerel.speakandgrow.helpers;

/**
 * Keys of the values the app keeps in the default SharedPreferences: the login flag and what the
 * login or registration response gave about the user.
 */
public class Constant {

    /** boolean: true once a login or registration succeeded, false after logout or a 401. */
    public static final String IS_USER_LOGIN = "is_user_login";
    /** String: the access token, sent as the "token" header. */
    public static final String USER_TOKEN = "user_token";
    public static final String USER_NAME = "user_name";
    public static final String USER_NUMBER = "user_number";
    public static final String USER_EMAIL = "user_email";

    private Constant() {
    }
}
