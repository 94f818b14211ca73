package com.galvimex.andpush.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galvimex.andpush.bo.Alert;

/**
 * 
 *         Helper about :
 * 
 *         - {@link Uri} that can be used with {@link DatabaseProvider} to
 *         interract with SQLite cache
 * 
 *         - Methods to save and remove Alert in the specific table
 */
public class CacheHelper {

    /**
     * Returns {@link Uri} for a SQLite's table
     * 
     * @param table : should only be "MatchAlerts" or "TeamAlerts"
     */
    public static Uri getUri(Context context, String table) {
        return Uri.parse("content://" + DatabaseProvider.getAuthority(context) + "/" + table);
    }

    /**
     * Save a match Alert to SQLite cache
     */
    public static void saveMatchAlert(Context context, long id, boolean cards, boolean lineup, boolean period,
            boolean score) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("cards", cards);
        values.put("lineups", lineup);
        values.put("periods", period);
        values.put("scores", score);
        // The same clause is used for the existence check and for the update, so both target the
        // same row.
        String whereClause = "id" + " = " + "'" + id + "'";
        Cursor cursor = context.getContentResolver().query(getUri(context, "MatchAlerts"),
                DBHelper.PARAMS_MATCH_ALERTS, whereClause, null, null);
        // Insert-or-update: a null cursor is treated like no existing row, so the alert is
        // inserted.
        if (cursor == null || cursor.getCount() == 0) {
            context.getContentResolver().insert(getUri(context, "MatchAlerts"), values);
        } else {
            context.getContentResolver().update(getUri(context, "MatchAlerts"), values, whereClause,
                    null);
        }
        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Retreive a Match alerts from SQLite cache
     */
    public static Alert getMatchAlert(Context context, String id) {
        Alert alert = null;
        Cursor cursor = context.getContentResolver().query(getUri(context, "MatchAlerts"),
                DBHelper.PARAMS_MATCH_ALERTS, "id = ?", new String[] { id }, null);
        if (cursor != null && cursor.getCount() != 0) {
            // Only the first matching row is read. Null is returned when there is no row or no
            // cursor.
            cursor.moveToNext();
            alert = new Alert();
            // The booleans are stored as 1 or 0, so only 1 reads as true.
            alert.isAlertLineup = cursor.getInt(cursor.getColumnIndex("lineups")) == 1;
            alert.isAlertScore = cursor.getInt(cursor.getColumnIndex("scores")) == 1;
            alert.isAlertPeriod = cursor.getInt(cursor.getColumnIndex("periods")) == 1;

        }
        if (cursor != null) {
            cursor.close();
        }

        return alert;
    }

    /**
     * Remove a Match's Alert saved into SQLite cache with a specific id
     * 
     * @return true if the removing succeed
     */
    public static boolean removeMatchAlert(Context context, long id) {
        int number = context.getContentResolver().delete(getUri(context, "MatchAlerts"),
                "id" + " =" + "'" + id + "'", null);
        // True when at least one row was deleted, and false when no row had that id.
        return number > 0;
    }

    /**
     * Save a team alert to SQLite cache
     */
    public static void saveTeamAlert(Context context, long id, boolean cards, boolean lineup, boolean period,
            boolean score) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("cards", cards);
        values.put("lineups", lineup);
        values.put("periods", period);
        values.put("scores", score);
        String whereClause = "id" + " = " + "'" + id + "'";
        Cursor cursor = context.getContentResolver().query(getUri(context, "TeamAlerts"),
                DBHelper.PARAMS_TEAM_ALERTS, whereClause, null, null);
        // Same insert-or-update steps as saveMatchAlert, applied to the TeamAlerts table.
        if (cursor == null || cursor.getCount() == 0) {
            context.getContentResolver().insert(getUri(context, "TeamAlerts"), values);
        } else {
            context.getContentResolver().update(getUri(context, "TeamAlerts"), values, whereClause, null);
        }
        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Retreive a team Alert from SQLite cache with a specific id
     */
    public static Alert getTeamAlert(Context context, String id) {
        Alert alert = null;
        Cursor cursor = context.getContentResolver().query(getUri(context, "TeamAlerts"),
                DBHelper.PARAMS_TEAM_ALERTS, "id = ?", new String[] { id }, null);
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToNext();
            alert = new Alert();
            alert.isAlertLineup = cursor.getInt(cursor.getColumnIndex("lineups")) == 1;
            alert.isAlertScore = cursor.getInt(cursor.getColumnIndex("scores")) == 1;
            alert.isAlertPeriod = cursor.getInt(cursor.getColumnIndex("periods")) == 1;

        }
        if (cursor != null) {
            cursor.close();
        }

        return alert;
    }

    /**
     * Remove an team alert from SQLite cache with a specific id
     * 
     * @return true if the removing succeed
     */
    public static boolean removeTeamAlert(Context context, long id) {
        int number = context.getContentResolver().delete(getUri(context, "TeamAlerts"),
                "id" + " =" + "'" + id + "'", null);
        return number > 0;
    }
}
