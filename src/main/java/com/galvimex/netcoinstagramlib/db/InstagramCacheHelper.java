/*
 * Keeps the signed-in Instagram user's profile in a one-table SQLite database. saveInstagramUser
 * upserts a row by id, getInstagramUsers reads every row back into InstagramUser objects, and
 * deleteInstagramUsers empties the table. Each method opens its own DBHelper and closes the
 * database before returning, so no connection is held between calls.
 */
package com.galvimex.netcoinstagramlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvimex.netcoinstagramlib.bo.InstagramUser;

import java.util.ArrayList;

/**
 * SQLite cache of the signed-in Instagram user.
 */
public class InstagramCacheHelper {

	private static final String DATABASE_NAME = "instagram.db";
	/**
	 * Raising this makes SQLiteOpenHelper run onUpgrade, which drops the cached users.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_USERS = "InstagramUsers";
	/**
	 * This order fixes the cursor indexes read in getInstagramUsers: 0 is id, 1 is
	 * profile_picture, and so on to 5 for bio.
	 */
	private static final String[] PARAMS_USERS = { "id", "profile_picture", "username", "full_name", "website", "bio" };

	/**
	 * Save a user to SQLite cache; a user already kept under the same id is replaced. The token
	 * isn't kept here: InstagramPrefsHelper holds it.
	 */
	public static void saveInstagramUser(Context context, InstagramUser user, String token) {
		ContentValues values = new ContentValues();
		values.put("id", user.id);
		values.put("profile_picture", user.profile_picture);
		values.put("username", user.username);
		values.put("full_name", user.full_name);
		values.put("website", user.website);
		values.put("bio", user.bio);
		SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
		// The replace depends on id being the PRIMARY KEY declared in onCreate; that is what makes
		// a second save of the same id a conflict.
		db.insertWithOnConflict(TABLE_USERS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	/**
	 * Retrieve the kept users; empty when nobody signed in.
	 */
	public static ArrayList<InstagramUser> getInstagramUsers(Context context) {
		ArrayList<InstagramUser> users = new ArrayList<InstagramUser>();
		SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
		// No selection or ordering, so every row comes back in whatever order SQLite yields.
		Cursor cursor = db.query(TABLE_USERS, PARAMS_USERS, null, null, null, null, null);
		while (cursor.moveToNext()) {
			// id is read with getLong to match its INTEGER column; indexes 1 to 5 follow
			// PARAMS_USERS.
			users.add(new InstagramUser(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5)));
		}
		cursor.close();
		db.close();
		return users;
	}

	/**
	 * Remove every kept user.
	 */
	public static void deleteInstagramUsers(Context context) {
		SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
		db.delete(TABLE_USERS, null, null);
		db.close();
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_USERS
					+ " (id INTEGER PRIMARY KEY, profile_picture TEXT, username TEXT, full_name TEXT, website TEXT, bio TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change discards the cached rows and recreates the table, so no user is
			// kept until the next save.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
			onCreate(db);
		}
	}
}
