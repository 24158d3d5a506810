package com.garmerel.speakandgrow.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Steps shared by the stage-time and quick-notes tests: photos from camera and gallery, dialogs, date picker, list rows. */
final class ScreenSteps {

    static final int CAMERA = 0, GALLERY = 1;

    private ScreenSteps() {
    }

    /** Picks "Camera" or "Gallery" in the app's "Add Photo" dialog. */
    static void choose(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    /** The camera started without EXTRA_OUTPUT hands back its thumbnail in the "data" extra. */
    static void cameraReturns(Activity activity, Bitmap thumbnail) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
    }

    /** The gallery hands back the Uri of the picked image file. */
    static void galleryReturns(Activity activity, File image) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started.intent.getData());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    static Bitmap bitmap(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    /** A PNG file as a gallery holds one. */
    static File imageFile(int width, int height) throws Exception {
        File f = File.createTempFile("gallery", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The image the server serves at url, decoded. */
    static Bitmap download(String url) throws Exception {
        byte[] data = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** Presses the positive button of the latest (support) AlertDialog. */
    static void pressYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // a dialog button's click reaches its listener through the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the date field and sets the date in the DatePickerDialog it opens. */
    static void pickDate(Object screen, int field, int year, int month, int day) {
        View v = screen instanceof Activity ? ((Activity) screen).findViewById(field) : ((Dialog) screen).findViewById(field);
        v.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the latest AlertDialog the app shows, or null. */
    static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof AlertDialog) || !d.isShowing()) {
            return null;
        }
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Lays the list out so that its rows bind, and gives the row at position. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void type(Activity a, int field, String value) {
        ((TextView) a.findViewById(field)).setText(value);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
