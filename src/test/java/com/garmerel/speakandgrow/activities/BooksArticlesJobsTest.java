/*
 * Robolectric tests for the books and articles screens. Each test logs in a new account through
 * Session. The helpers are meant to be used in order: fromDrawer follows a drawer item from the
 * dashboard, row waits until a list position is bound, and open taps a view and builds the screen
 * that tap started. The server side is checked through views(), which reads the account's view
 * counts from the backend. assertShowsDownloadedSample compares the reader's cached download byte
 * for byte with the stub PDF. Further tests cover a failed download, the storage-permission
 * dialogs, the no-internet dialog and an expired token on both lists.
 */
package com.garmerel.speakandgrow.activities;

import static com.garmerel.speakandgrow.support.MainLooperIdling.idleMainLooperUntil;
import static com.garmerel.speakandgrow.support.Screens.message;
import static com.garmerel.speakandgrow.support.Screens.offline;
import static com.garmerel.speakandgrow.support.Screens.prefs;
import static com.garmerel.speakandgrow.support.Screens.pressYes;
import static com.garmerel.speakandgrow.support.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.support.Session;
import com.garmerel.speakandgrow.support.TestBackend;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Jobs 34 and 35 (books and articles from the drawer, read in ActivityShowPDF) and 26 for image
 * articles (PreviewActivity), against the backend replacement; then the failed download, the
 * storage permission, the offline gate and the 401 path of both lists. The server's view counts are
 * read from its test-only GET /views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BooksArticlesJobsTest {

    /**
     * Upper bound in milliseconds that idleMainLooperUntil spends on each wait in this class.
     */
    private static final long WAIT = 10_000;
    /**
     * The path is relative, so the tests must run from the directory that holds stubs/; the
     * reader's cached copy must equal this file byte for byte.
     */
    private static final File SAMPLE_PDF = new File("stubs/server/backend/sample.pdf");

    @Before
    public void setUp() throws Exception {
        // The checks that the view map holds exactly one entry, or none, rely on each test getting
        // an account with no views yet.
        Session.loginNewUser();
    }

    /** Opens the dashboard, taps the drawer item and opens the screen it starts. */
    private <T extends Activity> T fromDrawer(int item, Class<T> screen) {
        // The dashboard is set up but not made visible, because only its drawer menu is used;
        // performIdentifierAction runs the menu's listener as a tap would.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // getNextStartedActivity consumes the recorded intent; if the drawer item started nothing
        // it returns null, and the next line fails on it.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().visible().get();
    }

    /** Waits for the screen's own layout pass (it is visible) to bind the row; no layout of its own. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until the row is bound, so the lambda is
        // polled until it is bound or WAIT runs out; the second lookup then cannot be null.
        idleMainLooperUntil(() -> list.findViewHolderForAdapterPosition(position) != null, WAIT);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row and opens the screen it starts (with the extras the list passed). */
    private static <T extends Activity> T open(Activity list, View clickable, Class<T> screen) {
        // performClick runs the row's listener synchronously, so the started intent is already
        // recorded on the list activity's shadow.
        clickable.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().visible().get();
    }

    /** The logged-in account's view counts as the server keeps them ("book:1" -> 1). */
    @SuppressWarnings("unchecked")
    private static Map<String, Double> views() {
        try {
            // A base address ending in "api/" becomes the same address ending in "views". The
            // session token is sent in the "token" header so the server returns this account's
            // counts.
            Request request = new Request.Builder().url(TestBackend.start().replace("api/", "views"))
                    .header("token", Session.token()).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                // Gson reads untyped JSON numbers as Double, so callers compare against
                // Double.valueOf(1) and not the integer 1.
                return new Gson().fromJson(response.body().string(), Map.class);
            }
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked, so this helper can be called inside the
            // lambdas passed to idleMainLooperUntil.
            throw new AssertionError(e);
        }
    }

    /** Waits for the download to reach the PDF view and checks the view got the server's file. */
    private static void assertShowsDownloadedSample(ActivityShowPDF reader, ProgressDialog progress) throws Exception {
        PDFView pdf = reader.findViewById(R.id.pdfView);
        // The PDF view's content description stays null until the document is shown, so it is the
        // signal that the download and load finished.
        idleMainLooperUntil(() -> pdf.getContentDescription() != null, WAIT);
        assertEquals("sample.pdf\n1 pages\npage 1 / 1", pdf.getContentDescription().toString());
        // The reader must have written the download into its cache directory under the file's own
        // name, sample.pdf.
        assertArrayEquals(Files.readAllBytes(SAMPLE_PDF.toPath()),
                Files.readAllBytes(new File(reader.getCacheDir(), "sample.pdf").toPath()));
        // After a successful download the progress dialog must have reached 100 and been
        // dismissed.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    /** The "type" BooksActivity passes. */
    private static String books() {
        return RuntimeEnvironment.getApplication().getString(R.string.nav_books);
    }

    /**
     * Builds the same extras the lists pass, with a fixed title, so the reader can be opened
     * directly with any URL and id.
     */
    private static Intent readerIntent(String type, String url, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityShowPDF.class)
                .putExtra("type", type).putExtra("title", "A title").putExtra("url", url).putExtra("id", id);
    }

    @Test
    public void booksFromTheDrawerOpenTheDownloadedPdfAndRecordTheView() throws Exception {
        BooksActivity books = fromDrawer(R.id.imgMenuIconBooks, BooksActivity.class);
        assertEquals("Books", text(books, R.id.TextViewTitle));
        RecyclerView grid = books.findViewById(R.id.recyclerViewBooks);
        View first = row(grid, 0);
        View second = row(grid, 1);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("The Confident Speaker", text(first, R.id.textBookTitle));
        assertEquals("Asha Rao", text(first, R.id.textViewAuthor));
        assertEquals("Speeches Worth Hearing", text(second, R.id.textBookTitle));
        // The second book comes back without an author, and its label must show an empty string.
        assertEquals("", text(second, R.id.textViewAuthor));
        assertEquals(View.GONE, books.findViewById(R.id.textViewNoBooksFound).getVisibility());

        ActivityShowPDF reader = open(books, first.findViewById(R.id.cardViewMain), ActivityShowPDF.class);
        // The reader's progress dialog is captured right after setup, before the download can
        // dismiss it.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("The Confident Speaker", text(reader, R.id.TextViewTitle));
        assertShowsDownloadedSample(reader, progress);
        // The view is recorded asynchronously, so the server is polled until the "book:1" count
        // reaches 1; keys take the form type:id.
        idleMainLooperUntil(() -> Double.valueOf(1).equals(views().get("book:1")), WAIT);
        // A size of exactly 1 means opening the book recorded no other entry.
        assertEquals(1, views().size());
    }

    @Test
    public void pdfArticleFromTheListOpensTheReaderAndRecordsTheView() throws Exception {
        ArticleActivity articles = fromDrawer(R.id.imgMenuIconArticles, ArticleActivity.class);
        assertEquals("Articles", text(articles, R.id.TextViewTitle));
        RecyclerView list = articles.findViewById(R.id.recyclerViewArticle);
        View first = row(list, 0);
        // Three articles come back; row 1 is the image article used by the next test.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Ten tips for your first speech", text(first, R.id.textViewTitle));
        assertEquals("14 Feb 2019", text(first, R.id.textViewDate));
        assertEquals("01 Mar 2019", text(row(list, 1), R.id.textViewDate));
        assertEquals("Handling questions from the audience", text(row(list, 2), R.id.textViewTitle));
        assertEquals("20 Mar 2019", text(row(list, 2), R.id.textViewDate));

        ActivityShowPDF reader = open(articles, first.findViewById(R.id.constraintMain), ActivityShowPDF.class);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ten tips for your first speech", text(reader, R.id.TextViewTitle));
        assertShowsDownloadedSample(reader, progress);
        idleMainLooperUntil(() -> Double.valueOf(1).equals(views().get("article:1")), WAIT);
        assertEquals(1, views().size());
    }

    @Test
    public void imageArticleOpensThePreviewWhichShowsTheImageAndRecordsTheView() {
        ArticleActivity articles = fromDrawer(R.id.imgMenuIconArticles, ArticleActivity.class);
        // Row 1 is an image article, so its tap must start PreviewActivity rather than the PDF
        // reader.
        View image = row(articles.findViewById(R.id.recyclerViewArticle), 1);
        assertEquals("The speaking posture at a glance", text(image, R.id.textViewTitle));

        PreviewActivity preview = open(articles, image.findViewById(R.id.constraintMain), PreviewActivity.class);
        assertEquals("The speaking posture at a glance", text(preview, R.id.TextViewTitle));
        ImageView imageView = preview.findViewById(R.id.imageView);
        // The image loads asynchronously, and the ImageView holds a BitmapDrawable only once it is
        // decoded.
        idleMainLooperUntil(() -> imageView.getDrawable() instanceof BitmapDrawable, WAIT);
        idleMainLooperUntil(() -> Double.valueOf(1).equals(views().get("article:2")), WAIT);
        assertEquals(1, views().size());
    }

    @Test
    public void aFailedDownloadShowsItsMessageAndLeavesTheScreenUsable() throws Exception {
        // A file path the backend does not serve, so the download fails.
        String missing = TestBackend.start().replace("api/", "files/missing.pdf");
        ActivityShowPDF reader = Robolectric.buildActivity(ActivityShowPDF.class,
                readerIntent(books(), missing, "1")).setup().visible().get();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The failure is reported only by a toast, so its text is polled for.
        idleMainLooperUntil(() -> "Can not Open file".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        assertFalse(progress.isShowing());
        assertNull(((PDFView) reader.findViewById(R.id.pdfView)).getContentDescription());
        // A failed download must record no view on the server.
        assertTrue(views().isEmpty());

        // After the failure, the back control must still finish the screen.
        reader.findViewById(R.id.LayoutImageViewBack).performClick();
        assertTrue(reader.isFinishing());
    }

    /** Answers the screen's permission request as the system's permission screen does; returns what was asked. */
    private static String[] answerPermissionRequest(Activity activity, int result) {
        // Robolectric records requestPermissions as a started-for-result intent whose names extra
        // lists the permissions asked for.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Every requested permission gets the same result code.
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, result);
        // receiveResult feeds the answer back, which reaches the activity's permission-result
        // callback.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return names;
    }

    @Test
    public void theReaderAsksForStorageAndExplainsWhenRefused() throws Exception {
        String book = TestBackend.start().replace("api/", "files/sample.pdf");
        ActivityShowPDF reader = Robolectric.buildActivity(ActivityShowPDF.class,
                readerIntent(books(), book, "1")).setup().get();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // setup() without visible() already makes the request, with request code 107.
        assertEquals(107, shadowOf(reader).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};

        // refused once: the rationale, whose OK asks again
        shadowOf(reader.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        // With the rationale flag set to true, a refusal must bring up the rationale dialog.
        assertArrayEquals(storage, answerPermissionRequest(reader, PackageManager.PERMISSION_DENIED));
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertEquals("These permissions are mandatory for the application. Please allow access.", message(rationale));
        // Closing the rationale must dismiss it; the new request its OK makes is the one answered
        // below.
        pressYes();
        assertFalse(rationale.isShowing());

        // refused for good ("don't ask again"): nothing more is shown
        shadowOf(reader.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], false);
        // assertSame proves the second refusal created no new dialog.
        assertArrayEquals(storage, answerPermissionRequest(reader, PackageManager.PERMISSION_DENIED));
        assertSame(rationale, ShadowDialog.getLatestDialog());

        // the download does not wait for the answer
        assertShowsDownloadedSample(reader, progress);

        // granted beforehand: nothing is asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Permission is granted on the application before this second reader is built, so its
        // check finds it held.
        ActivityShowPDF granted = Robolectric.buildActivity(ActivityShowPDF.class,
                readerIntent(books(), book, "1")).setup().get();
        // A null request means this reader asked for nothing.
        assertNull(shadowOf(granted).getLastRequestedPermission());
        // The reader with the permission already granted must still load the PDF.
        idleMainLooperUntil(() -> ((PDFView) granted.findViewById(R.id.pdfView)).getContentDescription() != null, WAIT);
    }

    /**
     * The newest dialog must be the no-internet message; pressing yes must close it.
     */
    private static void dismissNoInternetDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please check your internet connection and try again.", message(dialog));
        pressYes();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offlineTheGridAndTheReaderSaySoAndLoadNothing() throws Exception {
        // Network is switched off before any screen is built, so each screen's connectivity check
        // sees it.
        offline();
        String book = TestBackend.start().replace("api/", "files/sample.pdf");
        Activity grid = Robolectric.buildActivity(BooksActivity.class).setup().get();
        // getLatestDialog returns only the newest dialog, so each screen's dialog is dismissed
        // before the next screen is built.
        dismissNoInternetDialog();
        Activity reader = Robolectric.buildActivity(ActivityShowPDF.class, readerIntent(books(), book, "1")).setup().get();
        dismissNoInternetDialog();
        // No child views means the grid bound no rows.
        assertEquals(0, ((RecyclerView) grid.findViewById(R.id.recyclerViewBooks)).getChildCount());
        assertNull(((PDFView) reader.findViewById(R.id.pdfView)).getContentDescription());
        // No download and no list load took place, so the server recorded no views.
        assertTrue(views().isEmpty());
    }

    @Test
    public void bothListsSendAnExpiredSessionToLogin() {
        // The stored token is replaced with a value the server rejects, so both lists get the
        // expired-session reply.
        prefs().edit().putString(Constant.USER_TOKEN, "expired").commit();
        // Holds the dialog from the previous screen, so the wait for the second screen cannot
        // accept the first screen's dialog.
        Dialog previous = null;
        for (Class<? extends Activity> screen : new Class[]{BooksActivity.class, ArticleActivity.class}) {
            Activity list = Robolectric.buildActivity(screen).setup().get();
            // An effectively final copy, so the lambda can use it.
            Dialog before = previous;
            // The support AlertDialog check skips the ProgressDialog, which is a framework dialog;
            // the wait lasts until the session message replaces it.
            idleMainLooperUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before, WAIT);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            previous = dialog;
            assertEquals("Your session has expired. Please log in again.", message(dialog));
            pressYes();
            // The default of true makes the check prove that the flag was written as false, not
            // merely left absent.
            assertFalse(PreferenceManager.getDefaultSharedPreferences(list).getBoolean(Constant.IS_USER_LOGIN, true));
            // The Login intent is read from the application's shadow, where the dialog's start is
            // recorded.
            Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        }
    }
}
