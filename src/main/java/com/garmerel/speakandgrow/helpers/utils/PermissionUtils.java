package com.garmerel.speakandgrow.helpers.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.garmerel.speakandgrow.R;

import java.util.ArrayList;

/**
 * Runtime permissions for one request: the activity creates it, calls check_permission, and
 * forwards its onRequestPermissionsResult to it. The outcome goes back to the activity, which
 * implements PermissionResultCallback.
 */
public class PermissionUtils {

    private final Activity activity;
    private final PermissionResultCallback permissionResultCallback;

    private ArrayList<String> permissionList;
    private String dialogContent;
    private int requestCode;
    private int position;

    /**
     * @param activity the asking activity; it must implement PermissionResultCallback
     */
    public PermissionUtils(Activity activity) {
        this.activity = activity;
        this.permissionResultCallback = (PermissionResultCallback) activity;
    }

    /**
     * Reports PermissionGranted(requestCode, position) at once when every permission is already
     * granted; otherwise asks the system for the missing ones under requestCode.
     *
     * @param dialogContent why the app needs them, shown when the user has denied them and may be
     *                      asked again
     * @param position      the caller's own tag, handed back with PermissionGranted
     */
    public void check_permission(ArrayList<String> permissions, String dialogContent, int requestCode, int position) {
        this.permissionList = permissions;
        this.dialogContent = dialogContent;
        this.requestCode = requestCode;
        this.position = position;

        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionResultCallback.PermissionGranted(requestCode, position);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    /**
     * Handles the system's answer to check_permission's request: PermissionGranted when all are
     * granted now; otherwise PartialPermissionGranted with those granted, or PermissionDenied when
     * none is. If a denied permission may still be asked for, dialogContent is shown with an offer
     * to ask again; if the user chose "don't ask again", NeverAskAgain is reported instead.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0) {
            // The request was interrupted before the user answered.
            permissionResultCallback.PermissionDenied(requestCode);
            return;
        }
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            permissionResultCallback.PermissionGranted(requestCode, position);
            return;
        }

        boolean canAskAgain = false;
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                canAskAgain = true;
            }
        }
        if (!canAskAgain) {
            permissionResultCallback.NeverAskAgain(requestCode);
            return;
        }

        if (granted.isEmpty()) {
            permissionResultCallback.PermissionDenied(requestCode);
        } else {
            permissionResultCallback.PartialPermissionGranted(requestCode, granted);
        }
        AlertDialogUtils.showDialog(activity, "Permission", dialogContent, new AlertDialogUtils.IYesDialog() {
            @Override
            public void DialogYesCallback() {
                check_permission(permissionList, dialogContent, requestCode, position);
            }
        }, null, true, true, activity.getString(R.string.yes), activity.getString(R.string.no));
    }

    /**
     * What the asking activity is told. position is the tag given to check_permission.
     */
    public interface PermissionResultCallback {
        void PermissionGranted(int request_code, int position);

        void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions);

        void PermissionDenied(int request_code);

        void NeverAskAgain(int request_code);
    }
}
