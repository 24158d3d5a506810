package com.garmerel.speakandgrow.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Steps shared by the stage-time and quick-notes tests: the photo dialog, camera and gallery results, dialogs. */
final class PhotoSteps {

    static final int CAMERA = 0, GALLERY = 1;

    private PhotoSteps() {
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

    /** Presses a button of the latest (support) AlertDialog. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // a dialog button's click reaches its listener through the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pressYes() {
        press(DialogInterface.BUTTON_POSITIVE);
    }
}
