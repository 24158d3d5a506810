/*
 * Shows the signed-in user's profile from values saved in the default shared preferences: the
 * name, mobile number and email, plus a circular profile picture. All of the work happens once in
 * onCreate, which inflates the layout and then fills the views. Nothing reloads later, so values
 * saved elsewhere appear only when the screen is opened again. Taps on the back layout close the
 * screen and taps on the change-password text open ChangePasswordActivity, both through the one
 * onClick.
 */
package com.garmerel.speakandgrow.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;

/**
 * Registers itself as the click listener for both tappable views, so onClick must handle each view
 * id it is attached to.
 */
public class MyProfileActivity extends AppCompatActivity implements View.OnClickListener {

    //components
    private TextView textViewTitle, textViewMobile, textViewEmail, textUserName, changePassword;
    private LinearLayout layoutImageViewBack;
    private ImageView imageViewProfile1;

    //objects
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        // setContentView has to run first, because initialization looks views up with findViewById
        // and would get null before the layout exists.
        intitialization();
    }

    @SuppressLint("SetTextI18n")
    private void intitialization() {
        //"IN" indicates 'INDIA' which used to detect the utility which is used to
        // trim numbers as our number is in region "INDIA"
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyProfileActivity.this);
        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);

        textViewTitle = findViewById(R.id.TextViewTitle);
        textViewTitle.setText(getString(R.string.nav_my_profile));

        //content
        textUserName = findViewById(R.id.textUserName);
        textViewEmail = findViewById(R.id.textViewEmail);
        textViewMobile = findViewById(R.id.textViewMobile);
        changePassword = findViewById(R.id.changePassword);
        changePassword.setOnClickListener(this);
        imageViewProfile1 = findViewById(R.id.imageViewProfile1);

        textUserName.setText(sharedPreferences.getString(Constant.USER_NAME, ""));
        // A missing or empty stored number shows a dash placeholder instead of a blank line, and
        // the email below follows the same rule.
        if (sharedPreferences.getString(Constant.USER_NUMBER, "").equals("")) {
            textViewMobile.setText("  --  ");
        } else {
            // The two-argument formatNumber, which formats for a given country, exists only from
            // API 21 (Lollipop), so older devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textViewMobile.setText(PhoneNumberUtils.formatNumber(sharedPreferences.getString(Constant.USER_NUMBER, ""), "IN"));
            } else {
                textViewMobile.setText(PhoneNumberUtils.formatNumber(sharedPreferences.getString(Constant.USER_NUMBER, "")));
            }
        }
        if (sharedPreferences.getString(Constant.USER_EMAIL, "").equals("")) {
            textViewEmail.setText("  --  ");
        } else {
            textViewEmail.setText(sharedPreferences.getString(Constant.USER_EMAIL, ""));
        }

        // The placeholder and the error drawable are both the default profile icon, and
        // circleCropTransform crops whatever is drawn into a circle.
        Glide.with(MyProfileActivity.this)
                .load("")
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.ic_default_profile)
                        .error(R.drawable.ic_default_profile)).
                into(imageViewProfile1);
    }

    @Override
    public void onClick(View view) {
        // Only the two ids that were given this listener are handled, and any other id falls
        // through the switch and does nothing.
        switch (view.getId()) {
            case R.id.LayoutImageViewBack:
                finish();
                break;
            case R.id.changePassword:
                startActivity(new Intent(MyProfileActivity.this, ChangePasswordActivity.class));
                break;
        }
    }
}
