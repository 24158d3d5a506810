/*
 * Robolectric tests for the launch screen. Before each test the backend replacement is started.
 * The helper builds the splash, checks its version label and idles the main looper until the
 * splash is finishing. It then reads from the application's shadow the next activity that was
 * started. The tests check that this target is Login, and save the drawn Login screen as a PNG.
 * They also check that leaving the splash during its wait starts nothing, and that a stored login
 * flag sends the user to the dashboard instead.
 */
package com.garmerel.speakandgrow.activities;

import static com.garmerel.speakandgrow.support.MainLooperIdling.idleMainLooperUntil;
import static com.garmerel.speakandgrow.support.Screens.prefs;
import static com.garmerel.speakandgrow.support.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.support.Screenshots;
import com.garmerel.speakandgrow.support.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 1, and the README's start command: the launcher screen shows the version, waits, and opens
 * Login (or the dashboard once logged in); the screen it lands on is written to
 * target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        // The address TestBackend.start() returns is not needed here; only the call matters.
        TestBackend.start();
    }

    /**
     * The caller dereferences the result, so a splash that starts nothing fails the test with a
     * null component rather than a clear assertion.
     */
    private Intent startedBySplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("Version: 1", text(splash.get(), R.id.textViewVersionSplash));
        // the splash's own thread starts the next screen, then finishes the splash
        idleMainLooperUntil(() -> splash.get().isFinishing(), 10_000);
        // The started intent is recorded on the application, not on the splash, so it is read from
        // the application's shadow.
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void splashOpensLoginAndTheScreenIsDrawn() throws Exception {
        Intent next = startedBySplash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The splash's intent is reused so Login gets the same extras, and visible() lays out the
        // decor view before it is drawn to the PNG.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().visible().get();
        Screenshots.savePng(login.getWindow().getDecorView(), "start");
    }

    @Test
    public void splashLeftDuringTheWaitOpensNothing() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed straight after setup, while the splash is still waiting.
        splash.get().onBackPressed();
        // A real sleep rather than looper idling, so the splash's own thread has 3.5 seconds to
        // run before the check that nothing was started.
        Thread.sleep(3500);
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void splashOpensTheDashboardWhenLoggedIn() {
        // commit() writes synchronously, so the flag is stored before the splash is built and
        // reads it.
        prefs().edit().putBoolean(Constant.IS_USER_LOGIN, true).commit();
        Intent next = startedBySplash();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The extra is the string "false", not a boolean, so getStringExtra is the matching read.
        assertEquals("false", next.getStringExtra("isShowShowCaseView"));
    }
}
