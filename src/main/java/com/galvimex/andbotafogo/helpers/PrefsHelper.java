/*
 * Reads and writes user settings. The title and body text sizes and the time an ad payload was
 * saved go to the private "PREFS" file. The ad JSON itself goes to the default shared preferences.
 * saveAdAppsFire stores the JSON and then stamps the current time, so the two related values live
 * in different files and are written by separate apply calls.
 */
package com.galvimex.andbotafogo.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
    public static final String PREFS = "PREFS";
    public static final String TEXT_SIZE = "TextSize";
    public static final String TEXT_SIZE_TITLE = "TextSizeTitle";
    public static final String TIME_FOR_AD = "TimeForAd";
    public static final String KEY_AD = "KeyAd";

    public static void setFavoriteTextSize(final Context context, final float size) {
        final SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(TEXT_SIZE, size);
        // apply queues the write to disk in the background, while the in-memory value is visible
        // to readers right away.
        editor.apply();
    }

    public static float getTextSize(final Context context) {
        // Returns 0 when no size was ever saved, so callers must treat 0 as unset.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getFloat(TEXT_SIZE, 0);
    }

    public static void setFavoriteTitleTextSize(final Context context, final float size) {
        final SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(TEXT_SIZE_TITLE, size);
        editor.apply();
    }

    public static float getTitleTextSize(final Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getFloat(TEXT_SIZE_TITLE, 0);
    }

    public static void setTimeWhenAdWasDownloaded(final Context context, final long millis) {
        final SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(TIME_FOR_AD, millis);
        editor.apply();
    }

    public static long getTimeWhenAdDownloaded(final Context context) {
        // Returns 0 until saveAdAppsFire or the setter has run once.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(TIME_FOR_AD, 0);
    }

    public static void saveAdAppsFire(final Context context, final String adsJson) {
        // Uses the default preferences file, not PREFS, so clearing one file leaves the other's
        // key in place.
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(KEY_AD, adsJson);
        editor.apply();
        setTimeWhenAdWasDownloaded(context, System.currentTimeMillis());
    }

    public static String getAdRequest(final Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Null when no ad JSON has been saved.
        return preferences.getString(KEY_AD, null);
    }
}
