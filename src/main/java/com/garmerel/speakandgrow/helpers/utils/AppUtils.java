package com.garmerel.speakandgrow.helpers.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

/**
 * Facts about the device and the installed app: the root check done at the splash, and the OS,
 * device name and version code sent with login and registration.
 */
public class AppUtils {

    /** Where an su binary or the Superuser app sits on a rooted device. */
    private static final String[] ROOT_PATHS = {
            "/system/app/Superuser.apk",
            "/system/bin/su",
            "/system/xbin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su"
    };

    private AppUtils() {
    }

    /**
     * True when the system was built with test keys or an su binary is present.
     */
    public static boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : ROOT_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The versionCode of this app's package, or 0 if the package cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The Android API level, e.g. 28 for Android 9.
     */
    public static int getAndroidOS() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The device's maker and model, e.g. "samsung SM-G960F".
     */
    public static String getMobileName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
