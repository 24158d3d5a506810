/*
 * Runs the home screen after login: a navigation drawer whose menu items open the app's feature
 * screens, and a summary card with the stored user's name, email and phone plus speech count and
 * stage time fetched from the server. Each onResume checks the network, fills the card from
 * SharedPreferences and calls StageTimeViewModel. The same response carries a minimum Android
 * version code, and a lower installed version sends the user to ActivityUpdateApp instead. Logout
 * goes through a confirmation dialog, the network checks and LogoutViewModel, and on success
 * clears the login flag before opening LoginActivity. A showcase overlay can point at the
 * toolbar's start when the launching intent asks for it.
 */
package com.garmerel.speakandgrow.activities;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.AppUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.models.LogoutModel;
import com.garmerel.speakandgrow.models.StageTimeTotalModel;
import com.garmerel.speakandgrow.viewmodels.LogoutViewModel;
import com.garmerel.speakandgrow.viewmodels.StageTimeViewModel;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences sharedPreferences;
    /**
     * Created once from the default preferences and reused by logout to write the login flag.
     */
    private SharedPreferences.Editor sharedPreferenceEditor;
    private DrawerLayout drawer;
    private NavigationView navigationDrawerView;
    private TextView txtViewNavigation;
    private ImageView imageViewClose;
    private TextView txtViewEdit;
    private ImageView imageViewProfile1;
    private Toolbar toolbar;
    private ImageView profileDefault;
    private TextView textUserName;
    private TextView textViewEmail;
    private TextView textViewMobile;
    private TextView textViewTotalSpeeches;
    private TextView textViewTotalStageTime;
    private LogoutViewModel logoutViewModel;
    private StageTimeViewModel stageTimeViewModel;
    private ImageView imageViewEmail3;
    private ImageView imageViewMobile4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        initialization();
    }

    /**
     * Order matters here: the toolbar must be the action bar before the ActionBarDrawerToggle is
     * built on it, and syncState brings the toggle icon in step with the drawer's current open or
     * closed state.
     */
    private void initialization() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferenceEditor = sharedPreferences.edit();

        navigationDrawerView = findViewById(R.id.nav_view);
        // Group 0 is made non-checkable with exclusive checking at start, the same call the
        // selection listener repeats before marking the chosen item.
        navigationDrawerView.getMenu().setGroupCheckable(0, false, true);
        // The name, edit link, profile image and close icon live inside the NavigationView's first
        // header, so they are looked up on that header view rather than on the activity.
        View navView = navigationDrawerView.getHeaderView(0);
        txtViewNavigation = navView.findViewById(R.id.txtViewNavigation);
        txtViewEdit = navView.findViewById(R.id.txtViewEdit);
        txtViewEdit.setOnClickListener(this);
        imageViewProfile1 = navView.findViewById(R.id.imageViewProfile1);
        imageViewClose = navView.findViewById(R.id.imageViewClose);
        imageViewClose.setOnClickListener(this);
        /*Dashboard screen*/
        textUserName = findViewById(R.id.textUserName);
        textViewEmail = findViewById(R.id.textViewEmail);
        textViewMobile = findViewById(R.id.textViewMobile);
        textViewTotalSpeeches = findViewById(R.id.textViewTotalSpeeches);
        textViewTotalStageTime = findViewById(R.id.textViewTotalStageTime);
        imageViewEmail3 = findViewById(R.id.imageView3);
        imageViewMobile4 = findViewById(R.id.imageView4);

        // The drawer header falls back to "User Name" when no name is stored, while the card's
        // name field uses an empty default.
        txtViewNavigation.setText(sharedPreferences.getString(Constant.USER_NAME, "User Name"));
        Glide.with(this).load("").apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_default_profile).error(R.drawable.ic_default_profile)).into(imageViewProfile1);
        imageViewProfile1.setOnClickListener(this);
        setOnNavigationSelectedListner();
        // showCaseView
        Intent intent = getIntent();
        // The overlay appears only when the launching intent carries the string "true" under
        // isShowShowCaseView; comparing from the literal's side means a missing extra (null)
        // simply skips it instead of throwing.
        if (intent != null && "true".equals(intent.getStringExtra("isShowShowCaseView"))) {
            // The target is the centre of a square as tall as the toolbar at its left edge; for a
            // 112 px toolbar getPoint returns (56, 56). The height is read inside getPoint rather
            // than here, where the toolbar may not have been laid out yet.
            Target viewTarget = new Target() {
                @Override
                public Point getPoint() {
                    int x = toolbar.getHeight() / 2;
                    int y = toolbar.getHeight() / 2;
                    return new Point(x, y);
                }
            };

            // blockAllTouches keeps taps from reaching the screen underneath while the overlay is
            // showing.
            new ShowcaseView.Builder(DashboardActivity.this)
                    .setTarget(viewTarget)
                    .setContentTitle("")
                    .setContentText("Click here to view more options.")
                    .withHoloShowcase()
                    .blockAllTouches()
                    .setStyle(R.style.CustomShowcaseMaterial)
                    .build();
        }
    }

    /**
     * Runs on every return to the screen so the totals and profile details refresh; the same two
     * connection gates used for logout decide between loading and one of two dialogs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NetworkUtils.checkNetworkConnections(DashboardActivity.this)) {
            if (NetworkUtils.isConnectedFast(DashboardActivity.this)) {
                callApiForTotalStageTime();
            } else {
                AlertDialogUtils.showDialog(DashboardActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
            }
        } else {
            AlertDialogUtils.showDialog(DashboardActivity.this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
        }
    }

    /**
     * Fills the card from stored values first and only then asks the server for totals, so name,
     * email and phone show even if the call fails. The progress dialog opened at the start is
     * closed in onChanged for every outcome.
     */
    private void callApiForTotalStageTime() {
        ProgressUtils.ShowProgressDialog(DashboardActivity.this, "Please wait...");
        textUserName.setText(sharedPreferences.getString(Constant.USER_NAME, ""));
        // An empty stored email hides both the text and its icon; otherwise both are shown, so
        // each resume brings the card in line with what is stored.
        if (sharedPreferences.getString(Constant.USER_EMAIL, "").equals("")) {
            textViewEmail.setVisibility(View.GONE);
            imageViewEmail3.setVisibility(View.GONE);

        } else {
            textViewEmail.setText(sharedPreferences.getString(Constant.USER_EMAIL, ""));
            textViewEmail.setVisibility(View.VISIBLE);
            imageViewEmail3.setVisibility(View.VISIBLE);

        }
        if (sharedPreferences.getString(Constant.USER_NUMBER, "").equals("")) {
            textViewMobile.setVisibility(View.GONE);
            imageViewMobile4.setVisibility(View.GONE);
        } else {
            textViewMobile.setVisibility(View.VISIBLE);
            imageViewMobile4.setVisibility(View.VISIBLE);
            // API 21 and later format with the two-argument formatNumber using the country code
            // "IN"; older versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textViewMobile.setText(PhoneNumberUtils.formatNumber(sharedPreferences.getString(Constant.USER_NUMBER, ""), "IN"));
            } else {
                textViewMobile.setText(PhoneNumberUtils.formatNumber(sharedPreferences.getString(Constant.USER_NUMBER, "")));
            }
        }


        // ViewModelProviders returns the same activity-scoped StageTimeViewModel on every resume,
        // and observing with the activity as owner limits callbacks to its started lifecycle.
        stageTimeViewModel = ViewModelProviders.of(this).get(StageTimeViewModel.class);
        if (stageTimeViewModel != null) {
            stageTimeViewModel.submitTotalStageTime(sharedPreferences.getString(Constant.USER_TOKEN, ""))
                    .observe(DashboardActivity.this, new Observer<StageTimeTotalModel>() {
                        @Override
                        public void onChanged(@Nullable StageTimeTotalModel totalStageTimeModel) {
                            ProgressUtils.DismissProgressDialog(DashboardActivity.this);
                            if (totalStageTimeModel != null) {
                                if (totalStageTimeModel.getCode() == 200) {
                                    // new app code
                                    if (AppUtils.getAppVersionCode(DashboardActivity.this) < Integer.parseInt(totalStageTimeModel.getAndroid_version())) {
                                        Intent intent = new Intent(DashboardActivity.this, ActivityUpdateApp.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // Null or empty totals fall back to "00" speeches and
                                        // "00:00" stage time, so the card never shows blank
                                        // fields.
                                        if (totalStageTimeModel.getResult().getTotalSpeech() == null || totalStageTimeModel.getResult().getTotalSpeech().isEmpty()) {
                                            textViewTotalSpeeches.setText("00");
                                        } else {
                                            textViewTotalSpeeches.setText(totalStageTimeModel.getResult().getTotalSpeech());
                                        }
                                        if (totalStageTimeModel.getResult().getTotalTime() == null || totalStageTimeModel.getResult().getTotalTime().isEmpty()) {
                                            textViewTotalStageTime.setText("00:00");
                                        } else {
                                            textViewTotalStageTime.setText(totalStageTimeModel.getResult().getTotalTime());
                                        }
                                    }
                                } else if (totalStageTimeModel.getCode() == 401) {
                                    // A 401 passes the message and preferences to the
                                    // authentication helper; any other code shows the server
                                    // message in a dialog.
                                    AlertDialogUtils.dialogForErrorAuthentication(DashboardActivity.this, totalStageTimeModel.getMessage(), sharedPreferences);
                                } else {
                                    AlertDialogUtils.showDialog(DashboardActivity.this, "Message", totalStageTimeModel.getMessage(), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                                }
                            } else {
                                Toast.makeText(DashboardActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }

    /**
     * Each selection checks only the chosen item by comparing ids across all menu items,
     * dispatches the id, then closes the drawer if it is open; returning true marks the selection
     * as handled.
     */
    private void setOnNavigationSelectedListner() {
        navigationDrawerView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                navigationDrawerView.getMenu().setGroupCheckable(0, false, true);
                for (int i = 0; i < navigationDrawerView.getMenu().size(); i++) {
                    MenuItem menuItemOpen = navigationDrawerView.getMenu().getItem(i);
                    menuItemOpen.setChecked(menuItemOpen.getItemId() == menuItem.getItemId());
                }
                clickHandlerForNavigationDrawer(menuItem.getItemId());
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                return true;
            }
        });
    }

    /**
     * Maps each drawer menu id to its screen; ids without a case do nothing. Logout is the one
     * item that opens nothing directly: it asks for confirmation first, and only the yes callback
     * runs the network checks and the logout call.
     */
    private void clickHandlerForNavigationDrawer(int itemIdClick) {
        switch (itemIdClick) {
            case R.id.imgMenuIconArticles:
                startActivity(new Intent(DashboardActivity.this, ArticleActivity.class));
                break;
            case R.id.imgMenuIconBooks:
                startActivity(new Intent(DashboardActivity.this, BooksActivity.class));
                break;
            case R.id.imgMenuIconFAQ:
                startActivity(new Intent(DashboardActivity.this, FAQActivity.class));
                break;
            case R.id.imgMenuIconLogout:
                AlertDialogUtils.showDialog(DashboardActivity.this, "Message", getString(R.string.logout_message), new AlertDialogUtils.IYesDialog() {
                    @Override
                    public void DialogYesCallback() {
                        if (NetworkUtils.checkNetworkConnections(DashboardActivity.this)) {
                            if (NetworkUtils.isConnectedFast(DashboardActivity.this)) {
                                callApiForLogout();
                            } else {
                                AlertDialogUtils.showDialog(DashboardActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                            }
                        } else {
                            AlertDialogUtils.showDialog(DashboardActivity.this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                        }
                    }
                }, null, false, true, getString(R.string.yes), getString(R.string.no));
                break;
            case R.id.imgMenuIconMyCourse:
                startActivity(new Intent(DashboardActivity.this, MyCourseListActivity.class));
                break;
            case R.id.imgMenuIconQNotes:
                // Quick notes shares its screen with other uses, so the QuickNotesType extra set
                // to QuickNotesCreate tells it to open in create mode.
                Intent intent = new Intent(DashboardActivity.this, QuickNotesActivity.class);
                intent.putExtra("QuickNotesType", "QuickNotesCreate");
                startActivity(intent);
                break;
            case R.id.imgMenuIconQuiz:
                startActivity(new Intent(DashboardActivity.this, QuizListActivity.class));
                break;
            case R.id.imgMenuIconRQNotes:
                startActivity(new Intent(DashboardActivity.this, QuickNotesReportActivity.class));
                break;
            case R.id.imgMenuIconRSpeakup:
                startActivity(new Intent(DashboardActivity.this, SpeakUpReportActivity.class));
                break;
            case R.id.imgMenuIconRStageTime:
                startActivity(new Intent(DashboardActivity.this, StageTimeReportActivity.class));
                break;
            case R.id.imgMenuIconSpeakUpTools:
                startActivity(new Intent(DashboardActivity.this, SpeakUpActivity.class));
                break;
            case R.id.imgMenuIconStageTime:
                startActivity(new Intent(DashboardActivity.this, StageTimeActivity.class));
                break;
        }
    }

    /**
     * The progress dialog opens before the request and is closed in onChanged for each outcome,
     * including a null model.
     */
    private void callApiForLogout() {
        logoutViewModel = ViewModelProviders.of(this).get(LogoutViewModel.class);
        ProgressUtils.ShowProgressDialog(DashboardActivity.this, "Please wait...");
        if (logoutViewModel != null) {
            logoutViewModel.submitLogoutData(sharedPreferences.getString(Constant.USER_TOKEN, ""))
                    .observe(this, new Observer<LogoutModel>() {
                        @Override
                        public void onChanged(@Nullable LogoutModel logoutModel) {
                            ProgressUtils.DismissProgressDialog(DashboardActivity.this);
                            if (logoutModel != null) {
                                if (logoutModel.getCode() == 200) {
                                    Toast.makeText(DashboardActivity.this, logoutModel.getMessage(), Toast.LENGTH_LONG).show();
                                    // commit writes the login flag synchronously, so it is already
                                    // saved as false when LoginActivity starts; finish then
                                    // removes the dashboard from the back stack.
                                    sharedPreferenceEditor.putBoolean(Constant.IS_USER_LOGIN, false);
                                    sharedPreferenceEditor.commit();
                                    Intent intent1 = new Intent(DashboardActivity.this, LoginActivity.class);
                                    startActivity(intent1);
                                    finish();
                                } else if (logoutModel.getCode() == 401) {
                                    AlertDialogUtils.dialogForErrorAuthentication(DashboardActivity.this, logoutModel.getMessage(), sharedPreferences);
                                } else {
                                    AlertDialogUtils.showDialog(DashboardActivity.this, "Message", logoutModel.getMessage(), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                                }
                            } else {
                                Toast.makeText(DashboardActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Back first closes an open drawer; only with the drawer closed does it ask for confirmation
     * before finishing.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialogUtils.showDialog(DashboardActivity.this, "Message", "Are you sure you want to exit?", new AlertDialogUtils.IYesDialog() {
                @Override
                public void DialogYesCallback() {
                    finish();
                }
            }, null, true, true, getString(R.string.yes), getString(R.string.no));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The profile image and the edit text both close the drawer if open and open
     * MyProfileActivity; the close icon only closes the drawer.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewProfile1:
            case R.id.txtViewEdit:
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                startActivity(new Intent(DashboardActivity.this, MyProfileActivity.class));
                break;
            case R.id.imageViewClose:
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                break;
        }
    }


    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            return true;
        }
        return false;
    }


}
