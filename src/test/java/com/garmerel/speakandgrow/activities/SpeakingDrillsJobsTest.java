/*
 * Robolectric tests that drive three drill screens through their views: the speaker-of-the-day
 * ranking grid, the words or syllables per minute stopwatch, and the WPM report with its date
 * filter. Each test opens its screen with open() and clicks views. It then reads labels, toasts
 * and dialog messages through the shared Screens helpers. The stopwatch tests move the shadow
 * system clock forward and then run main looper tasks one by one until the shown time catches up,
 * so the time each calculation uses is known exactly.
 */
package com.garmerel.speakandgrow.activities;

import static com.garmerel.speakandgrow.support.Screens.lastMessage;
import static com.garmerel.speakandgrow.support.Screens.message;
import static com.garmerel.speakandgrow.support.Screens.pickDate;
import static com.garmerel.speakandgrow.support.Screens.pressYes;
import static com.garmerel.speakandgrow.support.Screens.row;
import static com.garmerel.speakandgrow.support.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garmerel.speakandgrow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Jobs 15 to 17, screens opened by their intent (no extras read): speaker of the day, words or
 * syllables per minute, and the WPM report.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakingDrillsJobsTest {

    /**
     * Builds the screen from an explicit intent aimed at it and runs setup(), which creates,
     * starts and resumes it. The activity is returned ready for clicks.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    // ---------------------------------------------------------------- speaker of the day

    /** The speaker cards in the grid, by name. */
    private static Map<String, View> cards(SpeakerOfTheDayActivity screen) {
        // Collects the view at every adapter position, keyed by its name label. The LinkedHashMap
        // keeps grid order, so keySet().toString() reads like "[Alex, Sam, Robin]". If two cards
        // shared a name, the later view would replace the earlier one under the first key.
        RecyclerView grid = screen.findViewById(R.id.rvListSpeaker);
        Map<String, View> cards = new LinkedHashMap<>();
        // The count is read again on each call, so the map always reflects the grid after a click
        // has removed a speaker.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View card = row(grid, i);
            cards.put(text(card, R.id.txtName), card);
        }
        return cards;
    }

    @Test
    public void speakerOfTheDayPlacesAPickedSpeakerOnEachRank() {
        SpeakerOfTheDayActivity screen = open(SpeakerOfTheDayActivity.class);
        assertEquals("Speaker of the Day", text(screen, R.id.TextViewTitle));
        assertEquals("[Alex, Sam, Robin]", cards(screen).keySet().toString());

        // Selecting a rank gives its label a background and leaves the other ranks without one,
        // which marks the rank that the next card tap will fill.
        screen.findViewById(R.id.layoutFirst).performClick();
        assertNotNull(screen.findViewById(R.id.txtFirst).getBackground());
        assertNull(screen.findViewById(R.id.txtSecond).getBackground());
        // A picked speaker fills the selected rank's name and leaves the grid.
        cards(screen).get("Alex").performClick();
        assertEquals("Alex", text(screen, R.id.txtSFName));
        assertEquals("[Sam, Robin]", cards(screen).keySet().toString());

        screen.findViewById(R.id.layoutSecond).performClick();
        assertNull(screen.findViewById(R.id.txtFirst).getBackground());
        cards(screen).get("Sam").performClick();
        // another speaker on the first rank sends Alex back to the grid
        screen.findViewById(R.id.layoutFirst).performClick();
        cards(screen).get("Robin").performClick();
        assertEquals("Robin", text(screen, R.id.txtSFName));
        assertEquals("Sam", text(screen, R.id.txtSSName));
        // Robin replaced Alex on the first rank and Sam holds the second, so Alex is the only card
        // left.
        assertEquals("[Alex]", cards(screen).keySet().toString());

        screen.findViewById(R.id.layoutThird).performClick();
        cards(screen).get("Alex").performClick();
        assertEquals("Alex", text(screen, R.id.txtSTName));
        assertTrue(cards(screen).isEmpty());
        // With all three ranks filled the grid is empty and the no-speaker text shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textViewNoFound).getVisibility());

        // Dialogs are counted before Done, so the assert shows that a complete vote opens no new
        // dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        screen.findViewById(R.id.btnDone).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void speakerOfTheDayRefusesASpeakerWithoutRankAndDoneWithoutThree() {
        SpeakerOfTheDayActivity screen = open(SpeakerOfTheDayActivity.class);
        // No rank has been chosen yet, so the tap is refused with a toast and all three cards stay
        // in the grid.
        cards(screen).get("Sam").performClick();
        assertEquals("Please Select Rank", lastMessage());
        assertEquals(3, cards(screen).size());

        screen.findViewById(R.id.layoutSecond).performClick();
        cards(screen).get("Sam").performClick();
        // Only the second rank is filled, so Done refuses with a message.
        screen.findViewById(R.id.btnDone).performClick();
        assertEquals("Vote for top three speakers", lastMessage());
    }

    // ---------------------------------------------------------------- words per minute

    /** Lets the stopwatch run for the given time (its runnable re-posts itself at once, so the looper is not idled). */
    private static void stopwatchRuns(WPMActivity screen, Duration time) {
        ShadowSystemClock.advanceBy(time);
        // The expected display as minutes and seconds. For example, 90 s gives "01:30" and 5 s
        // gives "00:05".
        String shown = String.format("%02d:%02d", time.getSeconds() / 60, time.getSeconds() % 60);
        // At most 100 tasks run. A stopwatch that never shows the expected time then fails at the
        // assert below instead of looping forever.
        for (int i = 0; i < 100 && !shown.equals(text(screen, R.id.txtMins) + ":" + text(screen, R.id.txtSecs)); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(shown, text(screen, R.id.txtMins) + ":" + text(screen, R.id.txtSecs));
    }

    /** Calculates and gives the result dialog's title and message. */
    private static String calculate(WPMActivity screen) {
        // The result appears in a dialog. Its title and message are joined as "Title: message".
        screen.findViewById(R.id.btn_calc_wpm).performClick();
        Dialog result = ShadowDialog.getLatestDialog();
        return text(result.findViewById(R.id.alertTitle)) + ": " + message(result);
    }

    @Test
    public void wordsPerMinuteFromTheStopwatchAndTheCount() {
        WPMActivity screen = open(WPMActivity.class);
        assertEquals("Words per Minute", text(screen, R.id.TextViewTitle));

        // While the stopwatch runs, the button reads Stop and both calculate and reset are
        // disabled.
        screen.findViewById(R.id.btn_Start).performClick();
        assertEquals("Stop", text(screen, R.id.btn_Start));
        assertFalse(screen.findViewById(R.id.btn_calc_wpm).isEnabled());
        assertFalse(screen.findViewById(R.id.btn_Reset).isEnabled());
        stopwatchRuns(screen, Duration.ofSeconds(90));
        // Stopping restores the Start label and enables calculation.
        screen.findViewById(R.id.btn_Start).performClick();
        assertEquals("Start", text(screen, R.id.btn_Start));
        assertTrue(screen.findViewById(R.id.btn_calc_wpm).isEnabled());

        ((TextView) screen.findViewById(R.id.edttext_no_of_words)).setText("150");
        // 150 words over 90 s, that is 1.5 min, gives 150 / 1.5 = 100.
        assertEquals("Words per Minute: 100", calculate(screen));

        // Switching to syllables relabels the title and the calculate button, while the measured
        // 90 s is kept.
        screen.findViewById(R.id.radiospm).performClick();
        assertEquals("Syllables per Minute", text(screen, R.id.TextViewTitle));
        assertEquals("Calculate SPM", text(screen, R.id.btn_calc_wpm));
        ((TextView) screen.findViewById(R.id.edttext_no_of_words)).setText("100");
        // 100 syllables over 1.5 min is 66.67, shown as 66, so the result is cut off rather than
        // rounded.
        assertEquals("Syllables per Minute: 66", calculate(screen));

        screen.findViewById(R.id.btn_Reset).performClick();
        // Reset puts the display back to 00:00.
        assertEquals("00", text(screen, R.id.txtMins));
        assertEquals("00", text(screen, R.id.txtSecs));
    }

    @Test
    public void wordsPerMinuteValidationAndLeaving() {
        WPMActivity screen = open(WPMActivity.class);
        TextInputLayout count = screen.findViewById(R.id.input_layout_no_of_words);
        // Calculating before the stopwatch has ever been started is refused with a toast.
        screen.findViewById(R.id.btn_calc_wpm).performClick();
        assertEquals("Please click on Start Button", lastMessage());

        screen.findViewById(R.id.btn_Start).performClick();
        stopwatchRuns(screen, Duration.ofSeconds(5));
        screen.findViewById(R.id.btn_Start).performClick();
        screen.findViewById(R.id.btn_calc_wpm).performClick();
        // A measured time with an empty count puts the error on the input layout, not a toast.
        assertEquals("Please Enter No. of words", count.getError().toString());

        screen.findViewById(R.id.radiospm).performClick();
        // Switching mode clears the earlier error.
        assertNull(count.getError());
        TextView field = screen.findViewById(R.id.edttext_no_of_words);
        // Typing and then clearing the field raises the error again, now worded for the syllable
        // mode.
        field.setText("12");
        field.setText("");
        assertEquals("Please Enter No. of syllables", count.getError().toString());

        // a measured time asks before leaving
        screen.onBackPressed();
        // Back with a measured time shows a confirmation and does not finish the screen until Yes
        // is pressed.
        assertEquals("Are you sure ?", lastMessage());
        assertFalse(screen.isFinishing());
        pressYes();
        assertTrue(screen.isFinishing());

        // leaving while the stopwatch runs stops it
        ActivityController<WPMActivity> running = Robolectric.buildActivity(WPMActivity.class).setup();
        running.get().findViewById(R.id.btn_Start).performClick();
        running.destroy();
        // Five seconds pass and up to 100 looper tasks run after destruction. The seconds still
        // read "00", so no tick updated the display.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("00", text(running.get(), R.id.txtSecs));
    }

    // ---------------------------------------------------------------- WPM report

    @Test
    public void wpmReportOpensWithItsListAndFilterDialog() {
        // The report opens with an empty list, and its no-entries text stays hidden.
        WPMReportActivity report = open(WPMReportActivity.class);
        assertEquals("Words per Minute Report", text(report, R.id.TextViewTitle));
        RecyclerView list = report.findViewById(R.id.recyclerViewWPM);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, report.findViewById(R.id.textViewNoFound).getVisibility());

        report.findViewById(R.id.LayoutImageViewFilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // The month argument counts from zero, so 2 is March, shown in the field as "2024-03-07".
        pickDate(filter.findViewById(R.id.edttext_from_date), 2024, 2, 7);
        assertEquals("2024-03-07", text(filter.findViewById(R.id.edttext_from_date)));
        // Done closes the filter dialog. The list stays empty after the filtered load.
        filter.findViewById(R.id.btn_done).performClick();
        assertFalse(filter.isShowing());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
