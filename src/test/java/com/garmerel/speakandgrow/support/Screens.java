package com.garmerel.speakandgrow.support;

import static com.garmerel.speakandgrow.support.MainLooperIdling.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Steps the activity tests share: texts and fields, dialogs, the date picker, list rows, photos from camera and gallery. */
public final class Screens {

    public static final int CAMERA = 0, GALLERY = 1;

    private Screens() {
    }

    // ---------------------------------------------------------------- texts, fields, settings

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    /** Activity.findViewById searches the window's decor view, so this reads what the decor view holds. */
    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    public static void type(Activity activity, int field, String value) {
        ((EditText) activity.findViewById(field)).setText(value);
    }

    /** The error the TextInputLayout shows, or null. */
    public static String error(Activity activity, int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The hint over the dashboard (ShowcaseView adds itself to the window's content). */
    public static ShowcaseView showcase(View view) {
        if (view instanceof ShowcaseView) {
            return (ShowcaseView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ShowcaseView found = showcase(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the speech recognizer hands back when it heard words. */
    public static Bundle speechResults(String words) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(words)));
        return bundle;
    }

    // ---------------------------------------------------------------- main looper, network, started screens

    /** Runs what the main looper holds (dialog buttons hand their clicks on through it). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The screen the activity started last, or null; does not wait. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the next started screen of the activity. */
    public static Intent awaitNextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        idleMainLooperUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10_000);
        return next[0];
    }

    // ---------------------------------------------------------------- dialogs

    /** The latest dialog, as the (support) AlertDialog that AlertDialogUtils shows. */
    public static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message(Dialog dialog) {
        return text(dialog.findViewById(android.R.id.message));
    }

    /** The message of the latest dialog, whatever its kind. */
    public static String lastMessage() {
        return message(ShadowDialog.getLatestDialog());
    }

    /** The message of the latest AlertDialog if it is an AlertDialog and shows, else null. */
    public static String showingMessageOrNull() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof AlertDialog) || !d.isShowing()) {
            return null;
        }
        return message(d);
    }

    /** Waits for a message dialog (AlertDialogUtils) other than the one shown before; gives its text. */
    public static String awaitMessage(Dialog before) {
        idleMainLooperUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 10_000);
        return lastMessage();
    }

    /** Taps a button of the latest (support) AlertDialog (its click is handled through the main looper). */
    public static void press(int button) {
        latestAlert().getButton(button).performClick();
        idle();
    }

    public static void pressYes() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Picks "Camera" or "Gallery" in the app's "Add Photo" dialog. */
    public static void choose(int item) {
        latestAlert().getListView().performItemClick(null, item, item);
    }

    /** Taps the date field and sets the date in the DatePickerDialog it opens. */
    public static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // ---------------------------------------------------------------- list rows

    /** Lays the list out so that its rows bind, and gives the row at position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the list holds a row at position, lays it out and gives that row. */
    public static View awaitRow(RecyclerView list, int position) {
        idleMainLooperUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position, 10_000);
        return row(list, position);
    }

    /** Waits until the list holds exactly count rows. */
    public static void awaitRowCount(RecyclerView list, int count) {
        idleMainLooperUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, 10_000);
    }

    /** Waits until the list holds exactly count rows, lays them out and gives the row at position. */
    public static View awaitRow(RecyclerView list, int position, int count) {
        awaitRowCount(list, count);
        return row(list, position);
    }

    // ---------------------------------------------------------------- photos

    /** The camera started without EXTRA_OUTPUT hands back its thumbnail in the "data" extra. */
    public static void cameraReturns(Activity activity, Bitmap thumbnail) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
    }

    /** The gallery hands back the Uri of the picked image file. */
    public static void galleryReturns(Activity activity, File image) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started.intent.getData());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    public static Bitmap bitmap(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    /** A PNG file as a gallery holds one. */
    public static File imageFile(int width, int height) throws Exception {
        File f = File.createTempFile("gallery", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The image the server serves at url, decoded. */
    public static Bitmap download(String url) throws Exception {
        byte[] data = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
