/*
 * Lets a user dictate a short note, attach up to two images and send it to a server as a new note
 * or as an update, or view a stored note read-only. The "QuickNotesType" intent extra picks one of
 * three modes in getDataFromIntent, and onClick, back handling and saving check that mode string
 * again on every action. For images, a slot's pick dialog sets that slot's flag and then asks
 * PermissionUtils for permission. PermissionGranted then opens the camera or gallery, and
 * onActivityResult shows the bitmap, writes a JPEG copy with saveImage and stores its path in
 * imageViewPathList, which callApiForFileSave or callApiForFileEdit turn into multipart parts.
 * Speech uses one recognizer built in initSpeechInput, started and stopped through the ready flag,
 * with its listener appending each final result to the text field.
 */
package com.garmerel.speakandgrow.activities;

import android.Manifest;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.PermissionUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.models.QuickNotesDeleteImageModel;
import com.garmerel.speakandgrow.models.QuickNotesInsertModel;
import com.garmerel.speakandgrow.models.QuickNotesUpdateModel;
import com.garmerel.speakandgrow.viewmodels.QuickNotesViewModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Registers itself as the click listener of every tappable view and as the permission callback, so
 * user actions go through onClick and granted permissions through PermissionGranted.
 */
public class QuickNotesActivity extends AppCompatActivity implements View.OnClickListener , PermissionUtils.PermissionResultCallback{

    /**
     * Fetched from ViewModelProviders just before each server call, so it stays null until the
     * first delete or save.
     */
    private QuickNotesViewModel quickNotesViewModel;
    private SharedPreferences sharedPreferences;
    /**
     * The header's back, edit and share buttons. Edit and share are shown only in preview mode.
     */
    private LinearLayout layoutImageViewBack, LayoutImageViewEdit, LayoutImageViewShare;
    private TextView textViewTitle, textViewTapOnMic;
    private EditText txtSpeechInput;
    private Button btnSpeak, btn_Save;
    /**
     * Holds "QuickNotesCreate", "QuickNotesPreview" or "QuickNotesEdit", compared
     * case-insensitively. A value matching none of them leaves the views as the layout defines
     * them, and back, save and image taps then do nothing.
     */
    private String quickNotesType = "";
    private ImageView imageViewSelectImgOne, imgDeleteOne, imageViewSelectImgTwo, imgDeleteTwo;
    /**
     * Each value serves both as the startActivityForResult request code and as the phototype
     * handed to PermissionUtils, so PermissionGranted and onActivityResult can tell camera (2)
     * from gallery (1).
     */
    private int GALLERY = 1, CAMERA = 2, AUDIO = 3;
    
    /**
     * Replaced by a new instance on every permission request. onRequestPermissionsResult forwards
     * to whichever instance was created last, so one request must finish before another starts.
     */
    private PermissionUtils permissionUtils;
    /**
     * Absolute paths of the JPEG copies written by saveImage. The value is "" while the slot is
     * empty or when writing the copy failed.
     */
    private String imagePathOne = "", imagePathTwo = "";
    /**
     * Bitmaps picked in this session. In edit mode a non-null value means the slot shows a new
     * local image rather than the stored one, which decides both how delete behaves and whether
     * save uploads images.
     */
    private Bitmap bitmapOne = null, bitmapTwo = null;
    /**
     * Set when the pick dialog for a slot is used, and cleared once a result fills that slot. Slot
     * two's dialog also clears slot one's flag, so a pick cancelled for slot one is not routed there.
     */
    private Boolean imageOneClick = false, imageTwoClick = false;
    /**
     * Built once and reused for every listening session.
     */
    private Intent speechIntent;
    /**
     * Created in initSpeechInput and released in onDestroy.
     */
    private SpeechRecognizer sp;
    /**
     * True while the recognizer is idle. The mic tap in PermissionGranted flips it, and onError
     * and onResults set it back so the next tap starts a new session.
     */
    private boolean ready = true;

    /**
     * Maps slot key "0" or "1" to the path of its saved JPEG, or "" when empty. Create and edit
     * modes seed both keys, so the upload array has two entries, and the uploader parses each key
     * as the array index.
     */
    private HashMap<String, String> imageViewPathList = new HashMap<String, String>();

    /**
     * Filled from the intent in preview and edit modes: note title, text, the two stored image
     * URLs, the note id and the media id of each stored image. In edit mode an image string is set
     * to null after its image is deleted, which the image taps read as "slot free for a new pick".
     */
    private String speechTextPrevieEdit = "", imageOnePrevieEdit = "", imageTwoPreviewEdit = "", 
            previeFileName = "" , quickNotesId = "", imageOneId = "", imageTwoId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before intitialization, because every findViewById there
        // depends on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_notes);
        // Binds views and applies the mode. It must run after setContentView.
        intitialization();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recognizer's service connection; it is unset when creation failed.
        if (sp != null) {
            sp.destroy();
        }
    }

    /**
     * Binds every view and registers this activity as their click listener before
     * getDataFromIntent runs. getDataFromIntent changes visibility and content of these same
     * views, so it would fail on unbound fields. The recognizer is set up last.
     */
    private void intitialization() {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // LINEAR VIEW //..............................................
        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        LayoutImageViewEdit = findViewById(R.id.LayoutImageViewEdit);
        LayoutImageViewShare = findViewById(R.id.LayoutImageViewShare);
        layoutImageViewBack.setOnClickListener(this);
        LayoutImageViewEdit.setOnClickListener(this);
        LayoutImageViewShare.setOnClickListener(this);

        // TEXT VIEW //
        textViewTitle = findViewById(R.id.TextViewTitle);
        textViewTapOnMic = findViewById(R.id.textView);

        // EDIT TEXT VIEW //
        txtSpeechInput = findViewById(R.id.txtSpeechInput);

        btnSpeak = findViewById(R.id.btnSpeak);
        btn_Save = findViewById(R.id.btn_Save);
        btnSpeak.setOnClickListener(this);
        btn_Save.setOnClickListener(this);

        imageViewSelectImgOne = findViewById(R.id.imageViewSelectImgOne);
        imgDeleteOne = findViewById(R.id.imgDeleteOne);
        imageViewSelectImgOne.setOnClickListener(this);
        imgDeleteOne.setOnClickListener(this);

        imageViewSelectImgTwo = findViewById(R.id.imageViewSelectImgTwo);
        imgDeleteTwo = findViewById(R.id.imgDeleteTwo);
        imageViewSelectImgTwo.setOnClickListener(this);
        imgDeleteTwo.setOnClickListener(this);

        // Mode-specific setup runs only after all view fields are assigned.
        getDataFromIntent();

        initSpeechInput();
    }

    /**
     * Sets up the recognizer with an English preference, the free-form language model and a 3000
     * ms silence length for ending input. Of all the listener callbacks, only onError and
     * onResults do anything.
     */
    private void initSpeechInput() {

        speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 3000);

        try {
            // The context passed here must be this activity, because the recognizer is released in
            // its onDestroy.
            sp = SpeechRecognizer.createSpeechRecognizer(QuickNotesActivity.this);
            sp.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onReadyForSpeech(Bundle params) {
                }

                @Override
                public void onBeginningOfSpeech() {
                }

                @Override
                public void onRmsChanged(float rmsdB) {
                }

                @Override
                public void onBufferReceived(byte[] buffer) {
                }

                @Override
                public void onEndOfSpeech() {
                }

                @Override
                public void onError(int error) {
                    // Restores the record background and marks the recognizer idle, so after a
                    // failed session the next mic tap starts listening again instead of stopping.
                    btnSpeak.setBackground(getResources().getDrawable(R.drawable.bg_btn_record));
                    ready = true;
                }

                @Override
                public void onResults(Bundle results) {
                    // Takes only the first candidate from the result list.
                    ArrayList<String> matches = results
                            .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    // Appends rather than replaces, with a trailing space. For example, "buy milk
                    // " followed by the result "and eggs" gives "buy milk and eggs ", ready for
                    // the next phrase.
                    txtSpeechInput.setText(txtSpeechInput.getText() + matches.get(0) + " ");
                    btnSpeak.setBackground(getResources().getDrawable(R.drawable.bg_btn_record));
                    ready = true;
                    // Moves the cursor to the end of the text, because setText puts it at the
                    // start.
                    txtSpeechInput.setSelection(txtSpeechInput.getText().length());
                }

                @Override
                public void onPartialResults(Bundle partialResults) {
                }

                @Override
                public void onEvent(int eventType, Bundle params) {
                }
            });

        } catch (ActivityNotFoundException a) {
            // Shown on the save button's view so the message appears in this screen's layout.
            Snackbar.make(findViewById(R.id.btn_Save), "Speech not supported", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets up the screen for the mode given in the "QuickNotesType" extra, which the caller must
     * supply because each branch dereferences it. Preview and edit modes also read the note's
     * title, text, image URLs and ids from the extras.
     */
    private void getDataFromIntent() {
        Intent intentGet = getIntent();
        if (intentGet != null) {
            quickNotesType = intentGet.getStringExtra("QuickNotesType");

            if (quickNotesType.equalsIgnoreCase("QuickNotesCreate")) {

                // Adding 2 image to the list //....................
                for (int i = 0; i < 2; i++){
                    imageViewPathList.put(""+i, "");
                }

                // Set Title //
                textViewTitle.setText(getString(R.string.nav_quick_notes));

                LayoutImageViewEdit.setVisibility(View.GONE);
                LayoutImageViewShare.setVisibility(View.GONE);

                // No image is attached yet, so the delete icons are hidden.
                imgDeleteOne.setVisibility(View.GONE);
                imgDeleteTwo.setVisibility(View.GONE);
            }

            else if (quickNotesType.equalsIgnoreCase("QuickNotesPreview")) {

                // Preview is read-only: the save and mic controls are hidden, and the edit and
                // share actions are shown instead.
                btn_Save.setVisibility(View.INVISIBLE);
                LayoutImageViewEdit.setVisibility(View.VISIBLE);
                LayoutImageViewShare.setVisibility(View.VISIBLE);
                textViewTapOnMic.setVisibility(View.INVISIBLE);
                btnSpeak.setVisibility(View.INVISIBLE);

                // Getting Intent Data //
                previeFileName = intentGet.getStringExtra("input_text_filename");
                speechTextPrevieEdit = intentGet.getStringExtra("input_text");
                imageOnePrevieEdit = intentGet.getStringExtra("imageOne");
                imageTwoPreviewEdit = intentGet.getStringExtra("imageTwo");
                quickNotesId = intentGet.getStringExtra("quickNotesId");
                imageOneId = intentGet.getStringExtra("imageOneId");
                imageTwoId = intentGet.getStringExtra("imageTwoId");

                // Set Title //
                textViewTitle.setText(previeFileName);
                txtSpeechInput.setText(speechTextPrevieEdit);
                
                // The new params carry only the width, the height and 40 px side margins,
                // replacing whatever params the layout gave the text field.
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = 40;
                layoutParams.rightMargin = 40;
                txtSpeechInput.setLayoutParams(layoutParams);

                // Disabling the field keeps the previewed text from being changed on this screen.
                txtSpeechInput.setEnabled(false);

                // Glide loads the stored image from its URL, showing the placeholder while loading
                // and on error. The delete icon stays hidden because images can't be removed in
                // preview.
                if (imageOnePrevieEdit != null && !imageOnePrevieEdit.isEmpty()) {
                    imageViewSelectImgOne.setVisibility(View.VISIBLE);
                    imgDeleteOne.setVisibility(View.GONE);
                    Glide.with(this).load(imageOnePrevieEdit)
                            .apply(new RequestOptions().placeholder(R.drawable.image_placeholder)
                                    .error(R.drawable.image_placeholder)).into(imageViewSelectImgOne);

                } else {
                    imageViewSelectImgOne.setImageDrawable(getResources().getDrawable(R.drawable.image_placeholder));
                    imgDeleteOne.setVisibility(View.GONE);
                }

                if (imageTwoPreviewEdit != null && !imageTwoPreviewEdit.isEmpty()) {
                    imageViewSelectImgTwo.setVisibility(View.VISIBLE);
                    imgDeleteTwo.setVisibility(View.GONE);
                    Glide.with(this).load(imageTwoPreviewEdit)
                            .apply(new RequestOptions().placeholder(R.drawable.image_placeholder)
                                    .error(R.drawable.image_placeholder)).into(imageViewSelectImgTwo);

                } else {
                    imageViewSelectImgTwo.setImageDrawable(getResources().getDrawable(R.drawable.image_placeholder));
                    imgDeleteTwo.setVisibility(View.GONE);
                }
            }

            else if (quickNotesType.equalsIgnoreCase("QuickNotesEdit")){
                btn_Save.setVisibility(View.VISIBLE);
                LayoutImageViewEdit.setVisibility(View.GONE);
                LayoutImageViewShare.setVisibility(View.GONE);
                textViewTapOnMic.setVisibility(View.VISIBLE);
                btnSpeak.setVisibility(View.VISIBLE);

                previeFileName = intentGet.getStringExtra("input_text_filename");
                speechTextPrevieEdit = intentGet.getStringExtra("input_text");
                imageOnePrevieEdit = intentGet.getStringExtra("imageOne");
                imageTwoPreviewEdit = intentGet.getStringExtra("imageTwo");
                quickNotesId = intentGet.getStringExtra("quickNotesId");
                imageOneId = intentGet.getStringExtra("imageOneId");
                imageTwoId = intentGet.getStringExtra("imageTwoId");

                // Adding 2 image to the list //....................
                for (int i = 0; i < 2; i++){
                    imageViewPathList.put(""+i, "");
                }

                // Set Title //
                textViewTitle.setText(previeFileName);
                txtSpeechInput.setText(speechTextPrevieEdit);

                txtSpeechInput.setEnabled(true);
                imageViewSelectImgOne.setEnabled(true);
                imageViewSelectImgTwo.setEnabled(true);

                if (imageOnePrevieEdit != null && !imageOnePrevieEdit.isEmpty()) {
                    imageViewSelectImgOne.setVisibility(View.VISIBLE);
                    // A visible delete icon here starts the server-side delete path, because
                    // bitmapOne is still null for a stored image.
                    imgDeleteOne.setVisibility(View.VISIBLE);
                    Glide.with(this).load(imageOnePrevieEdit)
                            .apply(new RequestOptions().placeholder(R.drawable.image_placeholder)
                                    .error(R.drawable.image_placeholder)).into(imageViewSelectImgOne);

                } else {
                    imageViewSelectImgOne.setImageDrawable(getResources().getDrawable(R.drawable.image_placeholder));
                    imgDeleteOne.setVisibility(View.GONE);
                }

                if (imageTwoPreviewEdit != null && !imageTwoPreviewEdit.isEmpty()) {
                    imageViewSelectImgTwo.setVisibility(View.VISIBLE);
                    imgDeleteTwo.setVisibility(View.VISIBLE);
                    Glide.with(this).load(imageTwoPreviewEdit)
                            .apply(new RequestOptions().placeholder(R.drawable.image_placeholder)
                                    .error(R.drawable.image_placeholder)).into(imageViewSelectImgTwo);

                } else {
                    imageViewSelectImgTwo.setImageDrawable(getResources().getDrawable(R.drawable.image_placeholder));
                    imgDeleteTwo.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        backPressed();
    }

    private void backPressed() {
        // In create and edit modes, the user must confirm leaving when the text field has content,
        // since unsaved text would be lost. With empty text the screen closes at once.
        if (quickNotesType.equalsIgnoreCase("QuickNotesCreate") ||
                quickNotesType.equalsIgnoreCase("QuickNotesEdit")) {

            if (txtSpeechInput.getText().toString().length() > 0) {
                AlertDialogUtils.showDialog(QuickNotesActivity.this,
                        getString(R.string.alert_error),"Are you sure ?",
                        new AlertDialogUtils.IYesDialog() {
                            @Override
                            public void DialogYesCallback() {
                                finish();
                            }
                        }, null, true, true, getString(R.string.yes), getString(R.string.no));

            } else {
                finish();
            }

        } else if (quickNotesType.equalsIgnoreCase("QuickNotesPreview")) {
            // Preview has nothing unsaved, so it closes without asking.
            finish();
        }
    }

    /**
     * Restarts this same activity in edit mode with the current values, then finishes itself so
     * back from the editor doesn't return to the stale preview.
     */
    private void openEditView() {
        Intent intent = new Intent(QuickNotesActivity.this, QuickNotesActivity.class);
        intent.putExtra("QuickNotesType", "QuickNotesEdit");
        intent.putExtra("input_text_filename", previeFileName);
        // Sends the text shown on screen rather than the original extra.
        intent.putExtra("input_text", txtSpeechInput.getText().toString());
        intent.putExtra("quickNotesId", quickNotesId);
        intent.putExtra("imageOne", imageOnePrevieEdit);
        intent.putExtra("imageTwo", imageTwoPreviewEdit);
        intent.putExtra("imageOneId", imageOneId);
        intent.putExtra("imageTwoId", imageTwoId);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.LayoutImageViewBack:
                backPressed();
                break;

            case R.id.LayoutImageViewEdit:
                openEditView();
                break;

            case R.id.LayoutImageViewShare:
                shareFile();
                break;

            case R.id.btnSpeak:

                // Each mic tap goes through the permission check. Only once RECORD_AUDIO is
                // granted does PermissionGranted start or stop listening under request code 3003.
                permissionUtils = new PermissionUtils(QuickNotesActivity.this);
                ArrayList<String> permissions2 = new ArrayList<>();
                permissions2.add(Manifest.permission.RECORD_AUDIO);
                permissionUtils.check_permission(permissions2, getResources().getString(R.string.record_permission), 3003, AUDIO);
                break;

            case R.id.btn_Save:

                // Saving needs some text. In create mode the text itself is the suggested file
                // name, and in edit mode the note's existing title is.
                if (!txtSpeechInput.getText().toString().equals("")) {
                    if (quickNotesType.equalsIgnoreCase("QuickNotesCreate")) {
                       openFileSavePopUp(txtSpeechInput.getText().toString());
                    } else if (quickNotesType.equalsIgnoreCase("QuickNotesEdit")) {
                        openFileSavePopUp(previeFileName);
                    }
                } else {
                    Snackbar.make(findViewById(R.id.btn_Save), "Tap on mic to speak", Snackbar.LENGTH_SHORT).show();
                }

                break;

            case R.id.imageViewSelectImgOne:

                // In create mode the tap opens the camera or gallery picker. In edit mode a
                // non-null stored URL means the stored image must be deleted first, and after a
                // delete sets it to null the picker opens. In preview mode the tap opens the
                // stored image in PreviewActivity.
                if (quickNotesType.equalsIgnoreCase("QuickNotesCreate")) {
                    imageOneClickShowPhotoDialog();
                }
                
                else if (quickNotesType.equalsIgnoreCase("QuickNotesEdit")){
                    
                    if (imageOnePrevieEdit != null) {
                        pleaseDeleteFirstImageDialog();

                    } else {
                        imageOneClickShowPhotoDialog();
                    }
                }
                
                else if (quickNotesType.equalsIgnoreCase("QuickNotesPreview")) {
                    
                    if (imageOnePrevieEdit != null) {
                        Intent intentPreview = new Intent(QuickNotesActivity.this, PreviewActivity.class);
                        intentPreview.putExtra("type", getString(R.string.nav_quick_notes));
                        intentPreview.putExtra("title_name", previeFileName);
                        intentPreview.putExtra("imageURL", imageOnePrevieEdit);
                        startActivity(intentPreview);
                    } else {
                        AlertDialogUtils.showDialog(QuickNotesActivity.this, "Message", getString(R.string.no_image), null,
                                null, false, false, getString(R.string.ok), getString(R.string.cancle));
                    }
                }
                break;

            case R.id.imageViewSelectImgTwo:

                // Mirrors the slot-one logic, using the second image's URL.
                if (quickNotesType.equalsIgnoreCase("QuickNotesCreate")) {
                    imageTwoClickPhotoDialog();
                }
                
                else if (quickNotesType.equalsIgnoreCase("QuickNotesEdit")){
                    
                    if (imageTwoPreviewEdit != null){
                        pleaseDeleteFirstImageDialog();
                    }else {
                        imageTwoClickPhotoDialog();
                    }
                }
                
                else if (quickNotesType.equalsIgnoreCase("QuickNotesPreview")) {
                    
                    if (imageTwoPreviewEdit != null) {
                        Intent intentPreview = new Intent(QuickNotesActivity.this, PreviewActivity.class);
                        intentPreview.putExtra("type", getString(R.string.nav_quick_notes));
                        intentPreview.putExtra("title_name", previeFileName);
                        intentPreview.putExtra("imageURL", imageTwoPreviewEdit);
                        startActivity(intentPreview);
                    } else {
                        AlertDialogUtils.showDialog(QuickNotesActivity.this, "Message", getString(R.string.no_image), null,
                                null, false, false, getString(R.string.ok), getString(R.string.cancle));
                    }
                }
                
                break;

            case R.id.imgDeleteOne:

                // Asks for confirmation, then clears the slot. In create mode the slot is cleared
                // locally, including its map entry, so the image is left out of the upload.
                AlertDialogUtils.showDialog(QuickNotesActivity.this, "Delete", getString(R.string.delete_image),
                        new AlertDialogUtils.IYesDialog() {
                            @Override
                            public void DialogYesCallback() {
                                if (quickNotesType.equalsIgnoreCase("QuickNotesCreate")) {
                                    imageViewSelectImgOne.setImageDrawable(getResources().getDrawable(R.drawable.image_placeholder));
                                    imgDeleteOne.setVisibility(View.GONE);
                                    bitmapOne = null;
                                    imagePathOne = "";
                                    imageOneClick = false;
                                    
                                    // Remove Data From List //
                                    imageViewPathList.put("0", "");
                                }

                                else if (quickNotesType.equalsIgnoreCase("QuickNotesPreview")) {
                                    imageViewSelectImgOne.setImageDrawable(getResources().getDrawable(R.drawable.image_placeholder));
                                    imgDeleteOne.setVisibility(View.GONE);
                                    bitmapOne = null;
                                    imagePathOne = "";
                                    imageOneClick = false;
                                }
                                
                                else if (quickNotesType.equalsIgnoreCase("QuickNotesEdit")){
                                    
                                    // A null bitmapOne means the slot still shows the stored
                                    // image, so deletion has to go through the server. Otherwise
                                    // only the local pick is discarded, and setting
                                    // imageOnePrevieEdit to null frees the slot for another pick.
                                    if (bitmapOne == null){
                                        apiCallingForDeleteImage("delete1image", imageOneId);

                                    } else {
                                        imageViewSelectImgOne.setImageDrawable(getResources().getDrawable(R.drawable.image_placeholder));
                                        imgDeleteOne.setVisibility(View.GONE);
                                        bitmapOne = null;
                                        imagePathOne = "";
                                        imageOneClick = false;
                                        imageOnePrevieEdit = null;
                                        imageViewPathList.put("0", "");
                                    }
                                }
                            }
                        }, null, false, true, getString(R.string.yes), getString(R.string.no));
                break;

            case R.id.imgDeleteTwo:

                // Same as slot one, using the second slot's fields, map key "1" and the
                // "delete2image" tag.
                AlertDialogUtils.showDialog(QuickNotesActivity.this, "Delete", getString(R.string.delete_image),
                        new AlertDialogUtils.IYesDialog() {
                            @Override
                            public void DialogYesCallback() {

                                if (quickNotesType.equalsIgnoreCase("QuickNotesCreate")) {
                                    imageViewSelectImgTwo.setImageDrawable(getResources().getDrawable(R.drawable.image_placeholder));
                                    imgDeleteTwo.setVisibility(View.GONE);
                                    bitmapTwo = null;
                                    imagePathTwo = "";
                                    imageTwoClick = false;
                                    
                                    // Remove Data From List //
                                    imageViewPathList.put("1", "");

                                } else if (quickNotesType.equalsIgnoreCase("QuickNotesPreview")) {
                                    imageViewSelectImgTwo.setImageDrawable(getResources().getDrawable(R.drawable.image_placeholder));
                                    imgDeleteTwo.setVisibility(View.GONE);
                                    bitmapTwo = null;
                                    imagePathTwo = "";
                                    imageTwoClick = false;
                                    
                                } else if (quickNotesType.equalsIgnoreCase("QuickNotesEdit")) {
                                    
                                    // The stored image is removed on the server only when no local
                                    // replacement bitmap is present.
                                    if (bitmapTwo == null){
                                        apiCallingForDeleteImage("delete2image", imageTwoId);

                                    } else {
                                        imageViewSelectImgTwo.setImageDrawable(getResources().getDrawable(R.drawable.image_placeholder));
                                        imgDeleteTwo.setVisibility(View.GONE);
                                        bitmapTwo = null;
                                        imagePathTwo = "";
                                        imageTwoClick = false;
                                        imageTwoPreviewEdit = null;
                                        imageViewPathList.put("1", "");
                                    }
                                }
                            }
                        }, null, false, true, getString(R.string.yes), getString(R.string.no));
                break;
        }
    }

    /**
     * One-button message telling the user to remove the stored image before choosing another.
     */
    private void pleaseDeleteFirstImageDialog() {
        AlertDialogUtils.showDialog(QuickNotesActivity.this, "Message", getString(R.string.first_delete_image), null,
                null, false, false, getString(R.string.ok), getString(R.string.cancle));
    }

    /**
     * Each choice sets imageOneClick before asking for permission, so the later result in
     * onActivityResult goes to slot one. The camera path also asks for WRITE_EXTERNAL_STORAGE
     * because saveImage writes the picture to external storage. Request codes 3002 and 3001 pair
     * with the CAMERA and GALLERY phototypes that PermissionGranted checks.
     */
    private void imageOneClickShowPhotoDialog() {
        AlertDialogUtils.showPhotoCameraGalleryDialog(QuickNotesActivity.this, new AlertDialogUtils.IPictureDialog() {
            @Override
            public void CameraPhotoCallback() {
                imageOneClick = true;
                permissionUtils = new PermissionUtils(QuickNotesActivity.this);
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.CAMERA);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionUtils.check_permission(permissions, getResources().getString(R.string.camera_permission), 3002, CAMERA);
            }

            @Override
            public void GalleryPhotoCallback() {
                imageOneClick = true;
                permissionUtils = new PermissionUtils(QuickNotesActivity.this);
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionUtils.check_permission(permissions, getResources().getString(R.string.camera_permission), 3001, GALLERY);
            }
        }, true, true);
    }

    /**
     * Sets imageTwoClick and clears imageOneClick, so a slot-one pick that was cancelled earlier
     * can't send this result to slot one. Otherwise it matches imageOneClickShowPhotoDialog.
     */
    private void imageTwoClickPhotoDialog() {
        AlertDialogUtils.showPhotoCameraGalleryDialog(QuickNotesActivity.this, new AlertDialogUtils.IPictureDialog() {
            @Override
            public void CameraPhotoCallback() {
                imageTwoClick = true;
                imageOneClick = false;
                permissionUtils = new PermissionUtils(QuickNotesActivity.this);
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.CAMERA);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionUtils.check_permission(permissions, getResources().getString(R.string.camera_permission), 3002, CAMERA);
            }

            @Override
            public void GalleryPhotoCallback() {
                imageTwoClick = true;
                imageOneClick = false;
                permissionUtils = new PermissionUtils(QuickNotesActivity.this);
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionUtils.check_permission(permissions, getResources().getString(R.string.camera_permission), 3001, GALLERY);
            }
        }, true, true);
    }

    /**
     * Runs the server delete only when a connection exists and counts as fast. Otherwise a dialog
     * explains why, and the slot keeps its image.
     */
    private void apiCallingForDeleteImage(String imageCount, String mediaId){
        if (NetworkUtils.checkNetworkConnections(QuickNotesActivity.this)) {
            if (NetworkUtils.isConnectedFast(QuickNotesActivity.this)) {

                callApiForDeleteImage(imageCount, mediaId);

            } else {
                AlertDialogUtils.showDialog(QuickNotesActivity.this, getString(R.string.slow_connection),
                        getString(R.string.slow_connection_message), null, null, false, false,
                        getString(R.string.ok), getString(R.string.cancle));
            }

        } else {

            AlertDialogUtils.showDialog(QuickNotesActivity.this, getResources().getString(R.string.no_internet_title),
                    getResources().getString(R.string.no_internet_description),
                    null, null, false, false,
                    getString(R.string.ok), getString(R.string.cancle));
        }
    }

    /**
     * Sends the note id and media id through the view model with the user token from shared
     * preferences, showing a progress dialog until the LiveData emits. On code 200 the slot named
     * by imageCount is reset, and its URL field set to null lets the user pick a new image. Code
     * 401 goes to the authentication error dialog, other codes show the server message, and a null
     * response means no reply.
     */
    private void callApiForDeleteImage(String imageCount, String mediaId){

        quickNotesViewModel = ViewModelProviders.of(QuickNotesActivity.this).get(QuickNotesViewModel.class);

        QuickNotesDeleteImageModel quickNotesDeleteImageModel = new QuickNotesDeleteImageModel();
        quickNotesDeleteImageModel.setQuick_note_id(quickNotesId);
        quickNotesDeleteImageModel.setQuick_note_media_id(mediaId);

        if (quickNotesViewModel != null) {
            ProgressUtils.ShowProgressDialog(QuickNotesActivity.this, "Please wait...");
            quickNotesViewModel.submitQuickNotesDeleteImageData(sharedPreferences.getString(Constant.USER_TOKEN, ""),
                    quickNotesDeleteImageModel).observe(QuickNotesActivity.this, new Observer<QuickNotesDeleteImageModel>() {
                @Override
                public void onChanged(@Nullable QuickNotesDeleteImageModel quickNotesDeleteImageModel) {

                    // The progress dialog is dismissed before any branch, so every outcome clears
                    // it.
                    ProgressUtils.DismissProgressDialog(QuickNotesActivity.this);
                    if (quickNotesDeleteImageModel != null) {
                        if (quickNotesDeleteImageModel.getCode() == 200) {
                            Toast.makeText(QuickNotesActivity.this, quickNotesDeleteImageModel.getMessage(), Toast.LENGTH_LONG).show();

                            // imageCount must be "delete1image" or "delete2image". Any other tag
                            // shows the toast but resets no slot.
                            if (imageCount.equalsIgnoreCase("delete1image")){
                                imageViewSelectImgOne.setImageDrawable(getResources().getDrawable(R.drawable.image_placeholder));
                                imgDeleteOne.setVisibility(View.GONE);
                                bitmapOne = null;
                                imagePathOne = "";
                                imageOneClick = false;
                                imageOnePrevieEdit = null;


                            } else if (imageCount.equalsIgnoreCase("delete2image")){
                                imageViewSelectImgTwo.setImageDrawable(getResources().getDrawable(R.drawable.image_placeholder));
                                imgDeleteTwo.setVisibility(View.GONE);
                                bitmapTwo = null;
                                imagePathTwo = "";
                                imageTwoClick = false;
                                imageTwoPreviewEdit = null;
                            }

                        } else if (quickNotesDeleteImageModel.getCode() == 401) {
                            AlertDialogUtils.dialogForErrorAuthentication(QuickNotesActivity.this,
                                    quickNotesDeleteImageModel.getMessage(), sharedPreferences);
                        } else {
                            AlertDialogUtils.showDialog(QuickNotesActivity.this, "Message",
                                    quickNotesDeleteImageModel.getMessage(), null,
                                    null, false, false, getString(R.string.ok), getString(R.string.cancle));
                        }
                    } else {
                        Toast.makeText(QuickNotesActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Shows a custom, non-cancellable dialog for naming the note, prefilled with a suggestion
     * built from fileName. Its save button sends a create or an update depending on the mode.
     * After a failed validation or network check the dialog stays open so the user can retry.
     */
    private void openFileSavePopUp(String fileName){
        final Dialog dialog = new Dialog(QuickNotesActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.template_save_quick_notes);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowAttribute = window.getAttributes();
        windowAttribute.gravity = Gravity.CENTER;
        // Clears the blur-behind flag while keeping the window's other flags.
        windowAttribute.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowAttribute);

        // Stretches the dialog to full width with height fitting its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextInputEditText edttext_filename = dialog.findViewById(R.id.edttext_filename);
        Button btnSave = dialog.findViewById(R.id.btnSave);
        ImageView btnCancle = dialog.findViewById(R.id.btn_cancle);

        // Suggested file name: at most 25 characters, cut at the last whole word
        if (fileName.length() > 25){
            // For example, "Remember to call the dentist tomorrow" is cut to "Remember to call the
            // dent". The last space is at index 20, so the suggestion becomes "Remember to call
            // the". With no space after index 0, the 25-character cut is kept.
            fileName = fileName.substring(0, 25);
            int spaceLastIndex = fileName.lastIndexOf(" ");
            if (spaceLastIndex > 0) {
                fileName = fileName.substring(0, spaceLastIndex);
            }
        }

        // Trimming drops a trailing space left from dictation, such as the one onResults adds.
        edttext_filename.setText(fileName.trim());

        edttext_filename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows or clears the field error live as the user types.
                validateEditText(editable, edttext_filename, getString(R.string.validation_enter_file_name));
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on tap, because the text watcher only runs after an edit and the
                // prefilled name may have been cleared.
                if (edttext_filename.getText().toString().isEmpty()) {
                    edttext_filename.setError(getString(R.string.validation_enter_file_name));

                } else {
                    if (NetworkUtils.checkNetworkConnections(QuickNotesActivity.this)) {
                        if (NetworkUtils.isConnectedFast(QuickNotesActivity.this)) {

                            if (quickNotesType.equalsIgnoreCase("QuickNotesCreate")){
                                callApiForFileSave(edttext_filename.getText().toString(), dialog);
                            } else if (quickNotesType.equalsIgnoreCase("QuickNotesEdit")) {
                                callApiForFileEdit(quickNotesId, edttext_filename.getText().toString(), dialog);
                            }

                        } else {
                            AlertDialogUtils.showDialog(QuickNotesActivity.this, getString(R.string.slow_connection),
                                    getString(R.string.slow_connection_message), null, null, false, false,
                                    getString(R.string.ok), getString(R.string.cancle));
                        }

                    } else {

                        AlertDialogUtils.showDialog(QuickNotesActivity.this, getResources().getString(R.string.no_internet_title),
                                getResources().getString(R.string.no_internet_description),
                                null, null, false, false,
                                getString(R.string.ok), getString(R.string.cancle));
                    }
                }
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Closes the name dialog, then sends the title, current text and note id as multipart text
     * parts, with the images when at least one new bitmap exists. The view model's result decides
     * the outcome: 200 with a message shows it and closes the screen, 401 opens the authentication
     * error dialog, and other codes show the server message.
     */
    private void callApiForFileEdit(String quickNoteId, String fileName, Dialog dialog){

        dialog.dismiss();

        quickNotesViewModel = ViewModelProviders.of(QuickNotesActivity.this).get(QuickNotesViewModel.class);

        ProgressUtils.ShowProgressDialog(QuickNotesActivity.this, "Please wait...");

        MultipartBody.Part[] body = null;
        // With no new bitmap, body stays null and only the text fields are sent, so the stored
        // images are left as they are.
        if (bitmapOne != null || bitmapTwo != null) {

            if (imageViewPathList.size() > 0) {

                // The array has one entry per map key, normally two. A slot with an empty path
                // keeps a null entry at its index, because key "0" or "1" is parsed as the
                // position.
                body = new MultipartBody.Part[imageViewPathList.size()];
                for (Map.Entry<String, String> entry : imageViewPathList.entrySet()) {

                    String key = entry.getKey();
                    String value = entry.getValue();

                    if (!value.isEmpty()){
                        System.out.println("@@@ iamge: "+key + "-" +value);
                        File file = new File(value);
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                        // Each image goes in the "quicknote_image[]" form field, using its full
                        // local path as the file name.
                        body[Integer.parseInt(key)] = MultipartBody.Part.createFormData("quicknote_image[]", value, requestFile);
                    }
                }
            }

        }

        RequestBody title = RequestBody.create(MediaType.parse("multipart/form-data"), fileName);
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), txtSpeechInput.getText().toString());
        // The note id identifies which stored note the update replaces.
        RequestBody quick_note_id = RequestBody.create(MediaType.parse("multipart/form-data"), quickNoteId);


        if (quickNotesViewModel != null) {

            quickNotesViewModel.submitQuickNotesUpdateData(body, title, description, quick_note_id,
                    sharedPreferences.getString(Constant.USER_TOKEN, "")).observe(QuickNotesActivity.this, new Observer<QuickNotesUpdateModel>() {
                @Override
                public void onChanged(@Nullable QuickNotesUpdateModel quickNotesUpdateModel) {

                    ProgressUtils.DismissProgressDialog(QuickNotesActivity.this);
                    if (quickNotesUpdateModel != null) {
                        if (quickNotesUpdateModel.getCode() == 200) {
                            // On 200 with a null message, the screen stays open and shows nothing.
                            if (quickNotesUpdateModel.getMessage() != null) {
                                Toast.makeText(QuickNotesActivity.this, "" + quickNotesUpdateModel.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else if (quickNotesUpdateModel.getCode() == 401) {
                            AlertDialogUtils.dialogForErrorAuthentication(QuickNotesActivity.this,
                                    quickNotesUpdateModel.getMessage(), sharedPreferences);
                        } else {
                            AlertDialogUtils.showDialog(QuickNotesActivity.this, "Message",
                                    quickNotesUpdateModel.getMessage(), null,
                                    null, false, false, getString(R.string.ok), getString(R.string.cancle));
                        }
                    } else {
                        Toast.makeText(QuickNotesActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Same flow as callApiForFileEdit but without a note id, asking the view model to insert a new
     * note. On success the screen closes and returns to its caller.
     */
    private void callApiForFileSave(String fileName, Dialog dialog){

        dialog.dismiss();

        quickNotesViewModel = ViewModelProviders.of(QuickNotesActivity.this).get(QuickNotesViewModel.class);

        ProgressUtils.ShowProgressDialog(QuickNotesActivity.this, "Please wait...");

        MultipartBody.Part[] body = null;
        // Images are attached only when at least one slot holds a bitmap picked in this session.
        if (bitmapOne != null || bitmapTwo != null) {

            if (imageViewPathList.size() > 0) {

                body = new MultipartBody.Part[imageViewPathList.size()];
                for (Map.Entry<String, String> entry : imageViewPathList.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!value.isEmpty()){
                        System.out.println("@@@ iamge: "+key + "-" +value);
                        File file = new File(value);
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                        // The slot key picks the array index, so slot two's image stays at index 1
                        // even when slot one is empty.
                        body[Integer.parseInt(key)] = MultipartBody.Part.createFormData("quicknote_image[]", value, requestFile);
                    }
                }
            }
        }

        RequestBody title = RequestBody.create(MediaType.parse("multipart/form-data"), fileName);
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), txtSpeechInput.getText().toString());

        if (quickNotesViewModel != null) {

            quickNotesViewModel.submitQuickNotesInsertData(body, title, description,
                    sharedPreferences.getString(Constant.USER_TOKEN, "")).observe(QuickNotesActivity.this, new Observer<QuickNotesInsertModel>() {
                @Override
                public void onChanged(@Nullable QuickNotesInsertModel quickNotesInsertModel) {

                    ProgressUtils.DismissProgressDialog(QuickNotesActivity.this);
                    if (quickNotesInsertModel != null) {
                        if (quickNotesInsertModel.getCode() == 200) {
                            if (quickNotesInsertModel.getMessage() != null) {
                                Toast.makeText(QuickNotesActivity.this, "" + quickNotesInsertModel.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else if (quickNotesInsertModel.getCode() == 401) {
                            AlertDialogUtils.dialogForErrorAuthentication(QuickNotesActivity.this,
                                    quickNotesInsertModel.getMessage(), sharedPreferences);
                        } else {
                            AlertDialogUtils.showDialog(QuickNotesActivity.this, "Message",
                                    quickNotesInsertModel.getMessage(), null,
                                    null, false, false, getString(R.string.ok), getString(R.string.cancle));
                        }
                    } else {
                        Toast.makeText(QuickNotesActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Clears the error when the text is non-empty and sets msg otherwise. TextUtils.isEmpty treats
     * null as empty too.
     */
    private void validateEditText(Editable s, TextInputEditText textInputEditText, String msg) {
        if (!TextUtils.isEmpty(s)) {
            textInputEditText.setError(null);
        } else {
            textInputEditText.setError(msg);
        }

    }

    /**
     * No output URI is given, so the camera app returns only a small thumbnail bitmap in the
     * "data" extra, which onActivityResult reads.
     */
    private void takePhotoFromCamera(int photo) {
        Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(photoCaptureIntent, photo);
    }

    /**
     * Opens a picker over the images in shared external storage. The chosen item's content URI
     * comes back in the result intent's data.
     */
    public void choosePhotoFromGallary(int photo) {

        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, photo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Zero is RESULT_CANCELED. Returning here leaves the slot flags as they are, which the
        // slot-two dialog later corrects.
        if (resultCode == 0) {
            return;
        }

        // A gallery pick is decoded at full size through the content resolver, copied to a JPEG by
        // saveImage, and its path recorded under the slot's map key for upload.
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // The flag set by the slot-one dialog routes the result. Any result without it
                    // goes to slot two. If getBitmap throws, the flag stays set until the next
                    // slot-two dialog.
                    if (imageOneClick) {
                        bitmapOne = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);
                        imagePathOne = saveImage(bitmapOne);
                        imageViewSelectImgOne.setImageBitmap(bitmapOne);
                        imageViewSelectImgOne.setVisibility(View.VISIBLE);
                        imgDeleteOne.setVisibility(View.VISIBLE);
                        imageOneClick = false;
                        
                        // Add to image List //
                        imageViewPathList.put("0", imagePathOne);
                        
                    } else {
                        bitmapTwo = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);
                        imagePathTwo = saveImage(bitmapTwo);
                        imageViewSelectImgTwo.setImageBitmap(bitmapTwo);
                        imageViewSelectImgTwo.setVisibility(View.VISIBLE);
                        imgDeleteTwo.setVisibility(View.VISIBLE);
                        imageTwoClick = false;
                        
                        imageViewPathList.put("1", imagePathTwo);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == CAMERA) {
            
            // Camera results use the same slot routing but read the thumbnail bitmap from the
            // extras instead of a content URI.
            if (imageOneClick) {
                bitmapOne = (Bitmap) data.getExtras().get("data");
                imagePathOne = saveImage(bitmapOne);
                imageViewSelectImgOne.setImageBitmap(bitmapOne);
                imageViewSelectImgOne.setVisibility(View.VISIBLE);
                imgDeleteOne.setVisibility(View.VISIBLE);
                imageOneClick = false;
                
                imageViewPathList.put("0", imagePathOne);
                
            } else {
                bitmapTwo = (Bitmap) data.getExtras().get("data");
                imagePathTwo = saveImage(bitmapTwo);
                imageViewSelectImgTwo.setImageBitmap(bitmapTwo);
                imageViewSelectImgTwo.setVisibility(View.VISIBLE);
                imgDeleteTwo.setVisibility(View.VISIBLE);
                imageTwoClick = false;
                
                imageViewPathList.put("1", imagePathTwo);
            }
            
        } else if (requestCode == AUDIO) {

            // Puts a space before the first candidate and appends it to the existing text, then
            // marks the recognizer idle.
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                txtSpeechInput.setText(txtSpeechInput.getText().toString() + " " + result.get(0));
                ready = true;
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 in memory, then writes it to a SpeakAndGrow
     * folder under external storage, creating the folder if needed. The file is named by the
     * current time in milliseconds plus ".jpg". A media scan makes it visible to gallery apps.
     * Returns the absolute path, or "" when writing fails. The upload loops skip "" entries, so a
     * failed save leaves that slot out of the upload.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File wallpaperDirectory = new File(
                Environment.getExternalStorageDirectory() + "/SpeakAndGrow");
        // have the object build the directory structure, if needed.
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs();
        }

        try {
            File f = new File(wallpaperDirectory,
                    Calendar.getInstance().getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
            // The scan runs without a callback; the method returns before the scan finishes.
            MediaScannerConnection.scanFile(this,
                    new String[] { f.getPath() },
                    new String[] { "image/jpeg" }, null);
            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // All three request codes go to the same forwarder, the PermissionUtils instance created
        // by the last request. That instance then calls back PermissionGranted or one of the other
        // callbacks.
        switch (requestCode) {
            case 3001:
                permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case 3002:
                permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case 3003:
                permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void PermissionGranted(int request_code, int phototype) {
        // The request code and phototype must match the pair passed to check_permission: 3002 with
        // CAMERA, 3001 with GALLERY.
        if (request_code == 3002 && phototype == CAMERA) {
            takePhotoFromCamera(CAMERA);

        } else if (request_code == 3001 && phototype == GALLERY) {
            choosePhotoFromGallary(GALLERY);
        } else if (request_code == 3003) {
            // Toggles between starting and stopping speech recognition
            if (ready) {
                // The first granted tap starts a session and shows the stop background. The next
                // tap stops it and restores the record background. The results still arrive
                // through the listener's onResults.
                sp.startListening(speechIntent);
                btnSpeak.setBackground(getResources().getDrawable(R.drawable.bg_btn_stop));
                ready = false;
            } else {
                sp.stopListening();
                btnSpeak.setBackground(getResources().getDrawable(R.drawable.bg_btn_record));
                ready = true;
            }
        }
    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> grantedPermissions) {

    }

    @Override
    public void PermissionDenied(int request_code) {

    }

    @Override
    public void NeverAskAgain(int request_code) {

    }

    /**
     * Shares the note as plain text through the system chooser, with the title as the subject and
     * the shown text as the body. Images are not included.
     */
    public void shareFile(){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, textViewTitle.getText().toString());
        shareIntent.putExtra(Intent.EXTRA_TEXT, txtSpeechInput.getText().toString());
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
