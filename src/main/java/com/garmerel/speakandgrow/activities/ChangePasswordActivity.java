/*
 * Screen where a signed-in user changes their password by entering the old password, a new one and
 * a confirmation. onCreate inflates the layout and calls intitialization, which binds the views,
 * makes this activity the click listener for the back layout and the submit button, and attaches
 * live empty-field watchers. On submit, validatePassword runs first. Only if it passes and the
 * network is both connected and fast does callApiForChangePassword send the old and new passwords,
 * with the token from default shared preferences, through ChangePasswordViewModel. The activity
 * then observes the result and reacts to its response code.
 */
package com.garmerel.speakandgrow.activities;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.models.ChangePasswordModel;
import com.garmerel.speakandgrow.viewmodels.ChangePasswordViewModel;

/**
 * One onClick handles both the back layout and the submit button, telling them apart by view id.
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {


    private LinearLayout layoutImageViewBack;
    private TextView textViewTitle;

    private Button btn_submit;
    private TextInputEditText edttext_confirm_password;
    private TextInputLayout input_layout_confirm_password,input_layout_old_password,input_layout_new_password;

    /**
     * Reassigned on every submit, but ViewModelProviders.of(this).get hands back the same instance
     * for this activity's lifetime, so repeated submits reuse one view model.
     */
    private ChangePasswordViewModel changePasswordViewModel;
    /**
     * Default shared preferences supply the stored user token for the request and are passed to
     * the authentication-error dialog when the server answers 401.
     */
    private SharedPreferences sharedPreferences;

    private TextInputEditText edttext_old_password,edttext_new_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        intitialization();
    }

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout;
     * called earlier, every field here would be null.
     */
    private void intitialization() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);
        textViewTitle = findViewById(R.id.TextViewTitle);
        textViewTitle.setText(getString(R.string.change_password));

        input_layout_old_password = findViewById(R.id.input_layout_old_password);
        input_layout_new_password = findViewById(R.id.input_layout_new_password);
        input_layout_confirm_password = findViewById(R.id.input_layout_confirm_password);
        edttext_old_password = findViewById(R.id.edttext_old_password);
        edttext_new_password = findViewById(R.id.edttext_new_password);
        edttext_confirm_password = findViewById(R.id.edttext_confirm_password);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // The watchers are attached only after all three edit texts and layouts are bound, since
        // each watcher dereferences its field and layout.
        addTextChangeListner();
    }

    /**
     * Each watcher acts only in afterTextChanged, re-checking its own field with its own message,
     * so an error appears as soon as a field is emptied and clears once something is typed.
     */
    private void addTextChangeListner() {
        edttext_old_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                validateEditText(editable, input_layout_old_password, getString(R.string.validation_old_password));
            }
        });

        edttext_new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                validateEditText(editable, input_layout_new_password, getString(R.string.validation_new_password));
            }
        });

        edttext_confirm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                validateEditText(editable, input_layout_confirm_password, getString(R.string.validation_confirm_password));
            }
        });
    }

    /**
     * TextUtils.isEmpty treats null and zero-length text as empty. For example, deleting the last
     * character of the new password leaves an empty Editable, so the new-password layout shows
     * validation_new_password until a character is entered again.
     */
    private void validateEditText(Editable editText, TextInputLayout textInputLayout, String message) {
        if (!TextUtils.isEmpty(editText)) {
            textInputLayout.setErrorEnabled(false);
            textInputLayout.setError(null);
        } else {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(message);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.LayoutImageViewBack:
                finish();
                break;

            case R.id.btn_submit:
                // The network is never touched unless every local check passes. The three
                // setErrorEnabled(false) calls then hide any error left from an earlier failed
                // attempt.
                if (validatePassword()) {
                    input_layout_old_password.setErrorEnabled(false);
                    input_layout_new_password.setErrorEnabled(false);
                    input_layout_confirm_password.setErrorEnabled(false);

                    // Connectivity is checked before speed. With no connection the no-internet
                    // dialog appears, and on a slow one the slow-connection dialog appears; no
                    // request is sent in either case.
                    boolean connected = NetworkUtils.checkNetworkConnections(this);

                    if (connected) {
                        if (NetworkUtils.isConnectedFast(this)) {
                            // The text is passed untrimmed, so leading or trailing spaces are sent
                            // exactly as typed.
                            callApiForChangePassword(edttext_old_password.getText().toString(),edttext_new_password.getText().toString());
                        } else {
                            AlertDialogUtils.showDialog(this, getString(R.string.slow_connection),
                                    getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                        }
                    } else {
                        AlertDialogUtils.showDialog(this, getResources().getString(R.string.no_internet_title),
                                getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                    }
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order (old, new, confirm, then match) and stop at the first failure,
     * focusing that field. Each later check also disables errors on the layouts before it, so the
     * failing field's error is the one being shown.
     */
    private boolean validatePassword() {

        String oldPassword = edttext_old_password.getText().toString();
        String newPassword = edttext_new_password.getText().toString();
        String confirmPassword = edttext_confirm_password.getText().toString();

        // getText().toString() yields "" for an empty field, and that is the case this check
        // catches.
        if (oldPassword.equals("") || oldPassword.equals(null)) {
            input_layout_old_password.setErrorEnabled(true);
            input_layout_old_password.setError(getString(R.string.validation_old_password));
            edttext_old_password.requestFocus();
            return false;
        }


        if (newPassword.equals("") || newPassword.equals(null)) {
            input_layout_new_password.setErrorEnabled(true);
            input_layout_old_password.setErrorEnabled(false);

            input_layout_new_password.setError(getString(R.string.validation_new_password));
            edttext_new_password.requestFocus();
            return false;
        }

        if (confirmPassword.equals("") || confirmPassword.equals(null)) {
            input_layout_confirm_password.setErrorEnabled(true);
            input_layout_old_password.setErrorEnabled(false);
            input_layout_new_password.setErrorEnabled(false);

            input_layout_confirm_password.setError(getString(R.string.validation_confirm_password));
            edttext_confirm_password.requestFocus();
            return false;
        }

        // The comparison is exact and case-sensitive. "Abc1" against "abc1" fails and shows the
        // mismatch message on the confirm layout, even though both fields are non-empty.
        if (!newPassword.equals(confirmPassword)) {
            input_layout_confirm_password.setErrorEnabled(true);
            input_layout_old_password.setErrorEnabled(false);
            input_layout_new_password.setErrorEnabled(false);
            input_layout_confirm_password.setError(getString(R.string.validation_confirm_password_match));
            edttext_confirm_password.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Only the old and new passwords go into the request body; the confirmation value is used
     * solely for the local match check.
     */
    private void callApiForChangePassword(String oldPassword, String newPassword) {
        changePasswordViewModel = ViewModelProviders.of(ChangePasswordActivity.this).get(ChangePasswordViewModel.class);
        ChangePasswordModel changePasswordBody = new ChangePasswordModel();
        changePasswordBody.setOld_password(oldPassword);
        changePasswordBody.setNew_password(newPassword);

        // The progress dialog is shown only when a view model was obtained, so the dismiss call in
        // onChanged always has a dialog to close.
        if (changePasswordViewModel != null) {
            ProgressUtils.ShowProgressDialog(ChangePasswordActivity.this, "Please wait...");
            // The token falls back to the empty default when none is stored. The activity is
            // passed as the lifecycle owner, so the observer stops receiving results once the
            // screen is destroyed.
            changePasswordViewModel.submitChangePasswordData(sharedPreferences.getString(Constant.USER_TOKEN, ""),
                    changePasswordBody).observe(ChangePasswordActivity.this, new Observer<ChangePasswordModel>() {
                @Override
                public void onChanged(@Nullable ChangePasswordModel changePasswordResponse) {

                    // Dismissing first means no branch below leaves the spinner running. Code 200
                    // shows the server message and closes the screen. Code 401 hands the message
                    // and preferences to the authentication-error dialog. Any other code shows the
                    // message in a plain dialog, and a null response shows a toast saying the
                    // server could not be reached.
                    ProgressUtils.DismissProgressDialog(ChangePasswordActivity.this);
                    /** Checking response for error */
                    if (changePasswordResponse != null) {

                        /** checking api response code for success */
                        if (changePasswordResponse.getCode() == 200) {

                            // A 200 response with a null message shows nothing and leaves the
                            // screen open, so success is only visible when the server sends a
                            // message.
                            if (changePasswordResponse.getMessage() != null) {
                                Toast.makeText(ChangePasswordActivity.this, "" + changePasswordResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                // finish() runs right after the toast is queued; the toast still
                                // appears because it is not tied to this activity's window.
                                finish();
                            }
                        }
                        /** checking api response code for authentication error code */
                        else if (changePasswordResponse.getCode() == 401)
                            AlertDialogUtils.dialogForErrorAuthentication(ChangePasswordActivity.this, changePasswordResponse.getMessage(), sharedPreferences);

                        /** checking api response for message*/
                        else
                            AlertDialogUtils.showDialog(ChangePasswordActivity.this, "Message", changePasswordResponse.getMessage(),
                                    null, null, false, false, getString(R.string.ok), getString(R.string.cancle));

                        /** if default message, not from api response*/
                    } else
                        Toast.makeText(ChangePasswordActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                }

            });
        }
    }
}
