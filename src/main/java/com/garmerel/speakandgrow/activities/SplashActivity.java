/*
 * Shows a splash screen with the app version code, then sends the user on after a fixed delay.
 * onCreate fills the version label and loads the default shared preferences, then checks
 * AppUtils.isRooted(). A rooted result finishes the activity at once. Otherwise StartApp starts a
 * background thread that waits three seconds and opens DashboardActivity when the stored login
 * flag is true, or LoginActivity when it is false or absent.
 */
package com.garmerel.speakandgrow.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AppUtils;

public class SplashActivity extends AppCompatActivity {


private TextView textViewVersion;
private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must run before StartApp, because the delayed thread reads sharedPreferences and this
        // method is where that field is set.
        initialization();

        boolean isRooted = AppUtils.isRooted();

        if (!isRooted) {
            StartApp();
        }else{
            finish();
        }

    }

    private void initialization() {
        textViewVersion = findViewById(R.id.textViewVersionSplash);
        textViewVersion.setText("Version: "+AppUtils.getAppVersionCode(SplashActivity.this));
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
    }

    /**
     * The wait runs on its own thread, so onCreate returns and the splash layout is drawn during
     * the three seconds.
     */
    public void StartApp(){

        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try  {
                    //time for animation in mili sec
                    sleep(3000);
                    // Left (Back) or replaced (rotation) during the wait: this splash opens nothing.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // A missing key defaults to false, so a first run with nothing stored goes to
                    // the login screen.
                    if(sharedPreferences.getBoolean(Constant.IS_USER_LOGIN,false)){
                        Intent dashboardIntent = new Intent(SplashActivity.this, DashboardActivity.class);
                        // The flag is passed as the string "false", not as a boolean extra, so the
                        // receiver must read it as a string.
                        dashboardIntent.putExtra("isShowShowCaseView","false");
                        startActivity(dashboardIntent);
                        finish();


                    }else{
                        Intent dashboardIntent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(dashboardIntent);
                        finish();
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        splashTread.start();



    }
}
