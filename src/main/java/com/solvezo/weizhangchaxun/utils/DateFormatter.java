/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the default time zone, using one shared
 * formatter.
 */
package com.solvezo.weizhangchaxun.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    public static CharSequence formatTimestamp(long timestamp) {
        // Values of 1000 ms or less, such as 0, give null.
        if (timestamp <= 1000) {
            return null;
        }
        Date date = new Date(timestamp);
        return DATE_FORMAT.format(date);
    }
}
