// Stands in for com.foxykeep.datadroid.helpers.TimeAgoHelper of the datadroid library, which can't
// be had: "5 minutes ago" words for a past time. The words are the app's string resources
// timeagohelper_* when present ("%d" takes the count; prefix_order "true" puts suffixAgo first),
// else English.
package com.foxykeep.datadroid.helpers;

import android.content.Context;

import java.util.Locale;

public final class TimeAgoHelper {

    private TimeAgoHelper() {
    }

    public static String inWordsSec(Context context, long seconds) {
        return inWordsMillis(context, seconds * 1000L);
    }

    public static String inWordsMillis(Context context, long millis) {
        long minutes = Math.max(0L, System.currentTimeMillis() - millis) / 60000L;
        long hours = minutes / 60;
        long days = hours / 24;
        long months = days / 30;
        long years = days / 365;
        String words;
        if (minutes < 1) {
            words = word(context, "seconds", "less than a minute", 0);
        } else if (minutes < 2) {
            words = word(context, "minute", "a minute", 1);
        } else if (hours < 1) {
            words = word(context, "minutes", "%d minutes", minutes);
        } else if (hours < 2) {
            words = word(context, "hour", "an hour", 1);
        } else if (days < 1) {
            words = word(context, "hours", "%d hours", hours);
        } else if (days < 2) {
            words = word(context, "day", "a day", 1);
        } else if (months < 1) {
            words = word(context, "days", "%d days", days);
        } else if (months < 2) {
            words = word(context, "month", "a month", 1);
        } else if (years < 1) {
            words = word(context, "months", "%d months", months);
        } else if (years < 2) {
            words = word(context, "year", "a year", 1);
        } else {
            words = word(context, "years", "%d years", years);
        }
        String ago = word(context, "suffixAgo", "ago", 0);
        boolean prefix = Boolean.parseBoolean(word(context, "prefix_order", "false", 0));
        return prefix ? ago + " " + words : words + " " + ago;
    }

    private static String word(Context context, String name, String fallback, long count) {
        int id = context.getResources().getIdentifier("timeagohelper_" + name, "string", context.getPackageName());
        String text = id != 0 ? context.getString(id) : fallback;
        return String.format(Locale.getDefault(), text, count);
    }
}
