/*
 * Parses "MM/dd/yyyy HH:mm:ss" strings into epoch milliseconds or Dates, and reformats them. Each
 * call builds its own formatter, so no formatter state is shared between calls. toLong and toDate
 * read the text in the device time zone, while toDateTimeZone and format read it as GMT, so the
 * same string yields instants that differ by the zone offset.
 */
package com.galvimex.andbotafogo.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    /**
     * Returns 0 when the text does not parse, which callers cannot tell apart from the epoch
     * itself.
     */
    public static long toLong(final String date) {
        try {
            final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
            final Date dt = format.parse(date);
            if (dt != null) {
                return dt.getTime();
            } else {
                return 0;
            }
        } catch (ParseException e) {
        }
        return 0;
    }

    /**
     * Returns null when the text does not parse.
     */
    public static Date toDate(final String date) {
        try {
            final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
            final Date dt = format.parse(date);
            if (dt != null) {
                return dt;
            } else {
                return null;
            }
        } catch (ParseException e) {
        }
        return null;
    }

    public static Date toDateTimeZone(String date) {
        try {
            final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
            // With GMT set, a time of 12:00:00 is taken as 12:00 UTC whatever the device zone is.
            format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            final Date dt = format.parse(date);
            if (dt != null) {
                return dt;
            } else {
                return null;
            }
        } catch (final ParseException e) {
            return null;
        }

    }

    /**
     * Parses as UTC and prints with desiredPattern in the device zone; any exception, including a
     * bad pattern, yields null.
     */
    public static String format(final String initDate, final String desiredPattern) {
        String data = null;
        try {
            final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            final Date dt = format.parse(initDate);
            // The output formatter keeps the device zone, so on a device three hours behind UTC,
            // 12:00:00 GMT prints as 09:00.
            SimpleDateFormat correctFormat = new SimpleDateFormat(desiredPattern, Locale.getDefault());
            data = correctFormat.format(dt);
        } catch (Exception e) {
        }
        return data;
    }

    private Utils() {
    }
}
