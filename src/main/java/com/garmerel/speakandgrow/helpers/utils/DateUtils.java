package com.garmerel.speakandgrow.helpers.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns the dates the server sends (created and payment dates) into the form the lists show.
 */
public class DateUtils {

    /**
     * The server's dates: "yyyy-MM-dd", optionally followed by a time ("2019-03-05 14:20:00"),
     * which is not shown.
     */
    private static final String SERVER_DATE = "yyyy-MM-dd";
    /** What the lists show, e.g. "05 Mar 2019". */
    private static final String DISPLAY_DATE = "dd MMM yyyy";

    private DateUtils() {
    }

    /**
     * Formats a server date for display, e.g. "2019-03-05 14:20:00" gives "05 Mar 2019". A null
     * date gives "", and text that does not start with a date is returned as it is.
     */
    public static String formatDate(String serverDate) {
        if (serverDate == null) {
            return "";
        }
        try {
            SimpleDateFormat serverFormat = new SimpleDateFormat(SERVER_DATE, Locale.US);
            SimpleDateFormat displayFormat = new SimpleDateFormat(DISPLAY_DATE, Locale.US);
            return displayFormat.format(serverFormat.parse(serverDate));
        } catch (ParseException e) {
            return serverDate;
        }
    }
}
