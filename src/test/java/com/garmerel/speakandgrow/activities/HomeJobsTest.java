/*
 * Exercises the screens behind the login: the dashboard totals and update check, the drawer items
 * and header, Back, log out, My profile and Change password. setUp logs a user in before each test
 * and keeps the returned email for the profile assertions. Stage-time entries and logins go
 * through the same ApiInterface the app uses, so server state set here shows up on screen, and
 * password changes are checked by logging in again. openDashboard waits for the progress dialog to
 * close so later assertions see the totals reply.
 */
package com.garmerel.speakandgrow.activities;

import static com.garmerel.speakandgrow.support.MainLooperIdling.idleMainLooperUntil;
import static com.garmerel.speakandgrow.support.Screens.awaitMessage;
import static com.garmerel.speakandgrow.support.Screens.awaitNextStarted;
import static com.garmerel.speakandgrow.support.Screens.error;
import static com.garmerel.speakandgrow.support.Screens.press;
import static com.garmerel.speakandgrow.support.Screens.prefs;
import static com.garmerel.speakandgrow.support.Screens.showcase;
import static com.garmerel.speakandgrow.support.Screens.text;
import static com.garmerel.speakandgrow.support.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.models.LoginRequestModel;
import com.garmerel.speakandgrow.network.ApiInterface;
import com.garmerel.speakandgrow.network.ApiUtils;
import com.garmerel.speakandgrow.support.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Jobs 6 to 11 behind the login: the dashboard and its update check, the drawer, Back, log out,
 * My profile and Change password, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Email of the account logged in before each test, compared with the dashboard and profile
     * screens.
     */
    private String email;

    @Before
    public void setUp() throws Exception {
        email = Session.loginNewUser();
    }

    /** Opened as the splash opens it; waits for the totals reply (the progress dialog closes). */
    private DashboardActivity openDashboard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)
                .putExtra("isShowShowCaseView", "false");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().visible().get();
        // Relies on the dashboard having shown a dialog. Otherwise getLatestDialog would return
        // null and the check would throw instead of waiting.
        idleMainLooperUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10_000);
        return dashboard;
    }

    /**
     * Wraps a plain string as a text/plain request body, the form each field of insertStageTime
     * takes.
     */
    private static RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Test
    public void dashboardShowsTheStoredProfileAndTheServersTotals() throws Exception {
        ApiInterface api = ApiUtils.getApiInterface();
        // Two entries are stored before the dashboard opens. The second one follows, and their
        // durations 00:45:00 + 01:15:30 = 02:00:30 are expected to show as "02:00", with a count
        // of 2.
        assertEquals(200, api.insertStageTime(Session.token(), part("Club meeting"), part("2024-03-01"),
                part("00:45:00"), part("30"), part("Speech")).execute().code());
        assertEquals(200, api.insertStageTime(Session.token(), part("Conference"), part("2024-03-09"),
                part("01:15:30"), part("120"), part("Panel")).execute().code());

        DashboardActivity dashboard = openDashboard();
        assertEquals("Test Speaker", text(dashboard, R.id.textUserName));
        assertEquals(email, text(dashboard, R.id.textViewEmail));
        // Name, email and mobile come from the profile stored at login, not from the totals reply.
        assertEquals("91234 56780", text(dashboard, R.id.textViewMobile));
        assertEquals("2", text(dashboard, R.id.textViewTotalSpeeches));
        assertEquals("02:00", text(dashboard, R.id.textViewTotalStageTime));
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        assertEquals("Test Speaker", text(nav.getHeaderView(0), R.id.txtViewNavigation));
        assertNull(showcase(dashboard.getWindow().getDecorView())); // only after login
    }

    @Test
    public void dashboardOpensTheUpdateScreenWhenTheServerHasANewerVersion() {
        // Setting backend.android_version to 2 makes the version check report a newer version. The
        // finally block clears it so later tests see the default.
        System.setProperty("backend.android_version", "2");
        try {
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            // awaitNextStarted waits for a started activity, because the update screen opens only
            // after the version check replies.
            Intent next = awaitNextStarted(dashboard);
            assertEquals(ActivityUpdateApp.class.getName(), next.getComponent().getClassName());
            assertTrue(dashboard.isFinishing());
            ActivityUpdateApp update = Robolectric.buildActivity(ActivityUpdateApp.class, next).setup().get();
            assertEquals("Update Required", text(update, R.id.textViewUpdateTitle));
        } finally {
            System.clearProperty("backend.android_version");
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensTheHeaderOpensMyProfileAndBackAsksBeforeExit() {
        DashboardActivity dashboard = openDashboard();
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // items and screens are parallel arrays: entry i of one must match entry i of the other,
        // so a new drawer item needs its screen added at the same index.
        int[] items = {R.id.imgMenuIconArticles, R.id.imgMenuIconBooks, R.id.imgMenuIconFAQ, R.id.imgMenuIconMyCourse,
                R.id.imgMenuIconQNotes, R.id.imgMenuIconQuiz, R.id.imgMenuIconRQNotes, R.id.imgMenuIconRSpeakup,
                R.id.imgMenuIconRStageTime, R.id.imgMenuIconSpeakUpTools, R.id.imgMenuIconStageTime};
        Class<?>[] screens = {ArticleActivity.class, BooksActivity.class, FAQActivity.class, MyCourseListActivity.class,
                QuickNotesActivity.class, QuizListActivity.class, QuickNotesReportActivity.class, SpeakUpReportActivity.class,
                StageTimeReportActivity.class, SpeakUpActivity.class, StageTimeActivity.class};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction returns true only when the item was handled.
            assertTrue(nav.getMenu().performIdentifierAction(items[i], 0));
            Intent next = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (items[i] == R.id.imgMenuIconQNotes) {
                // The Quick Notes item is expected to open the notes screen in create mode.
                assertEquals("QuickNotesCreate", next.getStringExtra("QuickNotesType"));
            }
        }
        // Both the edit label and the profile picture in the drawer header must open My profile.
        for (int id : new int[]{R.id.txtViewEdit, R.id.imageViewProfile1}) {
            nav.getHeaderView(0).findViewById(id).performClick();
            assertEquals(MyProfileActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }

        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        // The dialog showing before Back is captured, so assertSame can prove that Back with the
        // drawer open only closes the drawer and shows nothing new.
        Dialog before = ShadowDialog.getLatestDialog();
        drawer.openDrawer(GravityCompat.START, false);
        dashboard.onBackPressed(); // closes the drawer, asks nothing
        assertSame(before, ShadowDialog.getLatestDialog());
        drawer.closeDrawer(GravityCompat.START, false);
        dashboard.onBackPressed();
        assertEquals("Are you sure you want to exit?", awaitMessage(before));
        press(DialogInterface.BUTTON_NEGATIVE);
        // Negative keeps the dashboard open, and the later positive answer finishes it.
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dashboard.isFinishing());
    }

    /**
     * Fills the three password fields in order and submits. Validation errors then appear on the
     * matching input layouts.
     */
    private void submitPasswords(ChangePasswordActivity screen, String old, String fresh, String confirm) {
        type(screen, R.id.edttext_old_password, old);
        type(screen, R.id.edttext_new_password, fresh);
        type(screen, R.id.edttext_confirm_password, confirm);
        screen.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void logOutEndsTheSessionAndTheEndedTokenTakesThe401Path() {
        DashboardActivity dashboard = openDashboard();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.imgMenuIconLogout, 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.logout_message), awaitMessage(null));
        press(DialogInterface.BUTTON_POSITIVE);

        // The login screen starts only after the logout reply, so the test waits for it.
        Intent next = awaitNextStarted(dashboard);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
        // The default of true means this passes only if logout wrote the login flag as false.
        assertFalse(prefs().getBoolean(Constant.IS_USER_LOGIN, true));

        // the stored token has ended on the server: Change password with it gets the 401 dialog
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        Dialog confirm = ShadowDialog.getLatestDialog();
        submitPasswords(screen, "secret12", "newpass12", "newpass12");
        assertEquals("Your session has expired. Please log in again.", awaitMessage(confirm));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent must carry FLAG_ACTIVITY_CLEAR_TASK so the old screens are cleared from
        // the task.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void myProfileShowsTheAccountAndChangePasswordChecksThenChangesIt() throws Exception {
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        assertEquals("Test Speaker", text(profile, R.id.textUserName));
        assertEquals(email, text(profile, R.id.textViewEmail));
        assertEquals("91234 56780", text(profile, R.id.textViewMobile));
        profile.findViewById(R.id.changePassword).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());

        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        // An empty submit fails on the old-password field first.
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(screen.getString(R.string.validation_old_password), error(screen, R.id.input_layout_old_password));
        submitPasswords(screen, "secret12", "newpass12", "newpass21");
        assertEquals(screen.getString(R.string.validation_confirm_password_match), error(screen, R.id.input_layout_confirm_password));
        // Mismatched new and confirm values fail locally; no dialog at all shows that no request
        // was sent.
        assertNull(ShadowDialog.getLatestDialog()); // nothing sent

        // A wrong old password passes local checks, reaches the server and comes back as a message
        // while the screen stays open.
        submitPasswords(screen, "not-my-password", "newpass12", "newpass12");
        assertEquals("The old password is incorrect", awaitMessage(null));
        assertFalse(screen.isFinishing());

        submitPasswords(screen, "secret12", "newpass12", "newpass12");
        idleMainLooperUntil(screen::isFinishing, 10_000);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        // The change is verified on the server: the new password logs in with 200 and the old one
        // now gets 400.
        assertEquals(200, login(email, "newpass12"));
        assertEquals(400, login(email, "secret12"));
    }

    /**
     * Returns only the HTTP status code of a direct login call, without touching any screen.
     */
    private static int login(String email, String password) throws Exception {
        LoginRequestModel body = new LoginRequestModel();
        body.setUsername(email);
        body.setPassword(password);
        return ApiUtils.getApiInterface().loginAPI(body).execute().code();
    }
}
