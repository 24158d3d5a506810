/*
 * Sign-in screen: onCreate binds the email and password fields, the forgot-password and register
 * links and the FAQ icon, and every click goes through one onClick switch on the view id. A login
 * press goes to checkValidationAndApiCalling, which checks the input and the connection, and then
 * to loginAPICall. That method observes the LoginViewModel result and, on success, writes the
 * session into default SharedPreferences before it opens the dashboard. A Firebase instance-id
 * token fetched at startup is kept in the same preferences under "notificationId" and read back
 * when the login request is built. Forgot-password follows the same validate-then-observe path,
 * through its own dialog and ForgotPasswordViewModel.
 */
package com.garmerel.speakandgrow.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.AppUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.helpers.utils.ValidatorUtils;
import com.garmerel.speakandgrow.models.ForgotPasswordModel;
import com.garmerel.speakandgrow.models.LoginRequestModel;
import com.garmerel.speakandgrow.models.LoginResponseModel;
import com.garmerel.speakandgrow.viewmodels.ForgotPasswordViewModel;
import com.garmerel.speakandgrow.viewmodels.LoginViewModel;

/**
 * Implements View.OnClickListener so that every view registered in initialization shares one
 * handler, which tells the views apart by id.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private TextInputEditText edttext_username, input_password;
    private TextInputLayout input_layout_username, input_layout_password;
    private Button btn_login;
    /**
     * The Firebase token callback and the login observer share one preferences instance and one
     * editor, and both write through sharedPreferenceEditor.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor sharedPreferenceEditor;
    /**
     * Both view models are obtained only when their request is sent, in loginAPICall and
     * callApiForForgotPassword, not at creation.
     */
    private LoginViewModel loginViewModel;
    private ForgotPasswordViewModel forgotPasswordViewModel;
    private TextView forgot_password, new_user_register;
    private ImageView faqIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // All view lookups happen after setContentView, because findViewById needs the inflated
        // layout.
        initialization();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initialization() {
        // Default preferences are where the user token, the profile fields and the login flag are
        // written after a successful login.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
        sharedPreferenceEditor = sharedPreferences.edit();
        input_layout_username = findViewById(R.id.input_layout_username);
        input_layout_password = findViewById(R.id.input_layout_password);

        faqIcon = findViewById(R.id.faqIcon);
        faqIcon.setOnClickListener(this);

        edttext_username = findViewById(R.id.edttext_username);
        input_password = findViewById(R.id.input_password);
        forgot_password = findViewById(R.id.forgot_password);

        forgot_password.setOnClickListener(this);

        new_user_register = findViewById(R.id.new_user_register);
        new_user_register.setOnClickListener(this);
        // ORs the underline bit into the current paint flags, so the flags the TextView already
        // has are kept.
        new_user_register.setPaintFlags(new_user_register.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        // Registered only after both fields are found, because the watchers use edttext_username
        // and input_password.
        addTextChangeListner();

        // The token is fetched asynchronously. If login is pressed before it arrives, the request
        // uses the default passed to getString. The listener is tied to this activity, so it is
        // removed when the activity stops.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(LoginActivity.this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        sharedPreferenceEditor.putString("notificationId", newToken);
                        sharedPreferenceEditor.apply();
                        sharedPreferenceEditor.commit();
                        System.out.println("@@@ Firebase Token: "+ sharedPreferences.getString("notificationId", ""));
                    }
                });

    }

    /**
     * Live validation: every edit re-runs the empty check, so the error appears as soon as a field
     * is cleared and goes away once it holds any character. Only emptiness is checked here; the
     * email format is checked on submit.
     */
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
                validateEditText(s, input_layout_username, getString(R.string.validation_employment_id));
            }
        });


        input_password.addTextChangedListener(new TextWatcher() {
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
     * TextInputLayout overload: turns the layout's error area on with the message when the text is
     * empty, and turns it off when it is not. TextUtils.isEmpty treats null and length 0 alike.
     */
    private void validateEditText(Editable s, TextInputLayout inputLayout, String message) {
        if (!TextUtils.isEmpty(s)) {
            inputLayout.setErrorEnabled(false);
            inputLayout.setError(null);
        } else {
            inputLayout.setErrorEnabled(true);
            inputLayout.setError(message);
        }
    }

    /**
     * EditText overload, used by the forgot-password dialog: it sets or clears the error directly
     * on the field instead of on a surrounding layout.
     */
    private void validateEditText(Editable s, TextInputEditText editText, String message) {
        if (!TextUtils.isEmpty(s)) {
            editText.setError(null);
        } else {
            editText.setError(message);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; an id not listed does nothing.
        switch (v.getId()) {
            case R.id.faqIcon:
                Intent intentFaq = new Intent(LoginActivity.this, FAQActivity.class);
                startActivity(intentFaq);
                break;
            case R.id.forgot_password:
                showForgotPasswordDialog();
                break;
            case R.id.new_user_register:
                Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                checkValidationAndApiCalling();
                break;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so only one error shows at a
     * time. Example: with username "abc" and an empty password, only the invalid-email message
     * appears, on the username layout; the password error shows on a later press, once the
     * username passes. The request is sent only when all three checks pass and the device is
     * connected on a fast enough link; otherwise one of two dialogs says which condition failed.
     */
    private void checkValidationAndApiCalling() {
        if (edttext_username.getText().toString().isEmpty()) {
            input_layout_username.setErrorEnabled(true);
            input_layout_username.setError(getString(R.string.validation_employment_id));
        } else if (!ValidatorUtils.isEmail(edttext_username.getText().toString())) {
            input_layout_username.setErrorEnabled(true);
            input_layout_username.setError(getString(R.string.validation_employment_id_valid));
        } else if (input_password.getText().toString().isEmpty()) {
            input_layout_password.setErrorEnabled(true);
            input_layout_password.setError(getString(R.string.validation_password));
        } else {
            // Clears both layouts' error state before sending, since earlier presses may have left
            // it enabled.
            input_layout_username.setErrorEnabled(false);
            input_layout_password.setErrorEnabled(false);
            if (NetworkUtils.checkNetworkConnections(LoginActivity.this)) {
                if (NetworkUtils.isConnectedFast(LoginActivity.this)) {
                    // The device id is the stored Firebase token, or the literal default if none
                    // has been saved yet. The OS value is turned into a string by concatenation.
                    loginAPICall(edttext_username.getText().toString(), input_password.getText().toString(),
                            sharedPreferences.getString("notificationId", "123"), "android", "" + AppUtils.getAndroidOS(), AppUtils.getMobileName(), AppUtils.getAppVersionCode(LoginActivity.this));
                } else {
                    AlertDialogUtils.showDialog(LoginActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message),
                            null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                }
            } else {
                AlertDialogUtils.showDialog(LoginActivity.this, getResources().getString(R.string.no_internet_title),
                        getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
            }
        }
    }

    /**
     * Builds the request, shows a progress dialog and observes the LiveData returned by
     * submitLoginData. The observer is bound to this activity's lifecycle. The progress dialog is
     * dismissed first, before any branch of onChanged.
     */
    private void loginAPICall(String username, String password, String deviceId, String deviceType, String os, String devicename, int appVersion) {
        // ViewModelProviders gives back the same LoginViewModel instance for this activity on
        // repeated presses.
        loginViewModel = ViewModelProviders.of(LoginActivity.this).get(LoginViewModel.class);
        LoginRequestModel loginRequestModel = new LoginRequestModel();
        loginRequestModel.setUsername(username);
        loginRequestModel.setPassword(password);
        loginRequestModel.setDeviceId(deviceId);
        loginRequestModel.setDeviceType(deviceType);
        loginRequestModel.setOs(os);
        loginRequestModel.setDeviceName(devicename);
        // The version code is sent as its decimal string; for example 12 becomes "12".
        loginRequestModel.setAppVersion("" + appVersion);

        if (loginViewModel != null) {
            ProgressUtils.ShowProgressDialog(LoginActivity.this, "Please wait...");
            loginViewModel.submitLoginData(loginRequestModel).observe(this, new Observer<LoginResponseModel>() {
                @Override
                public void onChanged(@Nullable LoginResponseModel loginResponseModel) {
                    ProgressUtils.DismissProgressDialog(LoginActivity.this);
                    // A null response is treated as a connection failure and only a toast is
                    // shown.
                    if (loginResponseModel != null) {
                        if (loginResponseModel.getCode() == 200) {
                            Toast.makeText(LoginActivity.this, "" + loginResponseModel.getMessage(), Toast.LENGTH_SHORT).show();
                            // With code 200 but no result, only the toast appears and the user
                            // stays on this screen.
                            if (loginResponseModel.getResult() != null) {
                                sharedPreferenceEditor.putString(Constant.USER_TOKEN, loginResponseModel.getResult().getAccessToken());
                                sharedPreferenceEditor.putString(Constant.USER_NAME, loginResponseModel.getResult().getName());
                                sharedPreferenceEditor.putString(Constant.USER_NUMBER, loginResponseModel.getResult().getMobileNo());
                                sharedPreferenceEditor.putString(Constant.USER_EMAIL, loginResponseModel.getResult().getEmailId());
                                sharedPreferenceEditor.putBoolean(Constant.IS_USER_LOGIN, true);
                                // commit writes synchronously, so the token and the login flag are
                                // stored before DashboardActivity starts.
                                sharedPreferenceEditor.commit();
                                Intent intent = new Intent(LoginActivity.this, DashboardActivity.class);
                                // Passed as the string "true", not a boolean, so the receiver has
                                // to read it as a string extra.
                                intent.putExtra("isShowShowCaseView", "true");
                                startActivity(intent);
                                // finish removes the login screen from the back stack, so pressing
                                // back on the dashboard does not return here.
                                finish();
                            }
                        } else if (loginResponseModel.getCode() == 400) {
                            AlertDialogUtils.showDialog(LoginActivity.this, "Message", loginResponseModel.getMessage(),
                                    null, null, false, false, LoginActivity.this.getString(R.string.ok), LoginActivity.this.getString(R.string.cancle));
                        } else {
                            AlertDialogUtils.showDialog(LoginActivity.this, "Message", loginResponseModel.getMessage(),
                                    null, null, false, false, LoginActivity.this.getString(R.string.ok), LoginActivity.this.getString(R.string.cancle));
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Builds a custom dialog that cannot be cancelled: back presses and outside taps are ignored,
     * so it closes only through the cancel icon or a valid submit.
     */
    private void showForgotPasswordDialog() {
        final Dialog aletDialog = new Dialog(LoginActivity.this);
        aletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout is drawn, without the
        // default dialog frame.
        aletDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        aletDialog.setContentView(R.layout.template_forgot_pwd_popup);
        aletDialog.setCancelable(false);
        aletDialog.setCanceledOnTouchOutside(false);

        Window alertWindow = aletDialog.getWindow();
        WindowManager.LayoutParams alertLayPara = alertWindow.getAttributes();
        alertLayPara.gravity = Gravity.CENTER;
        // Clears only the blur-behind bit and keeps every other window flag.
        alertLayPara.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        alertWindow.setAttributes(alertLayPara);
        aletDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // These views are looked up on the dialog, not the activity, because they belong to the
        // dialog's content layout.
        final TextInputEditText edttext_empid = aletDialog.findViewById(R.id.edttext_empid);
        Button btnSubmit = aletDialog.findViewById(R.id.btnSubmit);
        ImageView btn_cancle = aletDialog.findViewById(R.id.btn_cancle);

        // The same live empty check as the login fields, through the EditText overload.
        edttext_empid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEditText(s, edttext_empid, getString(R.string.validation_employment_id));
            }
        });

        // Uses the same order as login: empty, then email format, then connectivity. When the
        // connection is slow or missing, the dialog stays open with the typed text so the user can
        // try again.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edttext_empid.getText().toString().isEmpty()) {
                    edttext_empid.setError(getString(R.string.validation_employment_id));
                } else if (!ValidatorUtils.isEmail(edttext_empid.getText().toString())) {
                    edttext_empid.setError(getString(R.string.validation_employment_id_valid));
                } else {
                    if (NetworkUtils.checkNetworkConnections(LoginActivity.this)) {
                        if (NetworkUtils.isConnectedFast(LoginActivity.this)) {
                            // The dialog is dismissed before the request, so the progress dialog
                            // and the result dialog appear over the login screen.
                            aletDialog.dismiss();
                            callApiForForgotPassword(edttext_empid.getText().toString(), aletDialog);
                        } else {
                            AlertDialogUtils.showDialog(LoginActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message),
                                    null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                        }
                    } else {
                        AlertDialogUtils.showDialog(LoginActivity.this, getResources().getString(R.string.no_internet_title),
                                getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                    }
                }
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aletDialog.dismiss();
            }
        });
        aletDialog.show();
    }

    /**
     * Maps response codes to dialogs the way login does, except that 401 goes to the shared
     * authentication-error dialog, which also receives the preferences.
     */
    private void callApiForForgotPassword(String empId, final Dialog aletDialog) {
        forgotPasswordViewModel = ViewModelProviders.of(LoginActivity.this).get(ForgotPasswordViewModel.class);
        ForgotPasswordModel forgotPasswordModel = new ForgotPasswordModel();
        forgotPasswordModel.setUsername(empId);

        if (forgotPasswordViewModel != null) {
            ProgressUtils.ShowProgressDialog(LoginActivity.this, "Please wait...");
            // The observer's parameter has the same name as the request object, so inside
            // onChanged that name refers to the response.
            forgotPasswordViewModel.submitForgotPasswordData(forgotPasswordModel).observe(this, new Observer<ForgotPasswordModel>() {
                @Override
                public void onChanged(@Nullable ForgotPasswordModel forgotPasswordModel) {
                    ProgressUtils.DismissProgressDialog(LoginActivity.this);
                    if (forgotPasswordModel != null) {
                        if (forgotPasswordModel.getCode() == 200) {
                            AlertDialogUtils.showDialog(LoginActivity.this, "Message", forgotPasswordModel.getMessage(),
                                    null, null, false, false, LoginActivity.this.getString(R.string.ok), LoginActivity.this.getString(R.string.cancle));
                        } else if (forgotPasswordModel.getCode() == 400) {
                            AlertDialogUtils.showDialog(LoginActivity.this, "Message", forgotPasswordModel.getMessage(),
                                    null, null, false, false, LoginActivity.this.getString(R.string.ok), LoginActivity.this.getString(R.string.cancle));
                        } else if (forgotPasswordModel.getCode() == 401) {
                            AlertDialogUtils.dialogForErrorAuthentication(LoginActivity.this, forgotPasswordModel.getMessage(), sharedPreferences);
                        } else {
                            AlertDialogUtils.showDialog(LoginActivity.this, "Message", forgotPasswordModel.getMessage(),
                                    null, null, false, false, LoginActivity.this.getString(R.string.ok), LoginActivity.this.getString(R.string.cancle));
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

}
