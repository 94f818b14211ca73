package com.galvimex.utils;

import android.text.format.DateUtils;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * How long ago the time in milliseconds was, in the device's language, e.g. "5 minutes ago".
     */
    public static String getTimeAgo(final long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
