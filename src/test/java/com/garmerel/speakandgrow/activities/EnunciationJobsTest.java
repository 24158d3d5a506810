package com.garmerel.speakandgrow.activities;

import static com.garmerel.speakandgrow.support.MainLooperIdling.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.SpeechRecognizer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.models.EnunciationInsertModel;
import com.garmerel.speakandgrow.network.ApiUtils;
import com.garmerel.speakandgrow.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Jobs 18 and 19: enunciation topics -> a script -> the microphone -> Save with the server's
 * percentage; the enunciation report with its date filter and detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EnunciationJobsTest {

    private static final String SCRIPT = "She sells sea shells by the sea shore.";

    @Test
    public void aScriptReadAloudIsScoredByTheServerAndListedInTheReport() throws Exception {
        Session.loginNewUser();
        ActivityController<EnunciationTopicsActivity> topics =
                Robolectric.buildActivity(EnunciationTopicsActivity.class, new Intent()).setup().visible();
        RecyclerView list = topics.get().findViewById(R.id.recyclerViewEnunciation);
        View row = row(list, 1, 3);
        assertEquals("Tongue twister", text(row, R.id.txtTitle));
        assertEquals(SCRIPT, text(row, R.id.txtSpeech));
        row.findViewById(R.id.cardViewMain).performClick();
        Intent practice = shadowOf(topics.get()).getNextStartedActivity();
        assertEquals(EnunciationActivity.class.getName(), practice.getComponent().getClassName());

        EnunciationActivity screen = Robolectric.buildActivity(EnunciationActivity.class, practice).setup().visible().get();
        assertEquals("Tongue twister", text(screen, R.id.TextViewTitle));
        assertEquals(SCRIPT, text(screen, R.id.txtSpeech));
        assertEquals("", text(screen, R.id.txtSpeechInput));

        // the first tap asks for the microphone; the host grants it
        screen.findViewById(R.id.btnSpeak).performClick();
        assertEquals(3003, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.onRequestPermissionsResult(3003, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertNotNull(recognizer.getLastRecognizerIntent());
        recognizer.triggerOnResults(results("she sells sea shells"));
        assertEquals("she sells sea shells ", text(screen, R.id.txtSpeechInput));

        screen.findViewById(R.id.btn_Save).performClick();
        AlertDialog confirm = latestAlert();
        assertEquals("Are you sure ?", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 4 of the script's 8 words were spoken
        idleMainLooperUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textView5) != null, 10_000);
        Dialog score = ShadowDialog.getLatestDialog();
        assertEquals("50%", text(score.findViewById(R.id.textView5)));
        score.findViewById(R.id.btnSubmit).performClick();
        assertTrue(screen.isFinishing());

        EnunciationReportActivity report = Robolectric.buildActivity(EnunciationReportActivity.class, new Intent()).setup().visible().get();
        View saved = row(report.findViewById(R.id.recyclerViewEnunciation), 0, 1);
        assertEquals("Tongue twister", text(saved, R.id.txtTitle));
        assertEquals("50%", text(saved, R.id.txtAccuracy));
    }

    @Test
    public void saveRefusesEmptySpeechAndAnExpiredSessionEndsIt() throws Exception {
        Session.loginNewUser();
        Intent practice = new Intent(RuntimeEnvironment.getApplication(), EnunciationActivity.class)
                .putExtra("title", "Tongue twister").putExtra("description", SCRIPT).putExtra("id", "2");
        EnunciationActivity screen = Robolectric.buildActivity(EnunciationActivity.class, practice).setup().visible().get();
        screen.findViewById(R.id.btn_Save).performClick();
        idle();
        assertNotNull(findText(screen.getWindow().getDecorView(), "Press and hold mic to speak"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.findViewById(R.id.btnSpeak).performClick();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results("she sells"));
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putString(Constant.USER_TOKEN, "expired").commit();
        screen.findViewById(R.id.btn_Save).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooperUntil(() -> message(latestAlert()).startsWith("Your session has expired"), 10_000);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean(Constant.IS_USER_LOGIN, true));
    }

    @Test
    public void theReportListsResultsFiltersByDateAndOpensTheDetail() throws Exception {
        Session.loginNewUser();
        ActivityController<EnunciationReportActivity> controller =
                Robolectric.buildActivity(EnunciationReportActivity.class, new Intent()).setup().visible();
        EnunciationReportActivity report = controller.get();
        RecyclerView list = report.findViewById(R.id.recyclerViewEnunciation);
        TextView empty = report.findViewById(R.id.textViewNoFound);
        idleMainLooperUntil(() -> empty.getVisibility() == View.VISIBLE, 10_000);
        assertEquals("No enunciation report found", empty.getText().toString());

        EnunciationInsertModel body = new EnunciationInsertModel();
        body.setScript_id("2");
        body.setEnunciation_words("she sells sea shells by the sea");
        ApiUtils.getApiInterface().getEnunciationInsertData(Session.token(), body).execute();
        controller.pause().resume();
        row(list, 0, 1);
        assertEquals(View.GONE, empty.getVisibility());

        // a range in 2000 holds nothing; Clear brings every result back
        report.findViewById(R.id.LayoutImageViewFilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        pickDate(filter.findViewById(R.id.edttext_from_date), 2000, 0, 1);
        pickDate(filter.findViewById(R.id.edttext_to_date), 2000, 11, 31);
        assertEquals("2000-01-01", text(filter.findViewById(R.id.edttext_from_date)));
        assertEquals("2000-12-31", text(filter.findViewById(R.id.edttext_to_date)));
        filter.findViewById(R.id.btn_done).performClick();
        idleMainLooperUntil(() -> list.getAdapter().getItemCount() == 0, 10_000);
        assertEquals(View.VISIBLE, empty.getVisibility());
        report.findViewById(R.id.LayoutImageViewFilter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear).performClick();
        View row = row(list, 0, 1);
        assertEquals("Tongue twister", text(row, R.id.txtTitle));
        assertEquals(SCRIPT, text(row, R.id.txtSpeech));
        assertEquals("88%", text(row, R.id.txtAccuracy));

        row.findViewById(R.id.cardViewMain).performClick();
        Intent open = shadowOf(report).getNextStartedActivity();
        EnunciationReportDetailActivity detail =
                Robolectric.buildActivity(EnunciationReportDetailActivity.class, open).setup().get();
        assertEquals("Tongue twister", text(detail, R.id.TextViewTitle));
        assertEquals(SCRIPT, text(detail, R.id.txtSpeech));
        assertEquals("she sells sea shells by the sea", text(detail, R.id.txtSpeechInput));
        assertEquals("88%", text(detail, R.id.TextViewAccuracy));
    }

    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Runs what the main looper holds (dialog buttons hand their clicks on through it). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bundle results(String words) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        return bundle;
    }

    /** Waits until the list holds count rows, lays them out and gives row i. */
    private static View row(RecyclerView list, int i, int count) {
        idleMainLooperUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, 10_000);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return text(dialog.findViewById(android.R.id.message));
    }

    private static View findText(View view, String wanted) {
        if (view instanceof TextView && wanted.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
