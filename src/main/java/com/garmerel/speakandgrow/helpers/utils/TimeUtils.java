package com.garmerel.speakandgrow.helpers.utils;

import java.util.Locale;

/**
 * Duration conversions for what is sent to the server.
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Turns a number of minutes into the "hh:mm:ss" duration the server stores, the same form the
     * speak-up screen sends: 90 gives "01:30:00". Hours may pass 24 (1500 gives "25:00:00").
     */
    public static String getTimeFromMinute(int minutes) {
        return String.format(Locale.US, "%02d:%02d:00", minutes / 60, minutes % 60);
    }
}
