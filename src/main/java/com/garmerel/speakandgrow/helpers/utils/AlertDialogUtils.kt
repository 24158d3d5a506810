package com.garmerel.speakandgrow.helpers.utils

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.support.v7.app.AlertDialog
import com.garmerel.speakandgrow.R
import com.garmerel.speakandgrow.activities.LoginActivity
import com.garmerel.speakandgrow.helpers.Constant

/**
 * The app's dialogs: messages and Yes/No confirmations, the camera-or-gallery choice, and the
 * message that ends the session when the server answers 401. Java calls the functions statically;
 * Kotlin may name the arguments.
 */
object AlertDialogUtils {

    private const val CAMERA = "Camera"
    private const val GALLERY = "Gallery"

    /** Told when the user presses the positive button. */
    interface IYesDialog {
        fun DialogYesCallback()
    }

    /** Told which source the user picked in the photo dialog. */
    interface IPictureDialog {
        fun CameraPhotoCallback()
        fun GalleryPhotoCallback()
    }

    /**
     * Shows a dialog with the title and message. The positive button tells yesCallback, if any,
     * and closes the dialog.
     *
     * @param noCallback no caller passes one (always null); the negative button only closes
     * @param isCancelButtonVisible true lets Back or a touch outside close the dialog without an
     * answer (the callers pass it for the leave-screen and exit confirmations); false makes the
     * user answer with a button
     * @param isSingleButton the callers pass true for every Yes/No confirmation and false for every
     * message with one OK, so true adds the negative button beside the positive one
     */
    @JvmStatic
    fun showDialog(
        context: Context,
        title: String?,
        message: String?,
        yesCallback: IYesDialog?,
        @Suppress("UNUSED_PARAMETER") noCallback: Any?,
        isCancelButtonVisible: Boolean,
        isSingleButton: Boolean,
        positiveButtonTitle: String,
        negativeButtonTitle: String
    ) {
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(isCancelButtonVisible)
            .setPositiveButton(positiveButtonTitle) { _, _ -> yesCallback?.DialogYesCallback() }
        if (isSingleButton) {
            builder.setNegativeButton(negativeButtonTitle, null)
        }
        builder.show()
    }

    /**
     * Offers the camera and/or the gallery as the source of a photo and tells pictureCallback
     * which one the user picked.
     */
    @JvmStatic
    fun showPhotoCameraGalleryDialog(
        context: Context,
        pictureCallback: IPictureDialog,
        isCameraVisible: Boolean,
        isGalleryVisible: Boolean
    ) {
        val items = ArrayList<String>()
        if (isCameraVisible) {
            items.add(CAMERA)
        }
        if (isGalleryVisible) {
            items.add(GALLERY)
        }
        AlertDialog.Builder(context)
            .setTitle("Add Photo")
            .setItems(items.toTypedArray()) { _, which ->
                if (items[which] == CAMERA) {
                    pictureCallback.CameraPhotoCallback()
                } else {
                    pictureCallback.GalleryPhotoCallback()
                }
            }
            .show()
    }

    /**
     * The answer to a 401: shows the server's message; its OK ends the session (IS_USER_LOGIN
     * false, written at once) and opens the login screen on a new task, so no screen of the
     * ended session stays behind it.
     */
    @JvmStatic
    fun dialogForErrorAuthentication(
        context: Context,
        message: String?,
        sharedPreferences: SharedPreferences
    ) {
        AlertDialog.Builder(context)
            .setTitle("Message")
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(context.getString(R.string.ok)) { _, _ ->
                sharedPreferences.edit().putBoolean(Constant.IS_USER_LOGIN, false).commit()
                val intent = Intent(context, LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)
            }
            .show()
    }
}
