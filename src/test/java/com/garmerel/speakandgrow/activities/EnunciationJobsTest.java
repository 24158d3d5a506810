/*
 * Drives the enunciation screens under Robolectric, from the topics list to the practice screen
 * and on to the report. On the practice screen, granting the microphone lets a shadowed speech
 * recognizer feed text, and Save sends it after a confirmation and then shows the server's score.
 * The report has a list, a date filter and a detail screen. Each test first logs a user in through
 * Session, so rows and percentages come from replies to the API behind ApiUtils. Those replies are
 * awaited with awaitRow and idleMainLooperUntil, not read from fixtures. The order of calls
 * matters: the permission result is delivered before a recognizer exists, and recognizer results
 * are triggered only after a tap has started listening.
 */
package com.garmerel.speakandgrow.activities;

import static com.garmerel.speakandgrow.support.MainLooperIdling.idleMainLooperUntil;
import static com.garmerel.speakandgrow.support.Screens.awaitRow;
import static com.garmerel.speakandgrow.support.Screens.idle;
import static com.garmerel.speakandgrow.support.Screens.latestAlert;
import static com.garmerel.speakandgrow.support.Screens.message;
import static com.garmerel.speakandgrow.support.Screens.pickDate;
import static com.garmerel.speakandgrow.support.Screens.pressYes;
import static com.garmerel.speakandgrow.support.Screens.showingMessageOrNull;
import static com.garmerel.speakandgrow.support.Screens.speechResults;
import static com.garmerel.speakandgrow.support.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.speech.SpeechRecognizer;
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


/**
 * Jobs 18 and 19: enunciation topics -> a script -> the microphone -> Save with the server's
 * percentage; the enunciation report with its date filter and detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EnunciationJobsTest {

    /**
     * Script text expected for the tongue-twister topic. It has 8 words, which both score
     * assertions depend on, and the second test passes it as the description extra.
     */
    private static final String SCRIPT = "She sells sea shells by the sea shore.";

    @Test
    public void aScriptReadAloudIsScoredByTheServerAndListedInTheReport() throws Exception {
        Session.loginNewUser();
        ActivityController<EnunciationTopicsActivity> topics =
                Robolectric.buildActivity(EnunciationTopicsActivity.class, new Intent()).setup().visible();
        RecyclerView list = topics.get().findViewById(R.id.recyclerViewEnunciation);
        // Blocks until the topics list has loaded the row holding the tongue twister, since the
        // list fills from an asynchronous reply.
        View row = awaitRow(list, 1, 3);
        assertEquals("Tongue twister", text(row, R.id.txtTitle));
        assertEquals(SCRIPT, text(row, R.id.txtSpeech));
        row.findViewById(R.id.cardViewMain).performClick();
        // The practice screen is built from the very intent the click started, so its extras reach
        // it as they would in the app.
        Intent practice = shadowOf(topics.get()).getNextStartedActivity();
        assertEquals(EnunciationActivity.class.getName(), practice.getComponent().getClassName());

        ActivityController<EnunciationActivity> practiceScreen = Robolectric.buildActivity(EnunciationActivity.class, practice).setup().visible();
        EnunciationActivity screen = practiceScreen.get();
        assertEquals("Tongue twister", text(screen, R.id.TextViewTitle));
        assertEquals(SCRIPT, text(screen, R.id.txtSpeech));
        // The spoken-input field starts empty before any recognition result.
        assertEquals("", text(screen, R.id.txtSpeechInput));

        // the first tap asks for the microphone; the host grants it
        screen.findViewById(R.id.btnSpeak).performClick();
        // With RECORD_AUDIO not yet granted, the first tap is expected to request it with code
        // 3003. Robolectric only records the request, so the test grants the permission on the
        // shadow application and calls onRequestPermissionsResult by hand.
        assertEquals(3003, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.onRequestPermissionsResult(3003, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs posted main-looper work so that the recognizer is created and starts listening
        // before the test asserts on it.
        idle();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertNotNull(recognizer.getLastRecognizerIntent());
        // nothing heard: the next tap listens again
        recognizer.triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        View mic = screen.findViewById(R.id.btnSpeak);
        mic.performClick();
        // Drawables are compared through their ConstantState because getDrawable returns a new
        // Drawable instance on each call, so assertSame on the drawables themselves would fail.
        assertSame(screen.getResources().getDrawable(R.drawable.bg_btn_stop).getConstantState(), mic.getBackground().getConstantState());
        recognizer.triggerOnResults(speechResults("she sells sea shells"));
        // The recognized words land in the input with a trailing space appended.
        assertEquals("she sells sea shells ", text(screen, R.id.txtSpeechInput));

        screen.findViewById(R.id.btn_Save).performClick();
        // Save with text present asks for confirmation first, and only the positive button sends
        // the words.
        AlertDialog confirm = latestAlert();
        assertEquals("Are you sure ?", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 4 of the script's 8 words were spoken
        idleMainLooperUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textView5) != null, 10_000);
        // The latest dialog is read after the wait, because until the reply arrives it may still
        // be the confirmation dialog.
        Dialog score = ShadowDialog.getLatestDialog();
        // Worked number: 4 matched of 8 words is 4 / 8 = 0.5, shown as a whole percent "50%".
        assertEquals("50%", text(score.findViewById(R.id.textView5)));
        score.findViewById(R.id.btnSubmit).performClick();
        // Submit on the score dialog is expected to finish the practice screen.
        assertTrue(screen.isFinishing());
        practiceScreen.destroy();
        // Destroying the practice activity must also destroy its speech recognizer.
        assertTrue(recognizer.isDestroyed());

        // A fresh report screen reads the saved result back from the server, so this row proves
        // the save was stored with the same score.
        EnunciationReportActivity report = Robolectric.buildActivity(EnunciationReportActivity.class, new Intent()).setup().visible().get();
        View saved = awaitRow(report.findViewById(R.id.recyclerViewEnunciation), 0, 1);
        assertEquals("Tongue twister", text(saved, R.id.txtTitle));
        assertEquals("50%", text(saved, R.id.txtAccuracy));
    }

    @Test
    public void saveRefusesEmptySpeechAndAnExpiredSessionEndsIt() throws Exception {
        Session.loginNewUser();
        Intent practice = new Intent(RuntimeEnvironment.getApplication(), EnunciationActivity.class)
                .putExtra("title", "Tongue twister").putExtra("description", SCRIPT).putExtra("id", "2");
        // The screen is built directly from the extras the topics list would supply, with script
        // id "2", so no list round trip is needed.
        EnunciationActivity screen = Robolectric.buildActivity(EnunciationActivity.class, practice).setup().visible().get();
        screen.findViewById(R.id.btn_Save).performClick();
        idle();
        // With empty input, Save shows this hint, which is located by its text in the view tree.
        // No AlertDialog appears, meaning nothing was sent.
        assertNotNull(findText(screen.getWindow().getDecorView(), "Press and hold mic to speak"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // The permission is granted before the tap, so the first tap starts listening without a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.findViewById(R.id.btnSpeak).performClick();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(speechResults("she sells"));
        // Overwriting the stored token with "expired" makes the save request take the
        // session-expired path.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putString(Constant.USER_TOKEN, "expired").commit();
        screen.findViewById(R.id.btn_Save).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // String.valueOf turns a null (no message showing yet) into "null", so startsWith is safe
        // on every poll.
        idleMainLooperUntil(() -> String.valueOf(showingMessageOrNull()).startsWith("Your session has expired"), 10_000);
        pressYes();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The default of true means this passes only if the login flag was actually written as
        // false.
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
        // A newly logged-in user has no results, so the empty label becomes visible once the
        // report's reply arrives.
        idleMainLooperUntil(() -> empty.getVisibility() == View.VISIBLE, 10_000);
        assertEquals("No enunciation report found", empty.getText().toString());

        EnunciationInsertModel body = new EnunciationInsertModel();
        body.setScript_id("2");
        body.setEnunciation_words("she sells sea shells by the sea");
        // Inserts a result straight through the API, bypassing the UI. pause().resume() then
        // expects the report to reload its list on resume.
        ApiUtils.getApiInterface().getEnunciationInsertData(Session.token(), body).execute();
        controller.pause().resume();
        awaitRow(list, 0, 1);
        assertEquals(View.GONE, empty.getVisibility());

        // a range in 2000 holds nothing; Clear brings every result back
        report.findViewById(R.id.LayoutImageViewFilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // The month is zero-based as in Calendar: 0 gives "2000-01-01" and 11 gives "2000-12-31".
        pickDate(filter.findViewById(R.id.edttext_from_date), 2000, 0, 1);
        pickDate(filter.findViewById(R.id.edttext_to_date), 2000, 11, 31);
        assertEquals("2000-01-01", text(filter.findViewById(R.id.edttext_from_date)));
        assertEquals("2000-12-31", text(filter.findViewById(R.id.edttext_to_date)));
        filter.findViewById(R.id.btn_done).performClick();
        // Waits up to 10 s for the filtered reply to empty the adapter.
        idleMainLooperUntil(() -> list.getAdapter().getItemCount() == 0, 10_000);
        assertEquals(View.VISIBLE, empty.getVisibility());
        report.findViewById(R.id.LayoutImageViewFilter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear).performClick();
        View row = awaitRow(list, 0, 1);
        assertEquals("Tongue twister", text(row, R.id.txtTitle));
        assertEquals(SCRIPT, text(row, R.id.txtSpeech));
        // Worked number: the inserted words cover 7 of the script's 8 words, 87.5%, shown rounded
        // as "88%".
        assertEquals("88%", text(row, R.id.txtAccuracy));

        row.findViewById(R.id.cardViewMain).performClick();
        Intent open = shadowOf(report).getNextStartedActivity();
        // The detail screen is built from the intent the row click started and shows the script,
        // the spoken words and the accuracy.
        EnunciationReportDetailActivity detail =
                Robolectric.buildActivity(EnunciationReportDetailActivity.class, open).setup().get();
        assertEquals("Tongue twister", text(detail, R.id.TextViewTitle));
        assertEquals(SCRIPT, text(detail, R.id.txtSpeech));
        assertEquals("she sells sea shells by the sea", text(detail, R.id.txtSpeechInput));
        assertEquals("88%", text(detail, R.id.TextViewAccuracy));
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * TextView whose text equals wanted, or null when none matches. Non-TextView leaves and empty
     * groups also yield null.
     */
    private static View findText(View view, String wanted) {
        if (view instanceof TextView && wanted.equals(text(view))) {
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
}
