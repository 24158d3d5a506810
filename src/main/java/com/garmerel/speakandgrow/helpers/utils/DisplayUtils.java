package com.garmerel.speakandgrow.helpers.utils;

import android.content.res.Resources;

/**
 * Size conversions for views built in code.
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Converts a size in dp to pixels with the screen's density.
     */
    public static int NumberToDP(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
