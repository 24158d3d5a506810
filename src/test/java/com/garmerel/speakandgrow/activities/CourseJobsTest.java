/*
 * Robolectric tests for the course screens against the backend replacement. Each test logs in with
 * a catalogue account, builds a screen and waits for rows through awaitRow. The tests then expand
 * sections, tap lectures and check the intent each lecture starts. viewedOnServer asks the API
 * directly whether a content item is marked viewed. This lets the tests confirm the view entries
 * that the detail screen or the player send. openDetail builds a visible detail screen and waits
 * until its title block is shown before any row is read.
 */
package com.garmerel.speakandgrow.activities;

import static com.garmerel.speakandgrow.support.MainLooperIdling.idleMainLooperUntil;
import static com.garmerel.speakandgrow.support.Screens.awaitRow;
import static com.garmerel.speakandgrow.support.Screens.message;
import static com.garmerel.speakandgrow.support.Screens.nextStarted;
import static com.garmerel.speakandgrow.support.Screens.prefs;
import static com.garmerel.speakandgrow.support.Screens.pressYes;
import static com.garmerel.speakandgrow.support.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.models.CourseDetailModel;
import com.garmerel.speakandgrow.models.CourseDetailSectionContentModel;
import com.garmerel.speakandgrow.models.CourseDetailSectionModel;
import com.garmerel.speakandgrow.network.ApiUtils;
import com.garmerel.speakandgrow.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 27 and 28: my courses and the catalogue, the course detail with its expandable sections, and
 * which lecture opens which player with which extras; the view entry comes back as the viewed tick.
 * Accounts from catalogue.json: demo owns course 2; course 1 is free, 3 paid, 4 coming soon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CourseJobsTest {

    /** Whether the server now lists the content as viewed for the stored session. */
    static boolean viewedOnServer(String courseId, String contentId) {
        // Uses the app's own API interface, called synchronously with execute() on the test
        // thread, with the stored session token.
        try {
            CourseDetailModel request = new CourseDetailModel();
            request.setCourse_id(courseId);
            CourseDetailModel reply = ApiUtils.getApiInterface().detailCourse(Session.token(), request).execute().body();
            // Only the first result is searched, and every section's content list is scanned for
            // the id.
            for (CourseDetailSectionModel section : reply.getResult().get(0).getSection()) {
                for (CourseDetailSectionContentModel content : section.getContent()) {
                    if (content.getCourseContentId().equals(contentId)) {
                        // Only the string "1" counts as viewed; any other value returns false.
                        return content.getIs_viewed().equals("1");
                    }
                }
            }
            // An id that is missing from the course is a broken test, not a false answer.
            throw new AssertionError("no content " + contentId);
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked, so this helper can be called inside the
            // lambdas passed to idleMainLooperUntil.
            throw new AssertionError(e);
        }
    }

    private static CourseDetailActivity openDetail(Intent intent) {
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().visible().get();
        // The title block becoming visible is the tests' sign that the server's detail has been
        // bound; the wait gives up after 10 seconds.
        idleMainLooperUntil(() -> detail.findViewById(R.id.linearTitle).getVisibility() == View.VISIBLE, 10_000);
        return detail;
    }

    /**
     * Builds the extras the lists pass, so a detail can be opened directly; the title becomes
     * "Course 3" for id "3", and the payment date is empty.
     */
    private static Intent detailIntent(String from, String courseId, String paidStatus) {
        return new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("fromActivity", from).putExtra("courseId", courseId).putExtra("paidStatus", paidStatus)
                .putExtra("title", "Course " + courseId).putExtra("paymentDate", "");
    }

    @Test
    public void myCourseOpensItsDetailAndLecturesPlayAndShowAsViewed() throws Exception {
        // The demo account owns course 2, so My Courses holds just that course.
        Session.login("demo@speakandgrow.test", "demo1234");
        MyCourseListActivity myCourses = Robolectric.buildActivity(MyCourseListActivity.class).setup().visible().get();
        RecyclerView courses = myCourses.findViewById(R.id.recyclerViewCourse);
        View course = awaitRow(courses, 0);
        assertEquals(1, courses.getAdapter().getItemCount());
        assertEquals("Stage Presence Masterclass", text(course, R.id.textCourseTitle));
        assertEquals("Purchased On: 05 Mar 2019", text(course, R.id.textViewPurchased));
        // The list's button, not the row itself, starts the detail here.
        course.findViewById(R.id.btn_GetItNow).performClick();

        Intent open = nextStarted(myCourses);
        assertEquals(CourseDetailActivity.class.getName(), open.getComponent().getClassName());
        CourseDetailActivity detail = openDetail(open);
        assertEquals("Stage Presence Masterclass", text(detail, R.id.TextViewTitle));
        assertEquals("Purchased On: 05 Mar 2019", text(detail, R.id.textCoursePurchasedDate));
        // The buy bar stays hidden for a course the account owns.
        assertEquals(View.GONE, detail.findViewById(R.id.linerBuyNow).getVisibility());
        assertTrue(text(detail, R.id.textCourseAuthor).contains("Vikram Shah"));
        RecyclerView info = detail.findViewById(R.id.recyclerViewDetail);
        assertEquals("Who it is for", text(awaitRow(info, 1), R.id.textViewTitle));

        // Sections: one open at a time.
        RecyclerView sections = detail.findViewById(R.id.recyclerViewDetailVideoList);
        // Two collapsed section headers. Tapping the first header adds its two lectures (2 → 4).
        // Tapping the second header, now at row 3, closes the first section and opens the second,
        // which has one lecture (4 − 2 + 1 = 3).
        assertEquals(2, sections.getAdapter().getItemCount());
        awaitRow(sections, 0).performClick();
        assertEquals(4, sections.getAdapter().getItemCount());
        assertEquals("Using the space", text(awaitRow(sections, 2), R.id.video_name));
        awaitRow(sections, 3).performClick();
        assertEquals(3, sections.getAdapter().getItemCount());
        assertEquals("The voice", text(awaitRow(sections, 1), R.id.section_name));

        // A Vimeo lecture: VimeoPlayer with the extras it reads; the tick shows at once.
        View vimeoLecture = awaitRow(sections, 2);
        assertEquals("Pauses that work", text(vimeoLecture, R.id.video_name));
        // imageView4 is the viewed tick, which stays hidden before the lecture is tapped.
        assertEquals(View.GONE, vimeoLecture.findViewById(R.id.imageView4).getVisibility());
        vimeoLecture.findViewById(R.id.linerVideo).performClick();
        Intent vimeo = nextStarted(detail);
        assertEquals(VimeoPlayer.class.getName(), vimeo.getComponent().getClassName());
        assertEquals("22439234", vimeo.getStringExtra("videUrl"));
        assertEquals("203", vimeo.getStringExtra("course_content_id"));
        assertEquals(Session.token(), vimeo.getStringExtra("token"));
        // apiCallYesNo set to true makes the player send the view entry itself.
        assertTrue(vimeo.getBooleanExtra("apiCallYesNo", false));
        // The row is looked up again because the adapter rebinds it after the tap.
        assertEquals(View.VISIBLE, awaitRow(sections, 2).findViewById(R.id.imageView4).getVisibility());

        // The player sends the view entry once it plays.
        VimeoPlayer player = Robolectric.buildActivity(VimeoPlayer.class, vimeo).setup().get();
        VimeoPlayerView playerView = player.findViewById(R.id.vimeoPlayer);
        // The player must first reach PLAYING; then the server is polled until it lists content
        // 203 as viewed.
        idleMainLooperUntil(() -> playerView.getPlayerState() == PlayerState.PLAYING, 10_000);
        idleMainLooperUntil(() -> viewedOnServer("2", "203"), 10_000);

        // A YouTube lecture: the detail posts the entry and opens YoutubeVideoActivity.
        awaitRow(sections, 0).performClick();
        awaitRow(sections, 2).findViewById(R.id.linerVideo).performClick();
        Intent youtube = nextStarted(detail);
        assertEquals(YoutubeVideoActivity.class.getName(), youtube.getComponent().getClassName());
        assertEquals("aqz-KE-bpKQ", youtube.getStringExtra("videUrl"));
        assertEquals("202", youtube.getStringExtra("course_content_id"));
        // This entry is posted by the detail screen, since no player is built for the YouTube
        // lecture.
        idleMainLooperUntil(() -> viewedOnServer("2", "202"), 10_000);

        // Opened again, the detail shows both lectures as viewed.
        RecyclerView again = openDetail(open).findViewById(R.id.recyclerViewDetailVideoList);
        awaitRow(again, 0).performClick();
        // The tick on the first section's lecture (202) must show.
        assertEquals(View.VISIBLE, awaitRow(again, 2).findViewById(R.id.imageView4).getVisibility());
        awaitRow(again, 3).performClick();
        // After swapping to the second section, row 2 is lecture 203, whose tick must also show.
        assertEquals(View.VISIBLE, awaitRow(again, 2).findViewById(R.id.imageView4).getVisibility());
    }

    @Test
    public void catalogueListsFreePaidOwnedAndComingSoonCourses() throws Exception {
        Session.login("demo@speakandgrow.test", "demo1234");
        CourseListActivity catalogue = Robolectric.buildActivity(CourseListActivity.class).setup().visible().get();
        RecyclerView courses = catalogue.findViewById(R.id.recyclerViewCourse);
        View free = awaitRow(courses, 0);
        // Rows 0 to 3 are courses 1 to 4 in catalogue order: free, owned, paid and coming soon.
        assertEquals(4, courses.getAdapter().getItemCount());
        assertEquals("Available", text(free, R.id.textViewTagStatus));
        assertEquals("\u20b9 499", text(free, R.id.textViewPrice));
        // Checks the strike-through bit in the paint flags of the free course's price.
        assertTrue((((TextView) free.findViewById(R.id.textViewPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Free", text(free, R.id.btn_GetItNow));
        View owned = awaitRow(courses, 1);
        assertEquals(View.GONE, owned.findViewById(R.id.textViewPrice).getVisibility());
        assertEquals("Already Purchased", text(owned, R.id.btn_GetItNow));
        assertEquals("Purchased On: 05 Mar 2019", text(owned, R.id.textViewPurchased));
        View paid = awaitRow(courses, 2);
        assertEquals("\u20b9 999", text(paid, R.id.textViewPrice));
        assertEquals("Get It Now", text(paid, R.id.btn_GetItNow));
        View soon = awaitRow(courses, 3);
        assertEquals("Coming Soon", text(soon, R.id.textViewTagStatus));
        assertEquals(View.GONE, soon.findViewById(R.id.btn_GetItNow).getVisibility());
        soon.performClick();
        // Tapping a coming-soon course must start nothing.
        assertNull(nextStarted(catalogue));

        // Tapping the paid row itself opens the detail with paidStatus "0" and an empty payment
        // date, because the account does not own it.
        awaitRow(courses, 2).performClick();
        Intent open = nextStarted(catalogue);
        assertEquals(CourseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Course Videos", open.getStringExtra("fromActivity"));
        assertEquals("3", open.getStringExtra("courseId"));
        assertEquals("0", open.getStringExtra("paidStatus"));
        assertEquals("", open.getStringExtra("paymentDate"));

        // An owned course from the catalogue: no buy bar, its paid lectures play and report.
        awaitRow(courses, 1).findViewById(R.id.btn_GetItNow).performClick();
        CourseDetailActivity ownedDetail = openDetail(nextStarted(catalogue));
        assertEquals(View.GONE, ownedDetail.findViewById(R.id.linerBuyNow).getVisibility());
        RecyclerView sections = ownedDetail.findViewById(R.id.recyclerViewDetailVideoList);
        awaitRow(sections, 1).performClick();
        awaitRow(sections, 2).findViewById(R.id.linerVideo).performClick();
        Intent vimeo = nextStarted(ownedDetail);
        assertEquals("203", vimeo.getStringExtra("course_content_id"));
        assertTrue(vimeo.getBooleanExtra("apiCallYesNo", false));
    }

    @Test
    public void catalogueDetailOfAnUnboughtCourseSellsItAndPlaysOnlyFreeLectures() throws Exception {
        // The second account owns no course, so course 3 is shown as unbought.
        Session.login("second@speakandgrow.test", "second1234");
        CourseDetailActivity paid = openDetail(detailIntent("Course Videos", "3", "0"));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.linerBuyNow).getVisibility());
        assertEquals("\u20b9 999", text(paid, R.id.txtDiscountPrice));
        assertEquals("Get It Now", text(paid, R.id.btn_buy_now));
        // The buy button only shows a toast; no screen is started.
        paid.findViewById(R.id.btn_buy_now).performClick();
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());

        RecyclerView sections = paid.findViewById(R.id.recyclerViewDetailVideoList);
        // Opening the first section puts its free lecture at row 1 and its locked lecture at row
        // 2.
        awaitRow(sections, 0).performClick();
        View freeLecture = awaitRow(sections, 1);
        View lockedLecture = awaitRow(sections, 2);
        assertEquals("FREE", text(freeLecture, R.id.status));
        assertEquals(View.GONE, lockedLecture.findViewById(R.id.status).getVisibility());
        assertEquals(View.GONE, freeLecture.findViewById(R.id.imageView4).getVisibility());
        lockedLecture.findViewById(R.id.linerVideo).performClick();
        // A locked lecture shows a toast with its title, starts nothing and records no view.
        assertEquals("Finding your story", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(paid));
        assertFalse(viewedOnServer("3", "302"));
        freeLecture.findViewById(R.id.linerVideo).performClick();
        Intent youtube = nextStarted(paid);
        assertEquals(YoutubeVideoActivity.class.getName(), youtube.getComponent().getClassName());
        assertEquals("ScMzIvxBSi4", youtube.getStringExtra("videUrl"));
        // A free lecture in an unbought course still gets its view entry posted.
        idleMainLooperUntil(() -> viewedOnServer("3", "301"), 10_000);

        // A free course: the price struck through, "Free"; its Vimeo lecture plays without an entry.
        CourseDetailActivity free = openDetail(detailIntent("Course Videos", "1", "0"));
        // For a free course the buy button reads "Free", and the price is struck through.
        assertEquals("Free", text(free, R.id.btn_buy_now));
        assertTrue((((TextView) free.findViewById(R.id.txtDiscountPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        RecyclerView freeSections = free.findViewById(R.id.recyclerViewDetailVideoList);
        awaitRow(freeSections, 0).performClick();
        awaitRow(freeSections, 1).findViewById(R.id.linerVideo).performClick();
        Intent vimeo = nextStarted(free);
        assertEquals(VimeoPlayer.class.getName(), vimeo.getComponent().getClassName());
        assertEquals("76979871", vimeo.getStringExtra("videUrl"));
        // The default of true makes the check prove that apiCallYesNo was set to false, so the
        // player sends no entry.
        assertFalse(vimeo.getBooleanExtra("apiCallYesNo", true));
    }

    @Test
    public void withoutAPurchaseMyCoursesShowTheServerMessage() throws Exception {
        Session.login("second@speakandgrow.test", "second1234");
        MyCourseListActivity myCourses = Robolectric.buildActivity(MyCourseListActivity.class).setup().visible().get();
        TextView none = myCourses.findViewById(R.id.textViewNoFound);
        // The empty-list label becomes visible only once the server's reply has been handled.
        idleMainLooperUntil(() -> none.getVisibility() == View.VISIBLE, 10_000);
        assertEquals("You have not purchased any course yet", none.getText().toString());
    }

    @Test
    public void anUnknownCourseShowsTheRefusalAndARefusedTokenEndsTheSession() throws Exception {
        Session.login("second@speakandgrow.test", "second1234");
        // Course 99 is one the server does not know.
        CourseDetailActivity unknown = Robolectric.buildActivity(CourseDetailActivity.class,
                detailIntent("My Courses", "99", "1")).setup().visible().get();
        idleMainLooperUntil(() -> unknown.findViewById(R.id.textViewNoData).getVisibility() == View.VISIBLE, 10_000);
        // The content area stays hidden when no detail comes back.
        assertEquals(View.GONE, unknown.findViewById(R.id.nestedScrollView).getVisibility());
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message instanceof AlertDialog && message.isShowing());
        assertEquals("Unknown course: 99", message(message));
        pressYes();
        // Every dialog shown, including the progress dialog, must be closed after the message is
        // confirmed.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("a dialog stays up", shown.isShowing());
        }

        // The stored token is replaced with one the server refuses, so the next request gets the
        // expired-session reply.
        prefs().edit().putString(Constant.USER_TOKEN, "logged-out").commit();
        CourseListActivity catalogue = Robolectric.buildActivity(CourseListActivity.class).setup().visible().get();
        // Waits for a new AlertDialog, so the earlier unknown-course message is not taken for it.
        idleMainLooperUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != message, 10_000);
        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your session has expired. Please log in again.", message(expired));
        pressYes();
        assertEquals(LoginActivity.class.getName(), nextStarted(catalogue).getComponent().getClassName());
        // The default of true makes the check prove that the login flag was written as false.
        assertFalse(prefs().getBoolean(Constant.IS_USER_LOGIN, true));
    }
}
