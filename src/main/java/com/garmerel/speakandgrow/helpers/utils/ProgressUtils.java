package com.garmerel.speakandgrow.helpers.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "Please wait..." spinner shown while a server call runs. One dialog at a time: showing a
 * new one closes the previous one, and dismissing when none is shown does nothing.
 */
public class ProgressUtils {

    private static ProgressDialog progressDialog;

    private ProgressUtils() {
    }

    /**
     * Shows a spinner with the message that the user cannot cancel.
     */
    public static void ShowProgressDialog(Context context, String message) {
        DismissProgressDialog(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Closes the spinner if one is showing.
     */
    public static void DismissProgressDialog(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
