/*
 * Stores and reads one boolean in the default shared preferences that records whether alert
 * notifications are on.
 */
package com.galvimex.andbotafogo.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AlertsPrefs {

    private static final String NOTIFICATIONS_ENABLE_KEY = "com.galvimex.alerts.NOTIFICATION_ENABLED";

    public static void setNotificationsEnable(Context context, boolean enable) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor ed = sp.edit();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following isNotificationEnabled call already sees the new value.
        ed.putBoolean(NOTIFICATIONS_ENABLE_KEY, enable).apply();
    }

    public static boolean isNotificationEnabled(Context context) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Notifications count as enabled until false has been stored.
        return sp.getBoolean(NOTIFICATIONS_ENABLE_KEY, true);
    }
}
