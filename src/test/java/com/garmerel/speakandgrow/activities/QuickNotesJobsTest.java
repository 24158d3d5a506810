/*
 * Covers creating, listing, editing and previewing quick notes under Robolectric with native
 * graphics, so bitmaps keep their real sizes. setUp logs a user in and grants camera and storage
 * but not the microphone, so the first mic tap must ask. Notes are seeded through the multipart
 * insert call and read back through reportQuickNotes, so assertions compare the screens with what
 * the server stored. Images are told apart by width: stored media URLs are downloaded and their
 * widths show which picture ended up in which slot. Helpers open the create screen, the report and
 * a note preview, drive the name dialog and date filter, and wait on the main looper for
 * asynchronous replies.
 */
package com.garmerel.speakandgrow.activities;

import static com.garmerel.speakandgrow.support.MainLooperIdling.idleMainLooperUntil;
import static com.garmerel.speakandgrow.support.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.models.QuickNotesReportModel;
import com.garmerel.speakandgrow.network.ApiUtils;
import com.garmerel.speakandgrow.support.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Jobs 23 to 26: create a quick note, the quick-notes report, edit a note, and the zoomable image preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickNotesJobsTest {

    /**
     * Application shared by the helpers, set in setUp before every test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Session.loginNewUser();
        app = RuntimeEnvironment.getApplication();
        // Only camera and storage are granted here, so picking images never asks, while the
        // microphone request still happens in the first test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void createANoteByTypingAndDictationWithTwoImages() throws Exception {
        QuickNotesActivity note = openCreate();
        assertEquals("Quick Notes", text(note, R.id.TextViewTitle));
        type(note, R.id.txtSpeechInput, "Buy milk ");
        // the first tap asks for the microphone; the user allows it
        note.findViewById(R.id.btnSpeak).performClick();
        // The grant echoes whatever request code and permissions the activity asked for, instead
        // of a fixed code.
        ShadowActivity.PermissionsRequest asked = shadowOf(note).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        note.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(recognizer).getLastRecognizerIntent().getAction());
        shadowOf(recognizer).triggerOnResults(speechResults("and bread before the shop closes"));
        idle();
        // The dictated words are appended after the typed "Buy milk ", followed by a trailing
        // space.
        assertEquals("Buy milk and bread before the shop closes ", text(note, R.id.txtSpeechInput));

        note.findViewById(R.id.imageViewSelectImgOne).performClick();
        choose(CAMERA);
        cameraReturns(note, bitmap(64, 48));
        note.findViewById(R.id.imageViewSelectImgTwo).performClick();
        choose(GALLERY);
        galleryReturns(note, imageFile(90, 60));
        // A filled slot shows its delete control, which stays GONE for an empty one.
        assertEquals(View.VISIBLE, note.findViewById(R.id.imgDeleteTwo).getVisibility());

        Dialog name = openNameDialog(note);
        // the suggestion: the text cut to 25 characters, then at its last space
        assertEquals("Buy milk and bread", text(name.findViewById(R.id.edttext_filename)));
        save(note, name);
        assertEquals("Quick note saved successfully", ShadowToast.getTextOfLatestToast());

        QuickNotesReportActivity report = openReport();
        View row = row(list(report), 0);
        assertEquals("Buy milk and bread", text(row, R.id.textQuickNotesFileName));
        // The row date is today's date formatted as dd MMM yyyy in the US locale.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date()), text(row, R.id.textQuickNotesDate));
        Intent preview = open(report, 0);
        // The stored text no longer has the trailing space the input showed.
        assertEquals("Buy milk and bread before the shop closes", preview.getStringExtra("input_text"));
        // Width 64 proves the camera bitmap was uploaded into slot one at its own size.
        assertEquals(64, download(preview.getStringExtra("imageOne")).getWidth());
        assertTrue(download(preview.getStringExtra("imageTwo")).getWidth() > 0);
    }

    @Test
    public void createRulesEmptyTextNameAndRemovedImage() throws Exception {
        QuickNotesActivity note = openCreate();
        note.findViewById(R.id.btn_Save).performClick();
        idle();
        // Save with no text shows a snackbar instead of the name dialog.
        assertEquals("Tap on mic to speak", text(note, android.support.design.R.id.snackbar_text));

        type(note, R.id.txtSpeechInput, "Keep it short");
        Dialog name = openNameDialog(note);
        EditText field = name.findViewById(R.id.edttext_filename);
        // Clearing the name shows the field error at once, and Save then leaves the dialog open.
        field.setText("");
        assertEquals(app.getString(R.string.validation_enter_file_name), field.getError().toString());
        name.findViewById(R.id.btnSave).performClick();
        assertTrue(name.isShowing());
        name.findViewById(R.id.btn_cancle).performClick();
        assertFalse(name.isShowing());

        // a picked image removed again is not sent
        note.findViewById(R.id.imageViewSelectImgOne).performClick();
        choose(CAMERA);
        cameraReturns(note, bitmap(20, 20));
        note.findViewById(R.id.imgDeleteOne).performClick();
        assertEquals(app.getString(R.string.delete_image), showingMessageOrNull());
        pressYes();
        assertEquals(View.GONE, note.findViewById(R.id.imgDeleteOne).getVisibility());
        save(note, openNameDialog(note));
        // get(0) is the newest note, and an empty media_file shows that the removed picture was
        // not uploaded.
        assertEquals("", serverNotes().get(0).getMedia_file());

        // a pick cancelled for slot one leaves the next picture to slot two when slot two asks
        QuickNotesActivity other = openCreate();
        other.findViewById(R.id.imageViewSelectImgOne).performClick();
        choose(CAMERA);
        // Delivers a cancelled result for the camera intent, as if the user backed out of slot
        // one's pick.
        shadowOf(other).receiveResult(shadowOf(other).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        other.findViewById(R.id.imageViewSelectImgTwo).performClick();
        choose(CAMERA);
        cameraReturns(other, bitmap(20, 20));
        assertEquals(View.VISIBLE, other.findViewById(R.id.imgDeleteTwo).getVisibility());
        // After the cancel, slot two's pick fills slot two only, and slot one stays empty.
        assertEquals(View.GONE, other.findViewById(R.id.imgDeleteOne).getVisibility());

        // leaving with text asks first
        type(other, R.id.txtSpeechInput, "draft");
        other.findViewById(R.id.LayoutImageViewBack).performClick();
        // Back with unsaved text asks first, and Yes closes the screen.
        assertEquals("Are you sure ?", showingMessageOrNull());
        pressYes();
        assertTrue(other.isFinishing());
    }

    @Test
    public void reportListsFiltersSharesAndDeletes() throws Exception {
        // The report lists newest first, so the note seeded second ("Speech ideas") is row 0.
        seed("Groceries", "eggs, rice");
        seed("Speech ideas", "open with a story");
        QuickNotesReportActivity report = openReport();
        assertEquals("Quick Notes Report", text(report, R.id.TextViewTitle));
        assertEquals(2, list(report).getAdapter().getItemCount());
        assertEquals("Speech ideas", text(row(list(report), 0), R.id.textQuickNotesFileName));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // A range starting tomorrow with no end date holds nothing. today to today then brings
        // both notes back, since both were created today.
        filter(report, tomorrow, null);
        assertEquals(0, list(report).getAdapter().getItemCount());
        assertEquals("No quick notes found", text(report, R.id.textViewNoFound));
        filter(report, Calendar.getInstance(), Calendar.getInstance());
        assertEquals(2, list(report).getAdapter().getItemCount());
        assertEquals(View.GONE, report.findViewById(R.id.textViewNoFound).getVisibility());

        // Row 1 is "Groceries". Share opens a chooser wrapping a text/plain intent with the note
        // name as subject and its text as body.
        row(list(report), 1).findViewById(R.id.imageViewReportShare).performClick();
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Groceries", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("eggs, rice", share.getStringExtra(Intent.EXTRA_TEXT));

        deleteRow(report, 0);
        // The delete prompt names the note, and the count drops only after the server confirms the
        // delete.
        assertEquals("Do you want to delete Speech ideas?", showingMessageOrNull());
        confirmDelete();
        assertEquals(1, list(report).getAdapter().getItemCount());
        deleteRow(report, 0);
        confirmDelete();
        assertEquals(View.VISIBLE, report.findViewById(R.id.textViewNoFound).getVisibility());
        // After the last delete the empty label reads "No Quick Notes Found", cased differently
        // from the filter's empty text.
        assertEquals("No Quick Notes Found", text(report, R.id.textViewNoFound));
        assertTrue(serverNotes().isEmpty());
    }

    @Test
    public void editANoteFromItsReadOnlyPreview() throws Exception {
        // Seeds a note with two images, 40 and 50 pixels wide, in that order.
        seed("Talk plan", "intro, body", imageFile(40, 30), imageFile(50, 20));
        QuickNotesActivity preview = openPreview(0);
        assertEquals("Talk plan", text(preview, R.id.TextViewTitle));
        // The preview is read-only: input disabled, Save and mic INVISIBLE, and delete GONE.
        assertFalse(preview.findViewById(R.id.txtSpeechInput).isEnabled());
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.btn_Save).getVisibility());
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.btnSpeak).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.imgDeleteOne).getVisibility());
        preview.findViewById(R.id.LayoutImageViewEdit).performClick();
        // Edit finishes the preview and starts the editable screen, which is built from that
        // started intent.
        assertTrue(preview.isFinishing());
        QuickNotesActivity edit = Robolectric.buildActivity(QuickNotesActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        assertTrue(edit.findViewById(R.id.txtSpeechInput).isEnabled());

        // a slot with a server image must be emptied first
        edit.findViewById(R.id.imageViewSelectImgOne).performClick();
        // A slot holding a server image refuses a new pick until it is emptied. The first Yes only
        // dismisses this notice, and the delete control with its Yes removes the image on the
        // server.
        assertEquals(app.getString(R.string.first_delete_image), showingMessageOrNull());
        pressYes();
        edit.findViewById(R.id.imgDeleteOne).performClick();
        pressYes();
        idleMainLooperUntil(() -> "Image deleted successfully".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        // media_file holds comma-separated entries, and one remains after the delete.
        assertEquals(1, serverNotes().get(0).getMedia_file().split(",").length);
        edit.findViewById(R.id.imageViewSelectImgOne).performClick();
        choose(CAMERA);
        cameraReturns(edit, bitmap(30, 30));
        type(edit, R.id.txtSpeechInput, "intro, three points, close");
        Dialog name = openNameDialog(edit);
        assertEquals("Talk plan", text(name.findViewById(R.id.edttext_filename)));
        save(edit, name);
        assertEquals("Quick note updated successfully", ShadowToast.getTextOfLatestToast());

        Intent reopened = open(openReport(), 0);
        assertEquals("intro, three points, close", reopened.getStringExtra("input_text"));
        // Worked trace: with the 40-wide image deleted, the 50-wide one becomes imageOne and the
        // new 30-wide camera picture becomes imageTwo.
        assertEquals(50, download(reopened.getStringExtra("imageOne")).getWidth());
        assertEquals(30, download(reopened.getStringExtra("imageTwo")).getWidth());
    }

    @Test
    public void anImagePickedAndRemovedInEditIsNotUploaded() throws Exception {
        seed("Plain", "no images yet");
        QuickNotesActivity preview = openPreview(0);
        preview.findViewById(R.id.LayoutImageViewEdit).performClick();
        QuickNotesActivity edit = Robolectric.buildActivity(QuickNotesActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.imageViewSelectImgOne).performClick();
        choose(CAMERA);
        cameraReturns(edit, bitmap(30, 30));
        edit.findViewById(R.id.imageViewSelectImgTwo).performClick();
        choose(CAMERA);
        cameraReturns(edit, bitmap(70, 10));
        edit.findViewById(R.id.imgDeleteOne).performClick();
        pressYes();
        save(edit, openNameDialog(edit));
        String[] media = serverNotes().get(0).getMedia_file().split(",");
        // Slot one's 30-wide pick was removed before saving, so only the 70-wide picture is
        // stored.
        assertEquals(1, media.length);
        assertEquals(70, download(media[0]).getWidth());
    }

    @Test
    public void previewANoteImageWithZoom() throws Exception {
        seed("Slides", "the chart", imageFile(60, 40));
        QuickNotesActivity preview = openPreview(0);
        preview.findViewById(R.id.imageViewSelectImgTwo).performClick();
        // Only one image was seeded, so the empty slot two shows the no_image message instead of
        // opening the preview.
        assertEquals(app.getString(R.string.no_image), showingMessageOrNull());
        preview.findViewById(R.id.imageViewSelectImgOne).performClick();
        Intent started = shadowOf(preview).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Quick Notes", started.getStringExtra("type"));

        PreviewActivity zoom = Robolectric.buildActivity(PreviewActivity.class, started).setup().visible().get();
        assertEquals("Slides", text(zoom, R.id.TextViewTitle));
        ImageView image = zoom.findViewById(R.id.imageView);
        idleMainLooperUntil(() -> {
            // Each poll also advances the main looper by 20 ms so delayed image-loading work can
            // run. Waiting ends only when the drawable has a real width.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 0;
        }, 10_000);
        float fitted = scale(image);
        pinchOut(image);
        // The pinch must at least grow the horizontal scale by 1.5 times over the fitted scale.
        assertTrue(scale(image) > fitted * 1.5f);
        zoom.findViewById(R.id.LayoutImageViewBack).performClick();
        assertTrue(zoom.isFinishing());
    }

    private QuickNotesActivity openCreate() {
        // as the drawer's Quick Notes item starts it
        Intent intent = new Intent(app, QuickNotesActivity.class).putExtra("QuickNotesType", "QuickNotesCreate");
        return Robolectric.buildActivity(QuickNotesActivity.class, intent).setup().get();
    }

    private QuickNotesReportActivity openReport() {
        QuickNotesReportActivity report = Robolectric.buildActivity(QuickNotesReportActivity.class,
                new Intent(app, QuickNotesReportActivity.class)).setup().visible().get();
        // A set adapter signals that the report's list reply has arrived.
        idleMainLooperUntil(() -> list(report).getAdapter() != null, 10_000);
        return report;
    }

    /** Opens the report's note at position in its preview, the way a tap on the row does. */
    private QuickNotesActivity openPreview(int position) {
        return Robolectric.buildActivity(QuickNotesActivity.class, open(openReport(), position)).setup().get();
    }

    private static Intent open(QuickNotesReportActivity report, int position) {
        // Taps the row's card and returns the started intent after checking it asks for preview
        // mode.
        row(list(report), position).findViewById(R.id.cardViewMain).performClick();
        Intent preview = shadowOf(report).getNextStartedActivity();
        assertEquals("QuickNotesPreview", preview.getStringExtra("QuickNotesType"));
        return preview;
    }

    private static Dialog openNameDialog(QuickNotesActivity note) {
        note.findViewById(R.id.btn_Save).performClick();
        // Assumes Save found text and opened the name dialog, so the latest dialog is that dialog.
        return ShadowDialog.getLatestDialog();
    }

    private static void save(QuickNotesActivity note, Dialog name) {
        name.findViewById(R.id.btnSave).performClick();
        // A finishing note screen is taken as the sign that the save reply arrived.
        idleMainLooperUntil(note::isFinishing, 10_000);
    }

    private static void filter(QuickNotesReportActivity report, Calendar from, Calendar to) {
        // The filter counts as applied once the list holds a different adapter instance than
        // before.
        RecyclerView.Adapter<?> before = list(report).getAdapter();
        report.findViewById(R.id.LayoutImageViewFilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        pickDate(filter.findViewById(R.id.edttext_from_date), from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        // A null to leaves the to-date field as the dialog filled it.
        if (to != null) {
            pickDate(filter.findViewById(R.id.edttext_to_date), to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));
        }
        filter.findViewById(R.id.btn_done).performClick();
        idleMainLooperUntil(() -> list(report).getAdapter() != before, 10_000);
    }

    private static void deleteRow(QuickNotesReportActivity report, int position) {
        row(list(report), position).findViewById(R.id.imageViewReportDelete).performClick();
    }

    private static void confirmDelete() {
        // Reset first so the wait cannot match the toast of an earlier delete with the same text.
        ShadowToast.reset();
        pressYes();
        idleMainLooperUntil(() -> "Quick note deleted successfully".equals(ShadowToast.getTextOfLatestToast()), 10_000);
    }

    private static RecyclerView list(Activity report) {
        return report.findViewById(R.id.recyclerViewQuickNotes);
    }

    private static float scale(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // MSCALE_X is the horizontal scale entry of the 3x3 image matrix.
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers moving apart across the image. */
    private static void pinchOut(View view) {
        // OR-ing 1 << ACTION_POINTER_INDEX_SHIFT into the action marks pointer index 1 as the
        // finger going down or up.
        int second = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Each step is {action, pointer count, offset}. Pointer 0 sits at centre minus offset and
        // pointer 1 at centre plus offset, so the fingers move from 40 to 600 pixels apart.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 1, 0}, {MotionEvent.ACTION_POINTER_DOWN | 1 << second, 2, 20},
                {MotionEvent.ACTION_MOVE, 2, 100}, {MotionEvent.ACTION_MOVE, 2, 200}, {MotionEvent.ACTION_MOVE, 2, 300},
                {MotionEvent.ACTION_POINTER_UP | 1 << second, 2, 300}, {MotionEvent.ACTION_UP, 1, 0}};
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < steps.length; i++) {
            MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[steps[i][1]];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[steps[i][1]];
            for (int p = 0; p < props.length; p++) {
                props[p] = new MotionEvent.PointerProperties();
                props[p].id = p;
                coords[p] = new MotionEvent.PointerCoords();
                coords[p].x = view.getWidth() / 2f + (p == 0 ? -steps[i][2] : steps[i][2]);
                coords[p].y = view.getHeight() / 2f;
            }
            // All events share one down time and step 20 ms apart; the precision of 1 and the zero
            // flags keep coordinates unscaled.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, steps[i][0], props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    private static List<QuickNotesReportModel.Result> serverNotes() throws Exception {
        // Reads the server's notes directly, newest first as the report shows them.
        return ApiUtils.getApiInterface().reportQuickNotes(Session.token()).execute().body().getResult();
    }

    /**
     * Each image becomes a "quicknote_image[]" form part named after its file. With no images an
     * empty parts array is sent, and the note has no media.
     */
    private static void seed(String name, String text, File... images) throws Exception {
        MediaType form = MediaType.parse("multipart/form-data");
        MultipartBody.Part[] parts = new MultipartBody.Part[images.length];
        for (int i = 0; i < images.length; i++) {
            parts[i] = MultipartBody.Part.createFormData("quicknote_image[]", images[i].getName(),
                    RequestBody.create(MediaType.parse("image/*"), images[i]));
        }
        ApiUtils.getApiInterface().insertQuickNotes(Session.token(), RequestBody.create(form, name),
                RequestBody.create(form, text), parts).execute();
    }
}
