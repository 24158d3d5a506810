/*
 * Drives the app's video screens under Robolectric against the test backend. Each test builds an
 * activity from an Intent with the extras that screen reads. It waits on the main looper until the
 * player reports PLAYING, then moves the paused looper's clock with idleFor to reach a mid-play
 * position or the end. Server-side effects are polled through idleMainLooperUntil, because network
 * callbacks only run when the looper is idled. Tests that talk to the backend call
 * Session.loginNewUser first, since vimeoIntent copies the stored token.
 */
package com.garmerel.speakandgrow.activities;

import static com.garmerel.speakandgrow.activities.CourseJobsTest.viewedOnServer;
import static com.garmerel.speakandgrow.support.MainLooperIdling.idleMainLooperUntil;
import static com.garmerel.speakandgrow.support.Screens.awaitRow;
import static com.garmerel.speakandgrow.support.Screens.lastMessage;
import static com.garmerel.speakandgrow.support.Screens.prefs;
import static com.garmerel.speakandgrow.support.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerActivity;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.support.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Jobs 29 to 33: the Vimeo lecture (VimeoPlayer), the Vimeo player with view reporting, the
 * progressive player, the YouTube lecture and My videos, each started with the extras its code
 * reads. The players' stand-ins run a silent 60 s clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoJobsTest {

    /**
     * Reads the stored session token when the intent is built, so it must be called after
     * Session.loginNewUser. The private key and domain extras are left empty, and apiCallYesNo is
     * set to true.
     */
    private static Intent vimeoIntent(Class<? extends Activity> screen, String videoId, String contentId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("videUrl", videoId).putExtra("course_content_id", contentId)
                .putExtra("token", Session.token()).putExtra("video_private_key", "")
                .putExtra("video_domain_name", "").putExtra("apiCallYesNo", true);
    }

    /**
     * Looks the player up by R.id.vimeoPlayer, so it only fits screens whose layout holds that id.
     * The full-screen activity builds its view in code and goes through findPlayer instead.
     */
    private static VimeoPlayerView playing(Activity activity) {
        return playing(activity, activity.findViewById(R.id.vimeoPlayer));
    }

    private static VimeoPlayerView playing(Activity activity, VimeoPlayerView player) {
        // Idles until the player reaches PLAYING and throws an AssertionError after 10 s of wall
        // time. It returns the same view so callers can keep it.
        idleMainLooperUntil(() -> player.getPlayerState() == PlayerState.PLAYING, 10_000);
        return player;
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock forward and runs every delayed message that falls due on
        // the way. For example, idleFor(61) reaches anything scheduled up to 61 s ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void vimeoLecturePlaysReportsWithTheTokenItIsGivenAndClosesAtTheEnd() throws Exception {
        Session.loginNewUser();
        Intent intent = vimeoIntent(VimeoPlayer.class, "76979871", "101");
        // The entry must be absent before the screen opens, so the later poll shows that this run
        // created it.
        assertFalse(viewedOnServer("1", "101"));
        // The entry goes with the token of the extra, not the stored one.
        prefs().edit().putString(Constant.USER_TOKEN, "").commit();
        // The stored token is blank while the screen starts and begins playing. The token only
        // exists in the intent during that time.
        VimeoPlayer player = Robolectric.buildActivity(VimeoPlayer.class, intent).setup().get();
        playing(player);
        prefs().edit().putString(Constant.USER_TOKEN, intent.getStringExtra("token")).commit();
        idleMainLooperUntil(() -> viewedOnServer("1", "101"), 10_000);
        assertFalse(player.isFinishing());
        // Up to this point the screen must not have closed itself; 61 s more carries playback past
        // its end.
        idleFor(61);
        assertTrue(player.isFinishing());
    }

    @Test
    public void vimeoFullScreenRoundTripRestoresPositionAndState() throws Exception {
        Session.loginNewUser();
        ActivityController<VimeoPlayer> controller =
                Robolectric.buildActivity(VimeoPlayer.class, vimeoIntent(VimeoPlayer.class, "148751763", "201")).setup();
        VimeoPlayerView inline = playing(controller.get());
        // Plays 10 s inline so that the position handed to full screen is not zero.
        idleFor(10);
        clickFullscreen(inline);
        // The intent started for result is kept, because the result is later delivered back
        // against it.
        Intent fullIntent = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // Pausing and stopping the inline screen, as happens when full screen covers it, must
        // leave the inline player PAUSED.
        controller.pause().stop();
        assertEquals(PlayerState.PAUSED, inline.getPlayerState());

        // Full screen takes over at 10 s, playing; it plays 5 s more and is left.
        VimeoPlayerActivity full = Robolectric.buildActivity(VimeoPlayerActivity.class, fullIntent).setup().get();
        // The full-screen player starts at 10 s in PLAYING, because the inline state was PLAYING
        // when the intent was built.
        playing(full, findPlayer(full));
        idleFor(5);
        // finish() puts the position and state into the result, so the result intent is read only
        // after this call.
        full.finish();
        shadowOf(controller.get()).receiveResult(fullIntent, Activity.RESULT_OK, shadowOf(full).getResultIntent());
        // The position is read as a float and rounded, so 10 s inline plus 5 s full screen is
        // checked as 15.
        controller.restart().resume();
        assertEquals(PlayerState.PLAYING, inline.getPlayerState());
        assertEquals(15, Math.round(inline.getCurrentTimeSeconds()));
    }

    /**
     * The full-screen activity sets its player as the whole content view, so it is the first child
     * of android.R.id.content.
     */
    private static VimeoPlayerView findPlayer(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (VimeoPlayerView) content.getChildAt(0);
    }

    /**
     * Clicks every Button child, not just the first, and does not search nested groups.
     */
    private static void clickFullscreen(VimeoPlayerView player) {
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i) instanceof Button) {
                player.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void vimeoPlayerErrorsCloseOrShowTheServerMessage() throws Exception {
        Session.loginNewUser();
        // A video id the player cannot load makes the screen finish and show a toast.
        VimeoPlayer broken = Robolectric.buildActivity(VimeoPlayer.class, vimeoIntent(VimeoPlayer.class, "0", "201")).setup().get();
        idleMainLooperUntil(broken::isFinishing, 10_000);
        assertEquals("Cannot Play Video", ShadowToast.getTextOfLatestToast());

        // Content id 999 still plays, but the server's reply for the unknown content shows in an
        // AlertDialog.
        VimeoPlayer unknown = Robolectric.buildActivity(VimeoPlayer.class, vimeoIntent(VimeoPlayer.class, "148751763", "999")).setup().get();
        playing(unknown);
        idleMainLooperUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10_000);
        assertEquals("Unknown content: 999", lastMessage());

        // VideoPlayVimeoViewActivity handles the same load failure the same way.
        VideoPlayVimeoViewActivity viewBroken = Robolectric.buildActivity(VideoPlayVimeoViewActivity.class,
                vimeoIntent(VideoPlayVimeoViewActivity.class, "0", "101")).setup().get();
        idleMainLooperUntil(viewBroken::isFinishing, 10_000);
        assertEquals("Cannot Play Video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vimeoViewActivityReportsTheEndOrAnEarlyLeave() throws Exception {
        Session.loginNewUser();
        ActivityController<VideoPlayVimeoViewActivity> ended = Robolectric.buildActivity(
                VideoPlayVimeoViewActivity.class, vimeoIntent(VideoPlayVimeoViewActivity.class, "76979871", "101")).setup();
        playing(ended.get());
        // While the video plays nothing is reported; the entry appears only after the end is
        // reached.
        assertFalse(viewedOnServer("1", "101"));
        idleFor(61);
        idleMainLooperUntil(() -> viewedOnServer("1", "101"), 10_000);
        // The first screen is torn down before the second starts, so its player is released first.
        ended.pause().stop().destroy();

        ActivityController<VideoPlayVimeoViewActivity> left = Robolectric.buildActivity(
                VideoPlayVimeoViewActivity.class, vimeoIntent(VideoPlayVimeoViewActivity.class, "148751763", "201")).setup();
        VimeoPlayerView player = playing(left.get());
        idleFor(5);
        // After 5 s of playback nothing has been reported yet.
        assertFalse(viewedOnServer("2", "201"));
        left.pause().stop();
        assertEquals(PlayerState.PAUSED, player.getPlayerState());
        // The entry appears only after destroy, so leaving early is reported at that step.
        left.destroy();
        idleMainLooperUntil(() -> viewedOnServer("2", "201"), 10_000);
    }

    @Test
    public void progressiveVideoPlaysAndClosesAtTheEndOrOnError() {
        // No login is needed, because only the URL extra is read.
        ActivityController<VideoPlayExoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayExoPlayerActivity.class,
                new Intent().putExtra("videUrl", "http://127.0.0.1/files/lecture.mp4")).setup();
        View playerView = controller.get().findViewById(R.id.videoView);
        // One second lets the player start, and the first child of the player view then reads
        // "playing".
        idleFor(1);
        assertEquals("playing", text(((ViewGroup) playerView).getChildAt(0)));
        assertTrue(playerView.getKeepScreenOn());
        // 60 more seconds reach the end, and the screen closes itself.
        idleFor(60);
        assertTrue(controller.get().isFinishing());

        VideoPlayExoPlayerActivity broken = Robolectric.buildActivity(VideoPlayExoPlayerActivity.class,
                new Intent().putExtra("videUrl", "lecture.mp4")).setup().get();
        idleFor(1);
        assertTrue(broken.isFinishing());
        assertEquals("Cannot Play Video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void youtubeLecturePlaysTheIdItIsGiven() {
        // The id is turned into a YouTube embed URL and loaded with JavaScript enabled.
        YoutubeVideoActivity youtube = Robolectric.buildActivity(YoutubeVideoActivity.class, new Intent()
                .putExtra("videUrl", "M7lc1UVf-VE").putExtra("course_content_id", "102")).setup().get();
        WebView web = youtube.findViewById(R.id.webViewYoutube);
        assertEquals("https://www.youtube.com/embed/M7lc1UVf-VE", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void myVideosShowsTheRowsItsCodeBuildsAndGoesBack() {
        MyVideosActivity videos = Robolectric.buildActivity(MyVideosActivity.class).setup().visible().get();
        assertEquals("My Videos", text(videos, R.id.TextViewTitle));
        RecyclerView list = videos.findViewById(R.id.recyclerViewMyVideo);
        // Waits until the list has at least five rows (position 4), then checks that the count is
        // exactly five.
        awaitRow(list, 4);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(View.GONE, videos.findViewById(R.id.textViewNoFound).getVisibility());
        // The back layout closes the screen.
        videos.findViewById(R.id.LayoutImageViewBack).performClick();
        assertTrue(videos.isFinishing());
    }
}
