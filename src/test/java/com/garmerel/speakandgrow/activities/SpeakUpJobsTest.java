/*
 * Robolectric tests cover the speak-up tools, timer and report screens against the app's greenDAO
 * table and the API. setUp logs in a new user, takes the SpeakUpTopicsDao from the AppController's
 * DaoSession and clears TopicsDone, so topic rotation left from an earlier test cannot carry over.
 * The timer helper inserts topics before building the timer activity with a count extra and keeps
 * its controller in timerScreen for later pause and resume calls. saveSpeech posts speech logs
 * directly through ApiUtils, and reportRows waits for the report's RecyclerView to reach a given
 * row count. The tools screen stores the log count under the preference key "0".
 */
package com.garmerel.speakandgrow.activities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.garmerel.speakandgrow.support.MainLooperIdling.idleMainLooperUntil;
import static com.garmerel.speakandgrow.support.Screens.awaitRowCount;
import static com.garmerel.speakandgrow.support.Screens.latestAlert;
import static com.garmerel.speakandgrow.support.Screens.message;
import static com.garmerel.speakandgrow.support.Screens.offline;
import static com.garmerel.speakandgrow.support.Screens.pressYes;
import static com.garmerel.speakandgrow.support.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.app.AppController;
import com.garmerel.speakandgrow.custom_component.TopicsDone;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.models.SpeakUpInsertModel;
import com.garmerel.speakandgrow.network.ApiUtils;
import com.garmerel.speakandgrow.offline_database.SpeakUpTopics;
import com.garmerel.speakandgrow.offline_database.SpeakUpTopicsDao;
import com.garmerel.speakandgrow.support.Screens;
import com.garmerel.speakandgrow.support.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Jobs 12 to 14: speak-up tools (topic sync into the greenDAO table, log count), the timer screen
 * (countdown, submit on home / new topic, share) and the speak-up report with its date filter.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakUpJobsTest {

    private Context app;
    private SharedPreferences prefs;
    /**
     * The DAO comes from the application's own DaoSession, so rows inserted here are the rows the
     * screens read.
     */
    private SpeakUpTopicsDao dao;

    @Before
    public void setUp() throws Exception {
        // The login must come first because the screens and saveSpeech send Session's token.
        Session.loginNewUser();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        dao = ((AppController) app).getDaoSession().getSpeakUpTopicsDao();
        TopicsDone.clearTopicsDone();
    }

    /**
     * Builds an unsaved row holding only the server's topic id and name; the DAO assigns the local
     * key, which getId returns later.
     */
    private static SpeakUpTopics row(String id, String name) {
        SpeakUpTopics t = new SpeakUpTopics();
        t.setTopics_id(id);
        t.setTopics_name(name);
        return t;
    }

    /**
     * Set by timer, so a test can pause and resume the very activity it is checking.
     */
    private ActivityController<SpeakUpWithTimerActivity> timerScreen;

    /**
     * Topics go into the table before the activity is built, so they are there when it starts;
     * count is shown as txtCount, for example "4".
     */
    private SpeakUpWithTimerActivity timer(int count, SpeakUpTopics... topics) {
        for (SpeakUpTopics t : topics) {
            dao.insert(t);
        }
        Intent intent = new Intent(app, SpeakUpWithTimerActivity.class).putExtra("count", count);
        timerScreen = Robolectric.buildActivity(SpeakUpWithTimerActivity.class, intent).setup().visible();
        return timerScreen.get();
    }

    @Test
    public void toolsSyncTopicsIntoTheTableAndAskMeAnythingOpensTheTimer() throws Exception {
        // One saved speech gives a log count of 1, which Ask Me Anything later passes on as the
        // count extra.
        saveSpeech("2", "00:01:05");
        // a row the server has under another name, and one it no longer has
        dao.insert(row("1", "An old name"));
        dao.insert(row("99", "Gone from the server"));
        // The local key of topic 1 is kept to prove that sync renames that row in place rather
        // than deleting and inserting it.
        long keyOfOne = dao.queryBuilder().where(SpeakUpTopicsDao.Properties.Topics_id.eq("1")).unique().getId();

        SpeakUpActivity tools = Robolectric.buildActivity(SpeakUpActivity.class).setup().get();
        // Waits for both results of the sync: five rows in the table, with topic 99 dropped, and
        // the log count stored under "0".
        idleMainLooperUntil(() -> dao.count() == 5 && prefs.contains("0"), 10_000);

        Map<String, String> table = new HashMap<>();
        for (SpeakUpTopics t : dao.loadAll()) {
            table.put(t.getTopics_id(), t.getTopics_name());
            // Every row the sync leaves behind is marked with sync status 1.
            assertEquals(1, t.getSync_status());
        }
        assertEquals("The best advice you ever received", table.get("1"));
        assertEquals("Should homework be banned?", table.get("5"));
        assertFalse(table.containsKey("99"));
        assertEquals(keyOfOne, (long) dao.queryBuilder().where(SpeakUpTopicsDao.Properties.Topics_id.eq("1")).unique().getId());

        tools.findViewById(R.id.btnAskMeAnything).performClick();
        Intent next = shadowOf(tools).getNextStartedActivity();
        assertEquals(SpeakUpWithTimerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("count", -1));
    }

    @Test
    public void offlineAskMeAnythingUsesTheStoredTopics() {
        offline();
        SpeakUpActivity tools = Robolectric.buildActivity(SpeakUpActivity.class).setup().get();
        tools.findViewById(R.id.btnAskMeAnything).performClick();
        // Offline, with an empty table, the tools screen has no topics to offer, so it shows this
        // alert and starts nothing.
        assertEquals("We don't have any topics", message(latestAlert()));
        assertNull(shadowOf(tools).getNextStartedActivity());
        // a timer screen opened without topics closes when left
        SpeakUpWithTimerActivity empty = timer(0);
        timerScreen.pause();
        assertTrue(empty.isFinishing());

        // One stored topic is enough for the offline tools screen to open the timer.
        dao.insert(row("2", "A place you would like to visit"));
        tools = Robolectric.buildActivity(SpeakUpActivity.class).setup().get();
        tools.findViewById(R.id.btnAskMeAnything).performClick();
        assertEquals(SpeakUpWithTimerActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timerCountsDownAndReturnHomeLogsTheSpokenTime() {
        SpeakUpWithTimerActivity timer = timer(4, row("3", "Why reading still matters"));
        assertEquals("Why reading still matters", text(timer, R.id.txtTopic));
        assertEquals("4", text(timer, R.id.txtCount));

        // Forty seconds of main-looper time pass on the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        String[] shown = text(timer, R.id.txtTime).split(":");
        // The time is shown as mm:ss, so "01:50" gives 1 * 60 + 50 = 110 seconds left; 109 allows
        // for one tick of rounding.
        int left = Integer.parseInt(shown[0]) * 60 + Integer.parseInt(shown[1]);
        assertTrue("left " + left, left >= 109 && left <= 110);

        // Pressed while the timer is running, the button logs the time spoken so far and finishes
        // the screen.
        timer.findViewById(R.id.btnStart).performClick();
        idleMainLooperUntil(timer::isFinishing, 10_000);

        List<View> rows = reportRows(Robolectric.buildActivity(SpeakUpReportActivity.class).setup().get(), 1);
        assertEquals("Why reading still matters", text(rows.get(0), R.id.textSpeakUpTitle));
        // The logged duration is 150 minus the seconds left, for example 150 - 110 = 40, shown as
        // 00:00:40; %02d is enough because the spoken time stays under a minute here.
        assertEquals(String.format("Duration: 00:00:%02d", 150 - left), text(rows.get(0), R.id.textSpeakupDuration));
    }

    @Test
    public void timerRunsOutAndEachNewTopicLogsTheFullTime() {
        // three topics: no topic repeats before all have been shown
        SpeakUpWithTimerActivity timer = timer(2, row("1", "The best advice you ever received"),
                row("2", "A place you would like to visit"), row("3", "Your favourite teacher"));
        for (int round = 1; round <= 2; round++) {
            String topic = text(timer, R.id.txtTopic);
            // 151 seconds outlasts the 150-second run, so the timer shows DONE and the button
            // offers a new topic.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(151));
            assertEquals("DONE", text(timer, R.id.txtTime));
            assertEquals("Get New Topic", text(timer, R.id.btnStart));

            // Get New Topic logs the full run, draws a different topic and restarts the countdown,
            // with the button reading Return Home while it runs.
            timer.findViewById(R.id.btnStart).performClick();
            assertEquals("Return Home", text(timer, R.id.btnStart));
            idleMainLooperUntil(() -> !text(timer, R.id.txtTime).equals("DONE"), 10_000);
            assertNotEquals(topic, text(timer, R.id.txtTopic));
            // The count starts at the extra value 2 and rises by one for each logged run: 3 after
            // the first round and 4 after the second.
            assertEquals(String.valueOf(2 + round), text(timer, R.id.txtCount));
        }

        List<View> rows = reportRows(Robolectric.buildActivity(SpeakUpReportActivity.class).setup().get(), 2);
        // Both rounds ran out, so each logged the full 150 seconds, shown as 00:02:30.
        assertEquals("Duration: 00:02:30", text(rows.get(1), R.id.textSpeakupDuration));
        // the tools screen hands the new log count to the next session
        Robolectric.buildActivity(SpeakUpActivity.class).setup();
        // Two runs were logged, so the tools screen now stores 2 under "0".
        idleMainLooperUntil(() -> prefs.getInt("0", 0) == 2, 10_000);
    }

    @Test
    public void timerSubmitNeedsAFastConnection() {
        SpeakUpWithTimerActivity timer = timer(0, row("4", "The habit that changed your life"));
        android.net.NetworkCapabilities slow = ShadowNetworkCapabilities.newInstance();
        // A downstream bandwidth of 100 kbps on the active network counts as too slow, so leaving
        // with Back shows this alert instead of submitting.
        shadowOf(slow).setLinkDownstreamBandwidthKbps(100);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), slow);
        timer.onBackPressed();
        assertEquals("Your internet connection is too slow. Please try again later.", message(latestAlert()));

        // With no connection the Return Home submit is refused with a different message, and the
        // screen stays open.
        offline();
        timer.findViewById(R.id.btnStart).performClick();
        assertEquals("Please check your internet connection and try again.", message(latestAlert()));
        assertFalse(timer.isFinishing());
    }

    @Test
    public void shareSendsAScreenshotOfTheSession() throws Exception {
        // Permissions are granted first, so Share goes straight to the chooser without asking.
        shadowOf((android.app.Application) app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        SpeakUpWithTimerActivity timer = timer(0, row("4", "The habit that changed your life"));
        timer.findViewById(R.id.imgShare).performClick();
        assertShared(timer);

        // back from the chooser the session goes on, and back still logs it
        timerScreen.pause().resume();
        String shown = text(timer, R.id.txtTime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals(shown, text(timer, R.id.txtTime));
        timer.onBackPressed();
        idleMainLooperUntil(timer::isFinishing, 10_000);
        // Back still logs the session, giving one report row.
        reportRows(Robolectric.buildActivity(SpeakUpReportActivity.class).setup().get(), 1);
    }

    @Test
    public void shareAsksForStorageFirst() throws Exception {
        SpeakUpWithTimerActivity timer = timer(0, row("4", "The habit that changed your life"));
        timer.findViewById(R.id.imgShare).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(timer).getLastRequestedPermission();
        // The storage request uses code 3004, which the permission results below must repeat.
        assertEquals(3004, asked.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Takes the system's permission screen off the started-activity queue, so the null check
        // below sees only starts made after the refusal.
        shadowOf(timer).getNextStartedActivity(); // the system's permission screen

        // refused once: the reason is shown and OK asks again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        timer.onRequestPermissionsResult(3004, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(timer).getNextStartedActivity());
        AlertDialog why = latestAlert();
        assertEquals("Storage access is needed to share a picture of your speech.", message(why));
        pressYes();
        // OK on the reason dialog requests the same permissions again under the same code.
        assertEquals(3004, shadowOf(timer).getLastRequestedPermission().requestCode);
        shadowOf(timer).getNextStartedActivity();

        shadowOf((android.app.Application) app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        timer.onRequestPermissionsResult(3004, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once both permissions are granted, the result handler goes on to share.
        assertShared(timer);
    }

    private static void assertShared(SpeakUpWithTimerActivity timer) throws Exception {
        // The share arrives as a chooser wrapping an ACTION_SEND image intent; reading it also
        // takes it off the queue.
        Intent chooser = shadowOf(timer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Decoding the shared image and comparing its size with layoutMain shows the picture was
        // drawn from that view at its laid-out size.
        Bitmap shot = BitmapFactory.decodeStream(timer.getContentResolver().openInputStream(image));
        View main = timer.findViewById(R.id.layoutMain);
        assertEquals(main.getWidth(), shot.getWidth());
        assertEquals(main.getHeight(), shot.getHeight());
    }

    // ---------------------------------------------------------------- report

    private static void saveSpeech(String topicId, String totalTime) throws Exception {
        SpeakUpInsertModel body = new SpeakUpInsertModel();
        body.setSpeakup_id(topicId);
        body.setTotal_time(totalTime);
        // Saves a speech log directly through the API with the session token; totalTime uses
        // hh:mm:ss, which the report shows after "Duration: ".
        assertEquals(200, (int) ApiUtils.getApiInterface().getSpeakUpInsertData(Session.token(), body).execute().body().getCode());
    }

    /** Waits for the report's list to hold n rows and lays them out. */
    private static List<View> reportRows(SpeakUpReportActivity report, int n) {
        RecyclerView rv = report.findViewById(R.id.recyclerViewSpeakUp);
        // Blocks until the adapter reaches n rows; Screens.row then returns each laid-out row
        // view.
        awaitRowCount(rv, n);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            rows.add(Screens.row(rv, i));
        }
        return rows;
    }

    private static void pickDate(android.app.Dialog filter, int field, LocalDate date) {
        // LocalDate months run 1 to 12, while the picker helper takes months from 0, so March is
        // passed as 2.
        Screens.pickDate(filter.findViewById(field), date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
    }

    @Test
    public void reportListsSpeechesAndTheDateFilterNarrowsThem() throws Exception {
        saveSpeech("1", "00:01:20");
        saveSpeech("5", "00:02:30");
        SpeakUpReportActivity report = Robolectric.buildActivity(SpeakUpReportActivity.class).setup().get();
        assertEquals("Speak Up Report", text(report, R.id.TextViewTitle));
        List<View> rows = reportRows(report, 2);
        // The later save comes first: topic 5's speech is row 0 and the 00:01:20 speech is row 1.
        assertEquals("Should homework be banned?", text(rows.get(0), R.id.textSpeakUpTitle));
        assertEquals("Duration: 00:01:20", text(rows.get(1), R.id.textSpeakupDuration));
        // The report formats dates as dd MMM yyyy with English month names, so the expected text
        // is built with the US locale.
        String today = LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy", java.util.Locale.US));
        assertEquals("Date: " + today, text(rows.get(1), R.id.textSpeakupDate));
        TextView noFound = report.findViewById(R.id.textViewNoFound);
        assertEquals(View.GONE, noFound.getVisibility());

        report.findViewById(R.id.LayoutImageViewFilter).performClick();
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        pickDate(filter, R.id.edttext_from_date, LocalDate.now().plusDays(1));
        // The chosen date appears in the field as yyyy-MM-dd, the same form as LocalDate.toString.
        assertEquals(LocalDate.now().plusDays(1).toString(), text(filter.getWindow().getDecorView(), R.id.edttext_from_date));
        filter.findViewById(R.id.btn_done).performClick();
        assertFalse(filter.isShowing());
        // A from-date of tomorrow excludes both of today's speeches, so the list empties and the
        // not-found text appears.
        idleMainLooperUntil(() -> noFound.getVisibility() == View.VISIBLE, 10_000);
        assertEquals("No speak-up report found", noFound.getText().toString());
        assertEquals(0, ((RecyclerView) report.findViewById(R.id.recyclerViewSpeakUp)).getAdapter().getItemCount());

        report.findViewById(R.id.LayoutImageViewFilter).performClick();
        filter = ShadowDialog.getLatestDialog();
        pickDate(filter, R.id.edttext_from_date, LocalDate.now());
        // From and to both set to today include both speeches, so the two rows come back and the
        // not-found text hides again.
        pickDate(filter, R.id.edttext_to_date, LocalDate.now());
        filter.findViewById(R.id.btn_done).performClick();
        reportRows(report, 2);
        assertEquals(View.GONE, noFound.getVisibility());
    }

    @Test
    public void reportWithAnExpiredSessionLogsOut() {
        // Only the token is spoiled, so the report's first request fails as an expired session.
        prefs.edit().putString(Constant.USER_TOKEN, "expired").commit();
        SpeakUpReportActivity report = Robolectric.buildActivity(SpeakUpReportActivity.class).setup().get();
        idleMainLooperUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10_000);
        AlertDialog dialog = latestAlert();
        assertEquals("Your session has expired. Please log in again.", message(dialog));
        pressYes();
        // Confirming the expiry dialog stores the login flag as false and starts LoginActivity.
        assertFalse(prefs.getBoolean(Constant.IS_USER_LOGIN, true));
        assertEquals(LoginActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }
}
