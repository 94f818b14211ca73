/*
 * Saves the Instagram OAuth token in the app's default SharedPreferences under one key and reads
 * it back, so getOauthToken returns whatever setOauthToken last stored.
 */
package com.galvimex.netcoinstagramlib.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class InstagramPrefsHelper {
	private static final String INSTAGRAM_TOKEN = "instagramToken";

	public static void setOauthToken(Context context, String token) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(INSTAGRAM_TOKEN, token);
		// commit() writes synchronously, so the token is persisted by the time this method
		// returns.
		edit.commit();
	}

	public static String getOauthToken(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(INSTAGRAM_TOKEN, "");
	}
}
