/*
 * Robolectric tests for logging stage time and for the stage-time report, both talking to the
 * server behind ApiUtils' API interface as a user logged in through Session. Form tests type into
 * fields and attach a camera or gallery photo through the Screens helpers. They submit and then
 * wait until the form finishes before opening the report. openReport and reload wait on the main
 * looper until a reply is bound, which shows as a new list adapter. seed and serverEntries call
 * the API directly to create entries and to read back what the server stored. Native graphics mode
 * gives bitmaps real pixel sizes, so the downloaded photo's width and height can be checked.
 */
package com.garmerel.speakandgrow.activities;

import static com.garmerel.speakandgrow.support.MainLooperIdling.idleMainLooperUntil;
import static com.garmerel.speakandgrow.support.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.os.Environment;
import android.view.View;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.models.StageTimeDeleteModel;
import com.garmerel.speakandgrow.models.StageTimeReportModel;
import com.garmerel.speakandgrow.network.ApiUtils;
import com.garmerel.speakandgrow.support.Screens;
import com.garmerel.speakandgrow.support.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Jobs 21 and 22: log stage time (with a photo) and the stage-time report with totals, filter and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageTimeJobsTest {

    /**
     * The test application, set in setUp. It is used to build intents and to look up string
     * resources for the expected messages.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test logs in through Session.loginNewUser before it starts. The empty report and
        // zero totals in emptyReportRefusedDeleteAndExpiredSession rely on the test's user
        // starting with no entries.
        Session.loginNewUser();
        app = RuntimeEnvironment.getApplication();
        // Camera and storage permissions are granted up front, so the photo chooser is reached
        // without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void logStageTimeWithACameraPhotoAndTheReportListsIt() throws Exception {
        StageTimeActivity form = openForm();
        type(form, R.id.edttext_event, "Toastmasters evening");
        // Calendar.MARCH counts from zero like the picker does, and the field shows the date as
        // "2024-03-05".
        pickDate(form.findViewById(R.id.edttext_date), 2024, Calendar.MARCH, 5);
        assertEquals("2024-03-05", text(form, R.id.edttext_date));
        type(form, R.id.edttext_duration, "95");
        type(form, R.id.edttext_audience_size, "40");
        form.findViewById(R.id.btn_upload_image).performClick();
        // The upload button opens a chooser. The camera option then receives a 64 by 48 bitmap,
        // after which the preview becomes visible.
        choose(CAMERA);
        cameraReturns(form, bitmap(64, 48));
        assertEquals(View.VISIBLE, form.findViewById(R.id.imageViewSelectImg).getVisibility());
        submit(form);
        assertEquals("Stage time saved successfully", ShadowToast.getTextOfLatestToast());

        StageTimeReportActivity report = openReport();
        assertEquals("Stage Time Report", text(report, R.id.TextViewTitle));
        // One entry with 40 people and 95 minutes gives totals of 1 speech, 40 audience, and 95
        // min = 1 h 35 min, shown as "01" and "35".
        assertTotals(report, "1", "40", "01", "35");
        View row = entry(report, 0);
        assertEquals("Toastmasters evening", text(row, R.id.textStageTimeEventName));
        assertEquals("Type: stage", text(row, R.id.textStageTimeType));
        assertEquals("Date: 05 Mar 2024", text(row, R.id.textStageTimeDate));
        // The same 95 minutes are listed as hours, minutes and seconds, "01:35:00".
        assertEquals("Duration: 01:35:00", text(row, R.id.textStageTimeDuration));
        assertEquals("Audience: 40", text(row, R.id.textStageTimeAudience));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewStageTime).getVisibility());
        // the photo part reached the server: the listed entry's image URL serves the camera's picture
        Bitmap photo = download(serverEntries().get(0).getStageImage());
        // The served image keeps the camera's 64 by 48 size.
        assertEquals(64, photo.getWidth());
        assertEquals(48, photo.getHeight());
    }

    @Test
    public void logAVideoWithAGalleryPhoto() throws Exception {
        StageTimeActivity form = openForm();
        // An audience size is typed while the form is still in stage mode, before it switches to
        // video.
        type(form, R.id.edttext_audience_size, "30");
        form.findViewById(R.id.radioVideo).performClick();
        // Video mode renames the event field and hides the audience field.
        assertEquals("Video Title", ((TextInputLayout) form.findViewById(R.id.input_layout_event_name)).getHint().toString());
        assertEquals(View.GONE, form.findViewById(R.id.input_layout_audience_size).getVisibility());
        type(form, R.id.edttext_event, "Pitch rehearsal");
        pickDate(form.findViewById(R.id.edttext_date), 2024, Calendar.APRIL, 1);
        type(form, R.id.edttext_duration, "7");
        form.findViewById(R.id.btn_upload_image).performClick();
        choose(GALLERY);
        galleryReturns(form, imageFile(120, 80));
        submit(form);

        StageTimeReportActivity report = openReport();
        // 7 minutes show as "00" hours and "07" minutes, and the hidden audience counts as 0.
        assertTotals(report, "1", "0", "00", "07");
        View row = entry(report, 0);
        assertEquals("Type: video", text(row, R.id.textStageTimeType));
        assertEquals(View.GONE, row.findViewById(R.id.textStageTimeAudience).getVisibility());
        StageTimeReportModel.Result stored = serverEntries().get(0);
        // The server stores "0" even though 30 was typed, because the audience is not sent for a
        // video.
        assertEquals("0", stored.getAudienceSize());
        // The gallery file reached the server and comes back as a decodable image.
        assertTrue(download(stored.getStageImage()).getWidth() > 0);
    }

    @Test
    public void aPhotoThatCannotBeStoredIsLeftOutAndTheEntryIsSaved() throws Exception {
        // a file where the photo folder belongs: the photo's copy cannot be written
        new File(Environment.getExternalStorageDirectory(), "SpeakAndGrow").createNewFile();
        // The form is filled as usual after the photo folder path has been blocked by a plain
        // file.
        StageTimeActivity form = openForm();
        type(form, R.id.edttext_event, "Club contest");
        pickDate(form.findViewById(R.id.edttext_date), 2024, Calendar.JUNE, 9);
        type(form, R.id.edttext_duration, "6");
        form.findViewById(R.id.btn_upload_image).performClick();
        choose(CAMERA);
        cameraReturns(form, bitmap(20, 20));
        submit(form);
        assertEquals("Stage time saved successfully", ShadowToast.getTextOfLatestToast());
        // The entry is saved, and its image URL is empty because no photo went up with it.
        assertEquals("", serverEntries().get(0).getStageImage());
    }

    @Test
    public void validationFlagsTheFirstEmptyFieldAndTypingClearsIt() {
        StageTimeActivity form = openForm();
        // Validation stops at the first empty field, in the order event name, date, duration. The
        // event name message ends in a space.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Event Name ", error(form, R.id.input_layout_event_name));
        type(form, R.id.edttext_event, "Open mic");
        // Typing into a flagged field clears its error without another submit.
        assertNull(error(form, R.id.input_layout_event_name));
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.validation_date), error(form, R.id.input_layout_date));
        pickDate(form.findViewById(R.id.edttext_date), 2024, Calendar.MAY, 2);
        assertNull(error(form, R.id.input_layout_date));
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.validation_duration), error(form, R.id.input_layout_duration));
        // After switching to video, clearing the event field gives the video wording of the error.
        form.findViewById(R.id.radioVideo).performClick();
        type(form, R.id.edttext_event, "");
        assertEquals("Please Enter Video Title", error(form, R.id.input_layout_event_name));
        // No submit passed validation, so the form is still open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void reportTotalsDateFilterAndDelete() throws Exception {
        // Three entries seeded straight through the API, with dates in January, February and
        // March.
        seed("Club talk", "2024-01-10", "00:30:00", "20", "stage");
        seed("Conference", "2024-02-15", "01:00:00", "100", "stage");
        seed("Vlog", "2024-03-20", "00:45:00", "0", "video");
        StageTimeReportActivity report = openReport();
        // Totals: 3 entries, audience 20 + 100 + 0 = 120, and 30 + 60 + 45 = 135 min, shown as 02
        // h 15 min.
        assertTotals(report, "3", "120", "02", "15");
        // The newest date, 2024-03-20, is listed first.
        assertEquals("Vlog", text(entry(report, 0), R.id.textStageTimeEventName));
        assertEquals(3, list(report).getAdapter().getItemCount());

        // From 1 to 28 February keeps only the Conference entry. The totals follow the filter: 1
        // entry, audience 100, one hour.
        reload(report, () -> {
            Dialog filter = openFilter(report);
            pickDate(filter.findViewById(R.id.edttext_from_date), 2024, Calendar.FEBRUARY, 1);
            pickDate(filter.findViewById(R.id.edttext_to_date), 2024, Calendar.FEBRUARY, 28);
            filter.findViewById(R.id.btn_done).performClick();
        });
        assertEquals(1, list(report).getAdapter().getItemCount());
        assertEquals("Conference", text(entry(report, 0), R.id.textStageTimeEventName));
        assertTotals(report, "1", "100", "01", "00");

        // Clearing the filter brings back all three entries.
        reload(report, () -> openFilter(report).findViewById(R.id.btn_clear).performClick());
        assertEquals(3, list(report).getAdapter().getItemCount());

        // Deleting the first row removes Vlog, which had 45 min and an audience of 0. That leaves
        // 2 entries, audience still 120, and 30 + 60 = 90 min, shown as 01:30.
        entry(report, 0).findViewById(R.id.imageViewReportDelete).performClick();
        // A delete asks for confirmation first. The list reloads only after Yes.
        assertEquals(app.getString(R.string.delete_stage_time), showingMessageOrNull());
        reload(report, Screens::pressYes);
        assertEquals("Stage time deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(report).getAdapter().getItemCount());
        assertTotals(report, "2", "120", "01", "30");
    }

    @Test
    public void emptyReportRefusedDeleteAndExpiredSession() throws Exception {
        StageTimeReportActivity report = openReport();
        // An empty report shows the no-entries text and all-zero totals.
        assertEquals(View.VISIBLE, report.findViewById(R.id.textViewNoFound).getVisibility());
        assertEquals("No stage time found", text(report, R.id.textViewNoFound));
        assertTotals(report, "0", "0", "00", "00");

        // an entry deleted elsewhere while the list still shows it: the server refuses, the app says so
        seed("Panel", "2024-06-01", "00:20:00", "12", "stage");
        // The report is reopened so that it lists the newly seeded entry.
        report = openReport();
        // The entry is deleted through the API behind the report's back, so the row it still shows
        // points to a missing entry.
        StageTimeDeleteModel gone = new StageTimeDeleteModel();
        gone.setStage_time_id(serverEntries().get(0).getStageTimeId());
        ApiUtils.getApiInterface().deleteStageTime(Session.token(), gone).execute();
        // Deleting that stale row through the screen brings back the server's not-found message in
        // a dialog.
        entry(report, 0).findViewById(R.id.imageViewReportDelete).performClick();
        pressYes();
        idleMainLooperUntil(() -> "Stage time entry not found".equals(showingMessageOrNull()), 10_000);

        // 401: the session has ended on the server
        prefs().edit().putString(Constant.USER_TOKEN, "expired").commit();
        // The report is built with the stored token replaced. Loading it brings the
        // session-expired message.
        Activity expired = Robolectric.buildActivity(StageTimeReportActivity.class).setup().get();
        idleMainLooperUntil(() -> "Your session has expired. Please log in again.".equals(showingMessageOrNull()), 10_000);
        pressYes();
        // Yes clears the login flag. The default of true means that a missing key would fail this
        // check.
        assertFalse(prefs().getBoolean(Constant.IS_USER_LOGIN, true));
        Intent login = shadowOf(expired).getNextStartedActivity();
        // Confirming the expired session also starts the login screen.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    private StageTimeActivity openForm() {
        // as the drawer's Stage Time item starts it: no extras
        return Robolectric.buildActivity(StageTimeActivity.class, new Intent(app, StageTimeActivity.class)).setup().get();
    }

    /**
     * visible() attaches the report to a window. The list adapter stays null until the first reply
     * is bound, so the report is returned only after that, or fails after 10 s.
     */
    private StageTimeReportActivity openReport() {
        StageTimeReportActivity report = Robolectric.buildActivity(StageTimeReportActivity.class,
                new Intent(app, StageTimeReportActivity.class)).setup().visible().get();
        idleMainLooperUntil(() -> list(report).getAdapter() != null, 10_000);
        return report;
    }

    /**
     * A successful save finishes the form, so waiting for isFinishing also waits for the server's
     * reply.
     */
    private static void submit(StageTimeActivity form) {
        form.findViewById(R.id.btn_submit).performClick();
        idleMainLooperUntil(form::isFinishing, 10_000);
    }

    /** Runs action and waits for the report to bind the reply (each reply gets a new adapter). */
    private static void reload(StageTimeReportActivity report, Runnable action) {
        // The adapter is compared by identity, so a reply that binds an equal but new adapter
        // still ends the wait.
        RecyclerView.Adapter<?> before = list(report).getAdapter();
        action.run();
        idleMainLooperUntil(() -> list(report).getAdapter() != before, 10_000);
    }

    /**
     * Tapping the filter icon opens a dialog, which is taken as the latest one shown.
     */
    private static Dialog openFilter(StageTimeReportActivity report) {
        report.findViewById(R.id.LayoutImageViewFilter).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The total duration is checked as separate two-digit hours and minutes fields.
     */
    private static void assertTotals(Activity report, String speeches, String audience, String hours, String minutes) {
        assertEquals(speeches, text(report, R.id.textViewTotalSpeeches));
        assertEquals(audience, text(report, R.id.textViewTotalAudience));
        assertEquals(hours, text(report, R.id.txtHours));
        assertEquals(minutes, text(report, R.id.txtMinutes));
    }

    private static RecyclerView list(Activity report) {
        return report.findViewById(R.id.recyclerViewStageTime);
    }

    private static View entry(Activity report, int position) {
        return row(list(report), position);
    }

    /**
     * Calls the API synchronously on the test thread and returns the stored entries, in the same
     * order as the report, whose first row matches the first entry.
     */
    private static List<StageTimeReportModel.Result> serverEntries() throws Exception {
        return ApiUtils.getApiInterface().reportStageTime(Session.token()).execute().body().getResult();
    }

    /**
     * Sends the five text parts as multipart form data with no image part. The date is yyyy-MM-dd,
     * the duration hh:mm:ss, and the type "stage" or "video". The reply is not checked.
     */
    private static void seed(String event, String date, String duration, String audience, String type) throws Exception {
        MediaType form = MediaType.parse("multipart/form-data");
        ApiUtils.getApiInterface().insertStageTime(Session.token(), RequestBody.create(form, event),
                RequestBody.create(form, date), RequestBody.create(form, duration),
                RequestBody.create(form, audience), RequestBody.create(form, type)).execute();
    }
}
