/*
 * Asks for one account's user timeline with GET. getParams combines the screen name from
 * getScreenName with the optional paging values from addPaging. parseJson expects a JSON array and
 * turns it into a list of tweets through getTweetsBundle. GetMyTweets overrides getScreenName, and
 * SearchTweets reuses addPaging.
 */
package com.galvimex.twitternetcolib.workers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.galvimex.twitternetcolib.TwitterRequestManagerHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The timeline of the account named "twitterName", newest first. "limit" and "max_id" page it.
 */
public class GetTweets extends BaseTwitterWorker {

	private static final String SCREEN_NAME = "screen_name";
	private static final String COUNT = "count";

	public GetTweets(Context context) {
		super(context);
	}

	@Override
	public String getUrl(Bundle params) {
		return API_URL + "statuses/user_timeline.json";
	}

	/**
	 * This hook is the only way the account is chosen; GetMyTweets replaces it with the stored
	 * screen name.
	 */
	protected String getScreenName(Bundle bundle) {
		return bundle.getString(TwitterRequestManagerHelper.TWITTER_NAME);
	}

	@Override
	protected List<NameValuePair> getParams(Bundle bundle) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(SCREEN_NAME, getScreenName(bundle)));
		// Paging values come after the screen name; without them, Twitter applies its own default
		// count and newest-first start.
		addPaging(bundle, params);
		return params;
	}

	/**
	 * Only the keys present in the bundle are sent.
	 */
	protected static void addPaging(Bundle bundle, List<NameValuePair> params) {
		// Example: a bundle with LIMIT 10 and MAX_ID 99 adds count=10 and a max_id parameter of
		// 99. The MAX_ID key is also used as the request parameter name.
		if (bundle.containsKey(TwitterRequestManagerHelper.LIMIT)) {
			params.add(new BasicNameValuePair(COUNT, String.valueOf(bundle.getInt(TwitterRequestManagerHelper.LIMIT))));
		}
		if (bundle.containsKey(TwitterRequestManagerHelper.MAX_ID)) {
			params.add(new BasicNameValuePair(TwitterRequestManagerHelper.MAX_ID, String.valueOf(bundle.getLong(TwitterRequestManagerHelper.MAX_ID))));
		}
	}

	@Override
	public Bundle parseJson(String json, Bundle params) {
		try {
			// The timeline answer is a bare array; any other body, such as an error object, ends
			// in null.
			return getTweetsBundle(new JSONArray(json));
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Not a list of tweets", e);
			return null;
		}
	}
}
