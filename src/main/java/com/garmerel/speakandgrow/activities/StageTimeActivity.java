/*
 * Collects a stage-time entry, either a live stage event or a video, and uploads it as a multipart
 * request. The radio group sets stageType, which changes the name hint, the validation message and
 * whether the audience-size field is shown. Text watchers flag empty required fields while typing,
 * and submit re-checks them in order before testing the network. Picking a photo goes through a
 * chooser dialog, a runtime permission check and an activity result; the picked bitmap is saved as
 * a JPEG and its path kept in imagePathList, which apiCallingStageTime turns into file parts sent
 * to StageTimeViewModel with the text fields.
 */
package com.garmerel.speakandgrow.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerel.speakandgrow.R;
import com.garmerel.speakandgrow.helpers.Constant;
import com.garmerel.speakandgrow.helpers.utils.AlertDialogUtils;
import com.garmerel.speakandgrow.helpers.utils.NetworkUtils;
import com.garmerel.speakandgrow.helpers.utils.PermissionUtils;
import com.garmerel.speakandgrow.helpers.utils.ProgressUtils;
import com.garmerel.speakandgrow.helpers.utils.TimeUtils;
import com.garmerel.speakandgrow.models.StageTimeInsertModel;
import com.garmerel.speakandgrow.viewmodels.StageTimeViewModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class StageTimeActivity extends AppCompatActivity implements View.OnClickListener, PermissionUtils.PermissionResultCallback {

    private TextView textViewTitle;
    private LinearLayout layoutImageViewBack;
    private TextInputLayout input_layout_event_name,input_layout_date,input_layout_duration,input_layout_audience_size,input_layout_radio;
    private TextInputEditText edttext_event,edttext_date,edttext_duration,edttext_audience_size;
    private Button btn_upload_image,btn_submit;
    private ImageView imageViewSelectImg;
    private SharedPreferences sharedPreferences;
    private Calendar myCalendar;
    private DatePickerDialog date;
    private RadioButton radioStage,radioVideo;
    private RadioGroup radioGroupEventType;
    /**
     * GALLERY and CAMERA are used both as startActivityForResult request codes and as the position
     * passed to PermissionUtils, which PermissionGranted matches against the permission request
     * codes 3001 and 3002.
     */
    private int GALLERY = 1, CAMERA = 2;
    /**
     * imagePath holds the last saved JPEG path, or "" when saving failed; stageType is only ever
     * "stage" or "video", is set by the radio group, and is sent as the event_type field.
     */
    private String imagePath="",stageType="stage";
    private Bitmap bitmap = null;
    private StageTimeViewModel stageTimeViewModel;
    private PermissionUtils permissionUtils;
    /**
     * Holds at most one path, since each activity result clears it before adding the new image.
     */
    private List<String> imagePathList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage_time);
        intitialization();
    }

    private void intitialization() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(StageTimeActivity.this);
        layoutImageViewBack = findViewById(R.id.LayoutImageViewBack);
        layoutImageViewBack.setOnClickListener(this);
        textViewTitle = findViewById(R.id.TextViewTitle);
        textViewTitle.setText(getString(R.string.nav_stage_time));

        input_layout_radio =findViewById(R.id.input_layout_radio);

        input_layout_event_name =findViewById(R.id.input_layout_event_name);
        input_layout_date =findViewById(R.id.input_layout_date);
        input_layout_duration =findViewById(R.id.input_layout_duration);
        input_layout_audience_size =findViewById(R.id.input_layout_audience_size);

        edttext_event =findViewById(R.id.edttext_event);
        edttext_date =findViewById(R.id.edttext_date);
        edttext_date.setOnClickListener(this);
        edttext_duration =findViewById(R.id.edttext_duration);
        edttext_audience_size =findViewById(R.id.edttext_audience_size);
        radioGroupEventType =findViewById(R.id.radioGroupEventType);
        radioStage =findViewById(R.id.radioStage);
        radioVideo =findViewById(R.id.radioVideo);
        radioGroupEventType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button; any other id leaves the hint, type and
                // visibility unchanged.
                if(i==R.id.radioStage){
                    input_layout_event_name.setHint("Event Name");
                    stageType="stage";
                    input_layout_audience_size.setVisibility(View.VISIBLE);
                    edttext_audience_size.setVisibility(View.VISIBLE);
                }else if(i==R.id.radioVideo){
                    input_layout_event_name.setHint("Video Title");
                    stageType="video";
                    // Hiding the audience field does not clear its text; apiCallingStageTime
                    // ignores that text for videos and sends "0".
                    input_layout_audience_size.setVisibility(View.GONE);
                    edttext_audience_size.setVisibility(View.GONE);
                }
            }
        });

        btn_upload_image =findViewById(R.id.btn_upload_image);
        btn_submit =findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        btn_upload_image.setOnClickListener(this);

        imageViewSelectImg = findViewById(R.id.imageViewSelectImg);
        imageViewSelectImg.setVisibility(View.GONE);
        addTextChangeListner();

    }

    /**
     * Attaches live validation to the three required fields; audience size gets no watcher because
     * it is optional.
     */
    private void addTextChangeListner() {
        edttext_event.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The message is built on each change, so it follows whichever stageType is
                // current at that moment.
                validateEditText(s,input_layout_event_name,"Please Enter "+(stageType.equals("stage")?"Event Name ":"Video Title"));
            }
        });edttext_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEditText(s,input_layout_date,getString(R.string.validation_date));
            }
        });
        edttext_duration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEditText(s,input_layout_duration,getString(R.string.validation_duration));
            }
        });
    }

    /**
     * TextUtils.isEmpty treats null and zero-length text as empty, so text made only of spaces
     * counts as filled and clears the error.
     */
    private void validateEditText(Editable s,TextInputLayout textInputLayout,String validationMessage) {
        if(!TextUtils.isEmpty(s)){
            textInputLayout.setErrorEnabled(false);
            textInputLayout.setError(null);
        }else{
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(validationMessage);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LayoutImageViewBack:
                finish();
                break;
            case R.id.btn_submit:

                validateAndCallApiForStageTime();

                break;
            case R.id.btn_upload_image:

                // The chooser only decides which permissions to ask for; the camera or gallery
                // itself is opened later from PermissionGranted once PermissionUtils reports
                // success.
                AlertDialogUtils.showPhotoCameraGalleryDialog(StageTimeActivity.this, new AlertDialogUtils.IPictureDialog() {
                    @Override
                    public void CameraPhotoCallback() {
                        permissionUtils=new PermissionUtils(StageTimeActivity.this);
                        ArrayList<String> permissions = new ArrayList<>();
                        permissions.add(Manifest.permission.CAMERA);
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // The camera path asks for storage permission as well, because saveImage
                        // writes the captured bitmap to external storage.
                        permissionUtils.check_permission(permissions, getResources().getString(R.string.camera_permission), 3002,CAMERA);
                    }

                    @Override
                    public void GalleryPhotoCallback() {
                        permissionUtils=new PermissionUtils(StageTimeActivity.this);
                        ArrayList<String> permissions = new ArrayList<>();
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        permissionUtils.check_permission(permissions, getResources().getString(R.string.camera_permission), 3001,GALLERY);
                    }
                },true,true);
                break;
            case R.id.edttext_date:

                setCalendarInstance();
                break;
        }
    }

    /**
     * Opens a date picker preset to today; the chosen date replaces myCalendar's fields and is
     * written into the date field, whose watcher then clears its error.
     */
    private void setCalendarInstance() {
        myCalendar = Calendar.getInstance();
        final int year = myCalendar.get(Calendar.YEAR);
        final int month = myCalendar.get(Calendar.MONTH);
        final int day = myCalendar.get(Calendar.DAY_OF_MONTH);


            date =new DatePickerDialog(StageTimeActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int j, int k, int l) {
                    // The month argument is zero-based, as in Calendar, so month index 2 is
                    // written as 03 by updateLabel.
                    myCalendar.set(j, k, l);

                    updateLabel();

                }
            }, year, month, day);
            date.show();

    }

    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the yyyy-MM-dd text in Western digits whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edttext_date.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Checks the event name, date and duration in that order and marks only the first empty one;
     * each later branch clears the errors of the fields checked before it.
     */
    private void validateAndCallApiForStageTime() {
        if(edttext_event.getText().toString().isEmpty()){
            input_layout_event_name.setErrorEnabled(true);
            input_layout_event_name.setError("Please Enter "+(stageType.equals("stage")?"Event Name ":"Video Title"));
        }else if(edttext_date.getText().toString().isEmpty()){
            input_layout_date.setErrorEnabled(true);
            input_layout_event_name.setErrorEnabled(false);
            input_layout_date.setError(getString(R.string.validation_date));

        } else if(edttext_duration.getText().toString().isEmpty()){
            input_layout_date.setErrorEnabled(false);
            input_layout_event_name.setErrorEnabled(false);
            input_layout_duration.setErrorEnabled(true);
            input_layout_duration.setError(getString(R.string.validation_duration));

        }else{
            input_layout_date.setErrorEnabled(false);
            input_layout_event_name.setErrorEnabled(false);
            input_layout_duration.setErrorEnabled(false);
            // The request is sent only when a connection exists and NetworkUtils.isConnectedFast
            // approves it; otherwise a dialog explains why nothing was sent.
            if (NetworkUtils.checkNetworkConnections(StageTimeActivity.this)) {
                if (NetworkUtils.isConnectedFast(StageTimeActivity.this)) {
                    apiCallingStageTime();
                } else {
                    AlertDialogUtils.showDialog(StageTimeActivity.this, getString(R.string.slow_connection), getString(R.string.slow_connection_message), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                }
            } else {
                AlertDialogUtils.showDialog(StageTimeActivity.this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_description), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
            }
        }
    }

    private void apiCallingStageTime() {
        // ViewModelProviders returns the same StageTimeViewModel instance for this activity on
        // repeated submits while the activity lives.
        stageTimeViewModel = ViewModelProviders.of(this).get(StageTimeViewModel.class);
        // This dialog is dismissed in the observer once a result arrives, whether it succeeded or
        // not.
        ProgressUtils.ShowProgressDialog(StageTimeActivity.this, "Please wait...");
        // files stays null when no image was picked or its copy could not be saved, so the request
        // then carries no stage_image parts.
        MultipartBody.Part[] files = null;
        if (bitmap != null&&imagePathList.size()>0) {
            files = new MultipartBody.Part[imagePathList.size()];

            for (int i = 0; i <imagePathList.size(); i++){
                File file = new File(imagePathList.get(i));
                RequestBody files1 = RequestBody.create(MediaType.parse("image/*"), file);
                // Each part uses the stage_image[] field name and passes the saved file's full
                // path as its filename.
                files[i] = MultipartBody.Part.createFormData("stage_image[]", imagePathList.get(i), files1);
            }
        }
        RequestBody title = RequestBody.create(MediaType.parse("multipart/form-data"), edttext_event.getText().toString());
        RequestBody date = RequestBody.create(MediaType.parse("multipart/form-data"), edttext_date.getText().toString());
        // The duration text is parsed as an integer count of minutes and converted by
        // TimeUtils.getTimeFromMinute before it is sent.
        RequestBody duration = RequestBody.create(MediaType.parse("multipart/form-data"), TimeUtils.getTimeFromMinute(Integer.parseInt(edttext_duration.getText().toString())));
        // Audience size defaults to "0": always for videos, and for stage events when the field is
        // left empty.
        String size="0";
        if(stageType.equals("stage")){
            if(!edttext_audience_size.getText().toString().equals("")){
                size=edttext_audience_size.getText().toString();
            }
        }
        RequestBody audience_size = RequestBody.create(MediaType.parse("multipart/form-data"), size);
        RequestBody event_type = RequestBody.create(MediaType.parse("multipart/form-data"), stageType);
        if(stageTimeViewModel!=null) {

            // An empty string is sent as the token when no USER_TOKEN is stored.
            stageTimeViewModel.submitStageTimeInsertData(files,title,date,duration,audience_size,event_type, sharedPreferences.getString(Constant.USER_TOKEN, "")).observe(StageTimeActivity.this, new Observer<StageTimeInsertModel>() {
                @Override
                public void onChanged(@Nullable StageTimeInsertModel stageTimeViewModel) {
                    ProgressUtils.DismissProgressDialog(StageTimeActivity.this);
                    if (stageTimeViewModel != null) {
                        // A 200 result finishes the activity only when it carries a message; with
                        // a null message the screen stays open after the progress dialog closes.
                        if (stageTimeViewModel.getCode().intValue() == 200) {

                            if (stageTimeViewModel.getMessage() != null) {
                                Toast.makeText(StageTimeActivity.this, "" + stageTimeViewModel.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();

                            }

                        } else if (stageTimeViewModel.getCode().intValue() == 401) {
                            // A 401 code goes to the authentication error dialog, which is handed
                            // the shared preferences along with the server message.
                            AlertDialogUtils.dialogForErrorAuthentication(StageTimeActivity.this, stageTimeViewModel.getMessage(), sharedPreferences);
                        } else {
                            AlertDialogUtils.showDialog(StageTimeActivity.this, "Message", stageTimeViewModel.getMessage(), null, null, false, false, getString(R.string.ok), getString(R.string.cancle));
                        }
                    } else {
                        // A null model is treated as a failure to reach the server.
                        Toast.makeText(StageTimeActivity.this, "Unable to connect to server", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }



    /**
     * With no output location given, the camera returns only a small bitmap in the "data" extra,
     * which onActivityResult reads.
     */
    private void takePhotoFromCamera(int camera) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, camera);
    }

    public void choosePhotoFromGallary(int gallary) {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, gallary);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous bitmap, preview and path list untouched.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // Loads the full picked image through the content resolver; an IOException
                    // here leaves the preview and path list as they were.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                    imagePath = saveImage(bitmap);
                    imageViewSelectImg.setImageBitmap(bitmap);
                    imageViewSelectImg.setVisibility(View.VISIBLE);
                    // Clearing before adding replaces the earlier pick, and a failed save leaves
                    // the list empty, so no file part is sent even though a preview is shown.
                    imagePathList.clear();
                    if (!imagePath.isEmpty()) {
                        imagePathList.add(imagePath);
                    }



                } catch (IOException e) {
                    e.printStackTrace();

                }
            }

        } else if (requestCode == CAMERA) {
            bitmap = (Bitmap) data.getExtras().get("data");
            imagePath = saveImage(bitmap);
            imageViewSelectImg.setImageBitmap(bitmap);
            imageViewSelectImg.setVisibility(View.VISIBLE);
            imagePathList.clear();
            if (!imagePath.isEmpty()) {
                imagePathList.add(imagePath);
            }



        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 in memory, writes it into a SpeakAndGrow folder
     * on external storage under a name taken from the current time in milliseconds, and asks the
     * media scanner to index it. Returns the absolute path, or "" if creating or writing the file
     * throws.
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

            File f = new File(wallpaperDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                // Closing in finally releases the file even when the write throws; that
                // IOException still reaches the outer catch, which returns "".
                fo.close();
            }
            MediaScannerConnection.scanFile(StageTimeActivity.this,
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);

            return f.getAbsolutePath();

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both request codes go to the PermissionUtils instance created by the latest chooser
        // callback; any other code is ignored.
        switch (requestCode) {
            case 3001:
                permissionUtils.onRequestPermissionsResult(requestCode,permissions,grantResults);
                break;
            case 3002:
                permissionUtils.onRequestPermissionsResult(requestCode,permissions,grantResults);
                break;
            default:
                break;
        }
    }

    @Override
    public void PermissionGranted(int request_code, int position) {
        // The request code and the position must both match, so a camera permission result never
        // opens the gallery and a gallery result never opens the camera.
        if(request_code==3002&&position==CAMERA){
            takePhotoFromCamera(CAMERA);
        }else if(request_code==3001&&position==GALLERY){
            choosePhotoFromGallary(GALLERY);
        }
    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {

    }

    @Override
    public void PermissionDenied(int request_code) {

    }

    @Override
    public void NeverAskAgain(int request_code) {

    }
}
