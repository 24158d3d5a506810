/*
 * Drives the login screen's flows under Robolectric against TestBackend, which setUp starts before
 * each test. Each test opens LoginActivity and clicks its views. Work that runs in the background
 * is waited for through the Screens helpers and MainLooperIdling. The results are then checked in
 * the started Intent, the shared preferences, toasts, dialogs and field errors. Screens that
 * follow, such as the dashboard, registration and FAQ, are built from the Intent that
 * LoginActivity started. This carries on the flow as the app would hand it over.
 */
package com.garmerel.speakandgrow.activities;

import static com.garmerel.speakandgrow.support.MainLooperIdling.idleMainLooperUntil;
import static com.garmerel.speakandgrow.support.Screens.awaitMessage;
import static com.garmerel.speakandgrow.support.Screens.awaitNextStarted;
import static com.garmerel.speakandgrow.support.Screens.error;
import static com.garmerel.speakandgrow.support.Screens.prefs;
import static com.garmerel.speakandgrow.support.Screens.showcase;
import static com.garmerel.speakandgrow.support.Screens.text;
import static com.garmerel.speakandgrow.support.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.support.TestBackend;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Jobs 2 to 5 from the login screen: log in, register, forgot password and the FAQ, against the
 * backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Rebuilt in each setUp, so each test starts from a fresh, fully created login screen.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // The backend must be up before the activity is built. start() returns the base URL, and
        // the push-token test calls it again only to read that URL.
        TestBackend.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(login.getMainLooper()).idle(); // the push token's listener stores it
    }

    /**
     * Reads a resource string so the expected validation text follows the app's strings rather
     * than being copied into the test.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void logInOpensTheDashboardWithTheHintAndSendsThePushToken() throws Exception {
        // The demo account and its password are the credentials TestBackend accepts. Another
        // password leads to the refusal checked in the next test.
        type(login, R.id.edttext_username, "demo@speakandgrow.test");
        type(login, R.id.input_password, "demo1234");
        login.findViewById(R.id.btn_login).performClick();

        // The login reply comes back off the main thread, so the test waits for the next started
        // activity instead of reading it right away.
        Intent next = awaitNextStarted(login);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        // A successful login stores the login flag and the user name returned by the server. Later
        // screens read these from the same preferences.
        assertTrue(prefs().getBoolean(Constant.IS_USER_LOGIN, false));
        assertEquals("Demo User", prefs().getString(Constant.USER_NAME, null));

        // the stand-in's push token, stored by LoginActivity, is what the server got as device_id
        String pushToken = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // LoginActivity saves the token under "notificationId". The server copy checked below must
        // hold this same value.
        assertEquals(pushToken, prefs().getString("notificationId", null));
        // Turns the base URL into the record URL by swapping "/api/" for "/device_id/" and
        // appending the stored user token. Reading that URL returns the device_id the server saved
        // for this user.
        URL record = new URL(TestBackend.start().replace("/api/", "/device_id/") + prefs().getString(Constant.USER_TOKEN, ""));
        try (InputStream in = record.openStream()) {
            assertEquals(pushToken, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // The dashboard is built from the very Intent that login started, so any extras it carries
        // reach the dashboard as in the app.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        // The showcase hint over the dashboard's decor view must be showing on the first open
        // after login.
        assertTrue(showcase(dashboard.getWindow().getDecorView()).isShowing());
        assertEquals("demo@speakandgrow.test", text(dashboard, R.id.textViewEmail));
    }

    @Test
    public void logInChecksItsFieldsAndShowsTheServersRefusal() {
        // Clicking with both fields empty shows only the username error. Each check stops the
        // login at the first bad field, which is why the fields are filled one at a time.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(str(R.string.validation_employment_id), error(login, R.id.input_layout_username));
        // "demo@" is not empty but is not a valid email, so it gets the second, different error.
        type(login, R.id.edttext_username, "demo@");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(str(R.string.validation_employment_id_valid), error(login, R.id.input_layout_username));
        type(login, R.id.edttext_username, "demo@speakandgrow.test");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(str(R.string.validation_password), error(login, R.id.input_layout_password));
        // None of the three tries got past validation, so no request was sent and no dialog
        // appeared.
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.input_password, "wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password reaches the server. Its refusal is shown in a message, the screen stays
        // open and the login flag stays false.
        assertEquals("Invalid email id or password", awaitMessage(null));
        assertFalse(login.isFinishing());
        assertFalse(prefs().getBoolean(Constant.IS_USER_LOGIN, false));
    }

    /**
     * Follows the sign-up link and builds RegistrationActivity from the Intent that login started.
     * The class name is asserted first, so a wrong target fails here and not in a later
     * findViewById.
     */
    private RegistrationActivity openRegistration() {
        login.findViewById(R.id.new_user_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
    }

    @Test
    public void registerANewEmailThenTheSameEmailIsRefused() {
        // A random address makes each run register a new email, because the backend remembers
        // addresses across runs. The second attempt below reuses it to provoke the duplicate
        // refusal.
        String email = "new-" + UUID.randomUUID() + "@speakandgrow.test";
        RegistrationActivity registration = openRegistration();
        type(registration, R.id.edttext_username, "Asha Rao");
        type(registration, R.id.edttext_emailid, email);
        type(registration, R.id.edttext_mobile, "9876543210");
        type(registration, R.id.input_password, "pass1234");
        registration.findViewById(R.id.btn_register).performClick();

        Intent next = awaitNextStarted(registration);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The flag is passed as the String "true", not a boolean, so it is read with
        // getStringExtra.
        assertEquals("true", next.getStringExtra("isShowShowCaseView"));
        assertTrue(registration.isFinishing());
        assertEquals("Asha Rao", prefs().getString(Constant.USER_NAME, null));
        assertEquals("9876543210", prefs().getString(Constant.USER_NUMBER, null));
        assertEquals(email, prefs().getString(Constant.USER_EMAIL, null));
        assertTrue(prefs().getBoolean(Constant.IS_USER_LOGIN, false));

        // The second attempt leaves the mobile number empty. An empty number passes validation
        // (see the next test), so the refusal comes from the server's duplicate check alone.
        RegistrationActivity again = openRegistration();
        type(again, R.id.edttext_username, "Someone Else");
        type(again, R.id.edttext_emailid, email);
        type(again, R.id.input_password, "other123");
        again.findViewById(R.id.btn_register).performClick();
        assertEquals("This email id is already registered", awaitMessage(null));
        assertFalse(again.isFinishing());
    }

    @Test
    public void registrationChecksItsFieldsInOrder() {
        RegistrationActivity registration = openRegistration();
        View register = registration.findViewById(R.id.btn_register);
        // Each click shows the first failing field only: name, then email, then email format, then
        // mobile length, then password.
        register.performClick();
        assertEquals(str(R.string.validation_name), error(registration, R.id.input_layout_username));
        type(registration, R.id.edttext_username, "Asha Rao");
        register.performClick();
        assertEquals(str(R.string.validation_employment_id), error(registration, R.id.input_layout_emailid));
        type(registration, R.id.edttext_emailid, "asha.example");
        register.performClick();
        assertEquals(str(R.string.validation_employment_id_valid), error(registration, R.id.input_layout_emailid));
        type(registration, R.id.edttext_emailid, "asha@speakandgrow.test");
        // Nine digits fail the ten-digit rule. Once the field is cleared to "", the number passes
        // and the password check comes next.
        type(registration, R.id.edttext_mobile, "987654321");
        register.performClick();
        assertEquals(str(R.string.validation_mobile_number_ten), error(registration, R.id.input_layout_mobile_number));
        type(registration, R.id.edttext_mobile, "");
        register.performClick();
        assertEquals(str(R.string.validation_password), error(registration, R.id.input_layout_password));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Opens the forgot-password popup from login, types email into it and submits at once. The
     * popup is returned so the caller can check its field error or whether it closed.
     */
    private Dialog openForgotPassword(String email) {
        login.findViewById(R.id.forgot_password).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.edttext_empid)).setText(email);
        popup.findViewById(R.id.btnSubmit).performClick();
        return popup;
    }

    @Test
    public void forgotPasswordChecksTheEmailAndShowsTheServersAnswer() {
        // An empty email is refused on the device, and the popup stays open with the error set on
        // the field.
        Dialog popup = openForgotPassword("");
        EditText email = popup.findViewById(R.id.edttext_empid);
        assertEquals(str(R.string.validation_employment_id), email.getError().toString());
        email.setText("demo");
        popup.findViewById(R.id.btnSubmit).performClick();
        assertEquals(str(R.string.validation_employment_id_valid), email.getError().toString());
        assertTrue(popup.isShowing());

        // A well-formed address closes the popup and sends the request. The server's answer for an
        // unknown address then appears as a message.
        email.setText("nobody@speakandgrow.test");
        popup.findViewById(R.id.btnSubmit).performClick();
        assertFalse(popup.isShowing());
        assertEquals("This email id is not registered", awaitMessage(null));

        // The dialog showing the refusal is kept and handed to awaitMessage while the second
        // request's reply is awaited.
        Dialog refused = ShadowDialog.getLatestDialog();
        openForgotPassword("demo@speakandgrow.test");
        assertEquals("Password reset instructions have been sent to demo@speakandgrow.test", awaitMessage(refused));
    }

    /**
     * The FAQ works as an accordion. Opening a question inserts its answer row just below it, and
     * opening another question closes the first.
     */
    @Test
    public void faqFromLoginOpensOneQuestionAtATimeWithItsHtmlAnswer() {
        login.findViewById(R.id.faqIcon).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(FAQActivity.class.getName(), intent.getComponent().getClassName());
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, intent).setup().visible().get();
        RecyclerView list = faq.findViewById(R.id.recyclerViewFAQ);
        // The questions load from the server, so the test runs the main looper until the adapter
        // is set, for at most 10,000 ms.
        idleMainLooperUntil(() -> list.getAdapter() != null, 10_000);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("What is Speak and Grow?", trimmedText(rowHolder(list, 0), R.id.section_name));

        // Opening question 0 puts its answer at position 1, so three questions give four rows.
        rowHolder(list, 0).itemView.performClick();
        assertEquals(4, list.getAdapter().getItemCount());
        String answer = trimmedText(rowHolder(list, 1), R.id.textAnswer_name);
        assertTrue(answer, answer.startsWith("An app to practise public speaking: speak-up drills"));

        // With the first answer open, the second question sits at position 2. Clicking it closes
        // the first answer, so the second question moves to position 1 and its answer to 2, and
        // the count stays at 4.
        rowHolder(list, 2).itemView.performClick(); // the second question: the first one closes
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("How is my enunciation scored?", trimmedText(rowHolder(list, 1), R.id.section_name));
        answer = trimmedText(rowHolder(list, 2), R.id.textAnswer_name);
        assertTrue(answer, answer.startsWith("Your spoken words are compared with the script. The score"));

        // Clicking the open question closes it, leaving the three questions. The empty-list notice
        // stays hidden throughout.
        rowHolder(list, 1).itemView.performClick();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, faq.findViewById(R.id.textViewNoFAQFound).getVisibility());
    }

    /** Lays the list out (720 x 4000) and gives the holder at position, asserted to exist. */
    private static RecyclerView.ViewHolder rowHolder(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition finds only rows that have been laid out. Measuring at
        // 720 by 4000 pixels and laying out again before each lookup makes the rows from the
        // latest click available.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder;
    }

    /** The text in the row, trimmed. */
    private static String trimmedText(RecyclerView.ViewHolder holder, int id) {
        // Trimmed because the question and answer text can arrive with leading or trailing
        // whitespace or newlines.
        return text(holder.itemView, id).trim();
    }
}
