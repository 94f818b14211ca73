// Stands in for com.foxykeep.datadroid.helpers.TimeAgoHelper of the datadroid library, which can't
// be had: "5 minutes ago" words for a past time, from Android's DateUtils in the device's language.
package com.foxykeep.datadroid.helpers;

import android.content.Context;
import android.text.format.DateUtils;

public final class TimeAgoHelper {

    private TimeAgoHelper() {
    }

    public static String inWordsSec(Context context, long seconds) {
        return inWordsMillis(context, seconds * 1000L);
    }

    public static String inWordsMillis(Context context, long millis) {
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
