/*
 * Robolectric tests drive the quiz flow through the real activities, each starting from a freshly
 * logged-in user. QuizListActivity loads its rows into a RecyclerView, and a tapped row's started
 * intent is handed to QuizQuestionListActivity by the open helper. That helper measures and lays
 * out the question screen so that page can read question pages straight out of the ViewPager's
 * children. Dialogs are read through the Screens helpers on the latest alert. Answers that arrive
 * later on the main looper are awaited with idleMainLooperUntil, bounded at 10,000 ms, rather than
 * with fixed sleeps.
 */
package com.garmerel.speakandgrow.activities;

import static com.garmerel.speakandgrow.support.MainLooperIdling.idleMainLooperUntil;
import static com.garmerel.speakandgrow.support.Screens.awaitRow;
import static com.garmerel.speakandgrow.support.Screens.latestAlert;
import static com.garmerel.speakandgrow.support.Screens.message;
import static com.garmerel.speakandgrow.support.Screens.prefs;
import static com.garmerel.speakandgrow.support.Screens.pressYes;
import static com.garmerel.speakandgrow.support.Screens.showingMessageOrNull;
import static com.garmerel.speakandgrow.support.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.models.QuizQuestionInsertModel;
import com.garmerel.speakandgrow.network.ApiUtils;
import com.garmerel.speakandgrow.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Job 20: the quiz list (drawer) -> one question a page, radio and text answers -> Submit; the
 * quiz then shows as attempted and is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuizJobsTest {

    @Test
    public void aQuizIsAnsweredPageByPageAndThenShowsAsAttempted() throws Exception {
        // A new account has attempted nothing, so the first quiz row starts at full alpha and can
        // be opened.
        Session.loginNewUser();
        ActivityController<QuizListActivity> controller = Robolectric.buildActivity(QuizListActivity.class).setup().visible();
        QuizListActivity quizzes = controller.get();
        RecyclerView list = quizzes.findViewById(R.id.recyclerViewQuiz);
        // Alpha 1 marks an open quiz; after this user submits, the same row is expected at 0.6.
        View first = awaitRow(list, 0, 2);
        assertEquals("Public Speaking Basics", text(first.findViewById(R.id.textQuizTitle)));
        assertEquals(1f, first.getAlpha(), 0f);

        QuizQuestionListActivity quiz = open(quizzes, first);
        assertEquals("Public Speaking Basics", text(quiz.findViewById(R.id.TextViewTitle)));
        ViewPager pager = quiz.findViewById(R.id.images_pager);
        // Three questions, one page each: two radio questions and then one text question, as the
        // page checks below confirm.
        assertEquals(3, pager.getAdapter().getCount());
        TextView next = quiz.findViewById(R.id.btn_Next);

        RadioGroup options = page(pager, 0, "How long should you pause after a key point?").findViewById(R.id.radioGroup);
        assertEquals(3, options.getChildCount());
        assertEquals("One or two seconds", text(options.getChildAt(1)));
        // Child 1 is "One or two seconds"; Next refuses to move while nothing is selected, as the
        // second test shows.
        options.getChildAt(1).performClick();
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        // Leaving page 0 makes Previous visible.
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.btn_Previous).getVisibility());

        ((RadioGroup) page(pager, 1, "Where should you look while speaking?").findViewById(R.id.radioGroup))
                .getChildAt(2).performClick();
        next.performClick();
        View text = page(pager, 2, "What makes you nervous before a speech?");
        // The text question hides the radio group, and on the last page Next reads Submit instead.
        assertEquals(View.GONE, text.findViewById(R.id.radioGroup).getVisibility());
        assertEquals("Submit", next.getText().toString());
        ((EditText) text.findViewById(R.id.edttext)).setText("Forgetting, then silence");
        // Submit on the last page asks for confirmation first; nothing is sent until the positive
        // button is pressed.
        next.performClick();

        AlertDialog confirm = latestAlert();
        assertEquals("Are sure to submit answers?", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button sends all three answers; the success message arrives asynchronously,
        // hence the wait.
        idleMainLooperUntil(() -> "Your answers saved successfully".equals(showingMessageOrNull()), 10_000);
        // Dismissing the success message finishes the question screen, so the user lands back on
        // the list.
        pressYes();
        assertTrue(quiz.isFinishing());

        // back on the list, reloaded on resume: the quiz is faded and refused
        controller.pause().resume();
        idleMainLooperUntil(() -> awaitRow(list, 0, 2).getAlpha() == 0.6f, 10_000);
        // Only the attempted quiz fades; the second quiz stays at full alpha.
        assertEquals(1f, awaitRow(list, 1, 2).getAlpha(), 0f);
        awaitRow(list, 0, 2).findViewById(R.id.cardViewMain).performClick();
        assertEquals("You have already attempted this quiz.", message(latestAlert()));
        // The refusal starts no activity; it only shows the alert.
        assertNull(shadowOf(quizzes).getNextStartedActivity());
    }

    @Test
    public void nextRefusesUnansweredQuestionsAndTheServerRefusesASecondSubmit() throws Exception {
        Session.loginNewUser();
        QuizListActivity quizzes = Robolectric.buildActivity(QuizListActivity.class).setup().visible().get();
        QuizQuestionListActivity quiz = open(quizzes, awaitRow(quizzes.findViewById(R.id.recyclerViewQuiz), 1, 2));
        ViewPager pager = quiz.findViewById(R.id.images_pager);
        TextView next = quiz.findViewById(R.id.btn_Next);

        // Nothing is selected yet, so Next shows the alert and the pager stays on page 0.
        next.performClick();
        assertEquals("Please Select Question Answer", message(latestAlert()));
        assertEquals(0, pager.getCurrentItem());
        ((RadioGroup) page(pager, 0, "Which posture helps your voice carry?").findViewById(R.id.radioGroup))
                .getChildAt(0).performClick();
        next.performClick();
        EditText answer = page(pager, 1, "Name one gesture you use often.").findViewById(R.id.edttext);
        next.performClick();
        assertEquals("Please Enter Text", message(latestAlert()));
        answer.setText("Open hands");
        // The text check reads the field at click time, so text typed and then cleared is refused
        // just like an untouched field.
        answer.setText("");
        next.performClick();
        assertEquals("Please Enter Text", message(latestAlert()));
        answer.setText("Open hands");

        // meanwhile the same account submits quiz 2 elsewhere
        QuizQuestionInsertModel.AnswerArray a = new QuizQuestionInsertModel.AnswerArray();
        a.setQuestion_id("4");
        a.setOption_id("8");
        QuizQuestionInsertModel.AnswerArray b = new QuizQuestionInsertModel.AnswerArray();
        b.setQuestion_id("5");
        b.setOther("Pointing");
        // Sending quiz 2 directly through the API with the same token makes the screen's own
        // submit below reach a quiz that is already attempted.
        QuizQuestionInsertModel body = new QuizQuestionInsertModel();
        body.setQuiz_id("2");
        body.setAnswers_arr(Arrays.asList(a, b));
        assertEquals(200, (int) ApiUtils.getApiInterface().quizQuestionAnswerSubmitAPI(Session.token(), body).execute().body().getCode());

        next.performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal comes back as a dialog titled Message; unlike success, it leaves the
        // question screen open.
        idleMainLooperUntil(() -> "You have already attempted this quiz".equals(showingMessageOrNull()), 10_000);
        assertEquals("Message", text(latestAlert().findViewById(R.id.alertTitle)));
        assertFalse(quiz.isFinishing());
    }

    @Test
    public void anExpiredSessionOnTheQuizListEndsIt() throws Exception {
        Session.loginNewUser();
        // The stored token is overwritten after login, so the list's first request is rejected as
        // an expired session.
        prefs().edit().putString(Constant.USER_TOKEN, "expired").commit();
        QuizListActivity quizzes = Robolectric.buildActivity(QuizListActivity.class).setup().visible().get();
        idleMainLooperUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10_000);
        assertEquals("Your session has expired. Please log in again.", message(latestAlert()));
        pressYes();
        assertEquals(LoginActivity.class.getName(), shadowOf(quizzes).getNextStartedActivity().getComponent().getClassName());
        // The default of true makes this pass only if the login flag is really stored as false,
        // not merely absent.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(quizzes).getBoolean(Constant.IS_USER_LOGIN, true));
    }

    /** Taps a quiz row and starts the question screen with the intent the list hands on. */
    private static QuizQuestionListActivity open(QuizListActivity quizzes, View row) {
        // Robolectric does not launch the started activity itself, so the intent is taken from the
        // shadow and used to build the next screen.
        row.findViewById(R.id.cardViewMain).performClick();
        Intent intent = shadowOf(quizzes).getNextStartedActivity();
        assertEquals(QuizQuestionListActivity.class.getName(), intent.getComponent().getClassName());
        QuizQuestionListActivity quiz = Robolectric.buildActivity(QuizQuestionListActivity.class, intent).setup().visible().get();
        ViewPager pager = quiz.findViewById(R.id.images_pager);
        // The adapter is set only once the questions have loaded, so pages cannot be read before
        // then.
        idleMainLooperUntil(() -> pager.getAdapter() != null, 10_000);
        View root = quiz.findViewById(android.R.id.content);
        // An exact 1080 by 1920 pixel measure and layout makes the ViewPager create and place its
        // page views, which page reads as children.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return quiz;
    }

    /** Page i of the pager (every page is kept alive), checked to show the question. */
    private static View page(ViewPager pager, int i, String question) {
        // Child order is assumed to follow page order; the question-text check below fails if it
        // does not.
        View page = pager.getChildAt(i);
        assertEquals(question, text(page.findViewById(R.id.txtViewQuestion)));
        return page;
    }
}
