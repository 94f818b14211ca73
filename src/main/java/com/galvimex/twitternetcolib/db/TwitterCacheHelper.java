package com.galvimex.twitternetcolib.db;

import android.content.Context;
import android.preference.PreferenceManager;

import com.galvimex.twitternetcolib.TwitterUtils;
import com.galvimex.twitternetcolib.bo.TwitterUser;

/**
 * Keeps the signed-in Twitter user as the credential check returned it.
 */
public class TwitterCacheHelper {

	/**
	 * The screen name goes where TwitterUtils.getScreenName reads it, so page titles and menus
	 * follow the account.
	 */
	public static void saveTwitterUser(Context context, TwitterUser user) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(TwitterUtils.SCREEN_NAME, user.screen_name).commit();
	}
}
