/*
 * Creates and opens the SQLite file holding the cached alert settings: two tables of the same
 * shape, one row per match or team id and one integer column per alert kind.
 */
package com.galvimex.andpush.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite cache of the alerts set on this device: one table for match alerts, one for team alerts,
 * both keyed by the match or team id.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "andpush.db";
    /**
     * Raising this makes onUpgrade run on existing installs.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_MATCH_ALERTS = "MatchAlerts";
    public static final String TABLE_TEAM_ALERTS = "TeamAlerts";

    /**
     * Column names for queries, in the same order as the CREATE TABLE statements below.
     */
    public static final String[] PARAMS_MATCH_ALERTS = { "id", "cards", "lineups", "periods", "scores" };
    public static final String[] PARAMS_TEAM_ALERTS = { "id", "cards", "lineups", "periods", "scores" };

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id as INTEGER PRIMARY KEY aliases the rowid, so a second insert with the same id fails
        // instead of adding a row; flags are INTEGER because SQLite has no boolean type.
        db.execSQL("CREATE TABLE " + TABLE_MATCH_ALERTS
                + " (id INTEGER PRIMARY KEY, cards INTEGER, lineups INTEGER, periods INTEGER, scores INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_TEAM_ALERTS
                + " (id INTEGER PRIMARY KEY, cards INTEGER, lineups INTEGER, periods INTEGER, scores INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration: every cached alert is lost on a version change, and both tables come back
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MATCH_ALERTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEAM_ALERTS);
        onCreate(db);
    }
}
