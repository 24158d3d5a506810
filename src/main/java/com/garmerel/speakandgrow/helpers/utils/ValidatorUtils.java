package com.garmerel.speakandgrow.helpers.utils;

import android.util.Patterns;

/**
 * Checks on what the user types in the login and registration forms.
 */
public class ValidatorUtils {

    private ValidatorUtils() {
    }

    /** True for a well-formed e-mail address. */
    public static boolean isEmail(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /** True for a mobile number of exactly ten digits. */
    public static boolean isMobileNumber(String text) {
        return text.matches("\\d{10}");
    }
}
