/*
 * Runs the registration screen: it collects a name, an email, an optional mobile number and a
 * password, and checks them in a fixed order when Register is tapped. Text watchers update each
 * field's error while the user types. Once every check passes and the connection is both present
 * and fast, it builds a request with device details and sends it through LoginViewModel. A
 * successful reply with a result stores the token and profile in the default shared preferences
 * and marks the user as logged in. It then opens DashboardActivity and closes this screen.
 */
package com.garmerel.speakandgrow.activities;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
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
import com.garmerel.speakandgrow.helpers.utils.AppUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.helpers.utils.ValidatorUtils;
import com.garmerel.speakandgrow.models.LoginResponseModel;
import com.garmerel.speakandgrow.models.RegistrationRequestModel;
import com.garmerel.speakandgrow.viewmodels.LoginViewModel;

/**
 * Serves as the click listener for both the back layout and the register button, and dispatches on
 * the view id.
 */
public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Obtained through ViewModelProviders scoped to this activity, so the same instance is
     * returned after a configuration change.
     */
    private LoginViewModel loginViewModel;
    private SharedPreferences sharedPreferences;
    /**
     * Created once in intitialization and reused by the registration callback to write the login
     * values.
     */
    private SharedPreferences.Editor sharedPreferenceEditor;
    private LinearLayout layoutImageViewBack;
    private TextView textViewTitle;

    private Button btn_register;
    /**
     * The layouts only display error state, while the matching TextInputEditText fields below hold
     * the typed values.
     */
    private TextInputLayout input_layout_username, input_layout_emailid, input_layout_mobile_number,
            input_layout_password;
    private TextInputEditText edttext_username, edttext_emailid, edttext_mobile, edttext_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Must follow setContentView, because every findViewById in this setup searches the layout
        // inflated there.
        intitialization();
    }

    /**
     * Order matters: the layouts and edit texts must be assigned before addTextChangeListner runs,
     * because the watcher callbacks read the input_layout_* fields.
     */
    private void intitialization() {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferenceEditor = sharedPreferences.edit();

        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);

        textViewTitle = findViewById(R.id.TextViewTitle);
        textViewTitle.setText(getString(R.string.registration));

        input_layout_username = findViewById(R.id.input_layout_username);
        input_layout_emailid = findViewById(R.id.input_layout_emailid);
        input_layout_mobile_number = findViewById(R.id.input_layout_mobile_number);
        input_layout_password = findViewById(R.id.input_layout_password);

        edttext_username = findViewById(R.id.edttext_username);
        edttext_emailid = findViewById(R.id.edttext_emailid);
        edttext_mobile = findViewById(R.id.edttext_mobile);
        edttext_password = findViewById(R.id.input_password);

        btn_register = findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        addTextChangeListner();

    }

    private void addTextChangeListner() {
        edttext_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting the last character shows the name error at once, and typing any
                // character clears it.
                validateEditText(s, input_layout_username, getString(R.string.validation_name));
            }
        });

        edttext_emailid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The email field's error text comes from the validation_employment_id resource,
                // the same one the register check uses for an empty email.
                validateEditText(s, input_layout_emailid, getString(R.string.validation_employment_id));
            }
        });
        edttext_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The mobile watcher only clears the error and never sets one, because the field
                // is optional. Its format is checked only when Register is tapped.
                input_layout_mobile_number.setErrorEnabled(false);
                input_layout_mobile_number.setError(null);
            }
        });
        edttext_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEditText(s, input_layout_password, getString(R.string.validation_password));
            }
        });
    }

    /**
     * TextUtils.isEmpty treats null and zero-length text as empty, so text of spaces only, such as
     * "  ", counts as filled and clears the error.
     */
    private void validateEditText(Editable s, TextInputLayout editText, String msg) {
        if (!TextUtils.isEmpty(s)) {
            editText.setErrorEnabled(false);
            editText.setError(null);
        } else {
            editText.setErrorEnabled(true);
            editText.setError(msg);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two handled here fall through and do nothing.
        switch (v.getId()) {
            case R.id.LayoutImageViewBack:
                finish();
                break;

            case R.id.btn_register:

                checkValidationAndApiCalling();

                break;

        }
    }

    /**
     * Within the else-if chain, only the first failing check sets an error on each tap. For
     * example, with the name filled and the email empty, only the email layout is flagged and the
     * mobile and password checks never run. Errors on other fields stay as they were until their
     * watchers or the final branch clear them. Name, email and password are tested untrimmed, so a
     * single space passes the blank check.
     */
    private void checkValidationAndApiCalling() {
        //condition for edittext blank check

        if (edttext_username.getText().toString().isEmpty()) {
            input_layout_username.setErrorEnabled(true);
            input_layout_username.setError(getString(R.string.validation_name));

        } else if (edttext_emailid.getText().toString().isEmpty()) {
            input_layout_emailid.setErrorEnabled(true);
            input_layout_emailid.setError(getString(R.string.validation_employment_id));

        } else if (!ValidatorUtils.isEmail(edttext_emailid.getText().toString())) {
            input_layout_emailid.setErrorEnabled(true);
            input_layout_emailid.setError(getString(R.string.validation_employment_id_valid));
        } else if (!edttext_mobile.getText().toString().trim().isEmpty()
                && !ValidatorUtils.isMobileNumber(edttext_mobile.getText().toString().trim())) {
            // the mobile number is optional, but must be valid when given
            input_layout_mobile_number.setErrorEnabled(true);
            // This branch is reached only when the trimmed mobile text is non-empty and
            // ValidatorUtils rejects it.
            input_layout_mobile_number.setError(getString(R.string.validation_mobile_number_ten));

        } else if (edttext_password.getText().toString().isEmpty()) {
            input_layout_password.setErrorEnabled(true);
            input_layout_password.setError(getString(R.string.validation_password));

        } else {
            // Every check passed, so the error state is turned off on all four layouts before any
            // network work starts.
            input_layout_username.setErrorEnabled(false);
            input_layout_password.setErrorEnabled(false);
            input_layout_emailid.setErrorEnabled(false);
            input_layout_mobile_number.setErrorEnabled(false);

            // A two-step gate: with no connection the no-internet dialog is shown, and with a
            // connection that is not fast the slow-connection dialog is shown. The request is sent
            // only when both checks pass.
            if (NetworkUtils.checkNetworkConnections(this)) {
                if (NetworkUtils.isConnectedFast(RegistrationActivity.this)) {
                    // The mobile text is passed untrimmed. The device id is read from the
                    // "notificationId" preference and falls back to a fixed literal when it is
                    // absent. The OS value is turned into a String by concatenation.
                    registerAPICall(edttext_username.getText().toString(), edttext_emailid.getText().toString(), edttext_mobile.getText().toString(),
                            edttext_password.getText().toString(), sharedPreferences.getString("notificationId", "123"),
                            "android", "" + AppUtils.getAndroidOS(), AppUtils.getMobileName(),
                            AppUtils.getAppVersionCode(RegistrationActivity.this));
                } else {
                    AlertDialogUtils.showDialog(RegistrationActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                }
            } else {
                AlertDialogUtils.showDialog(RegistrationActivity.this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
            }
        }
    }

    private void registerAPICall(String username, final String emailid, String mobile, String password,
                                 String deviceId, String deviceType, String os, String deviceName, int appVersion) {
        // The request model is filled field by field, and the int version code becomes a String
        // through "" + appVersion.
        RegistrationRequestModel registrationRequestModel = new RegistrationRequestModel();
        registrationRequestModel.setName(username);
        registrationRequestModel.setEmailid(emailid);
        registrationRequestModel.setMobilenumber(mobile);
        registrationRequestModel.setPassword(password);
        registrationRequestModel.setDeviceId(deviceId);
        registrationRequestModel.setDeviceType(deviceType);
        registrationRequestModel.setOs(os);
        registrationRequestModel.setDeviceName(deviceName);
        registrationRequestModel.setAppVersion("" + appVersion);

        // If the view model is null, nothing happens: no progress dialog appears and no request is
        // made.
        if (loginViewModel != null) {
            // The dialog opened here is dismissed first thing in onChanged, so it closes for every
            // outcome, including a null model.
            ProgressUtils.ShowProgressDialog(RegistrationActivity.this, "Please wait...");
            // Observes with this activity as the LifecycleOwner, so callbacks arrive only while it
            // is active. Each Register tap calls submitRegisterData again and attaches a new
            // observer.
            loginViewModel.submitRegisterData(registrationRequestModel).observe(RegistrationActivity.this, new Observer<LoginResponseModel>() {
                @Override
                public void onChanged(@Nullable LoginResponseModel model) {
                    ProgressUtils.DismissProgressDialog(RegistrationActivity.this);
                    if (model != null) {
                        // On a 200 the server message is always toasted, but credentials are saved
                        // and navigation happens only when getResult() is non-null. A 200 with no
                        // result leaves the user on this screen.
                        if (model.getCode() == 200) {
                            Toast.makeText(RegistrationActivity.this, "" + model.getMessage(), Toast.LENGTH_SHORT).show();
                            if (model.getResult() != null) {
                                sharedPreferenceEditor.putString(Constant.USER_TOKEN, model.getResult().getAccessToken());
                                sharedPreferenceEditor.putString(Constant.USER_NAME, model.getResult().getName());
                                sharedPreferenceEditor.putString(Constant.USER_NUMBER, model.getResult().getMobileNo());
                                sharedPreferenceEditor.putString(Constant.USER_EMAIL, model.getResult().getEmailId());
                                sharedPreferenceEditor.putBoolean(Constant.IS_USER_LOGIN, true);
                                // commit writes synchronously, so the token and login flag are
                                // stored before DashboardActivity is started.
                                sharedPreferenceEditor.commit();
                                Intent intent = new Intent(RegistrationActivity.this, DashboardActivity.class);
                                // The flag is passed as the String "true", not as a boolean, so
                                // the receiver must read it as a String extra.
                                intent.putExtra("isShowShowCaseView", "true");
                                startActivity(intent);
                                // Finishing removes registration from the back stack, so Back from
                                // the dashboard does not return here.
                                finish();
                            }
                        } else if (model.getCode() == 400) {
                            // A 400 and every other non-200 code show the server's message in the
                            // same dialog.
                            AlertDialogUtils.showDialog(RegistrationActivity.this, "Message", model.getMessage(), null, null,
                                    false, false, getString(R.string.ok), getString(R.string.cancle));
                        } else {
                            AlertDialogUtils.showDialog(RegistrationActivity.this, "Message", model.getMessage(), null, null,
                                    false, false, getString(R.string.ok), getString(R.string.cancle));
                        }
                    } else {
                        // A null model is reported as a failure to reach the server.
                        Toast.makeText(RegistrationActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

}
