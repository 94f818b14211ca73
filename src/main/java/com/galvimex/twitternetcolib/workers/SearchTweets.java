/*
 * Searches tweets with GET on the search endpoint. The text under QUERY is sent as q, and paging
 * is added through GetTweets.addPaging. The answer is an object, and its "statuses" array becomes
 * the tweet list.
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tweets found for the "query" text (a hashtag), newest first, paged like a timeline.
 */
public class SearchTweets extends BaseTwitterWorker {

	private static final String Q = "q";
	private static final String STATUSES = "statuses";

	public SearchTweets(Context context) {
		super(context);
	}

	@Override
	public String getUrl(Bundle params) {
		return API_URL + "search/tweets.json";
	}

	@Override
	protected List<NameValuePair> getParams(Bundle bundle) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Q, bundle.getString(TwitterRequestManagerHelper.QUERY)));
		// Sharing addPaging means a search pages with the same LIMIT and MAX_ID keys as a
		// timeline, so TwitterListView can drive both.
		GetTweets.addPaging(bundle, params);
		return params;
	}

	@Override
	public Bundle parseJson(String json, Bundle params) {
		try {
			// A body without the "statuses" array throws JSONException and yields null, which the
			// list treats as a failed page.
			return getTweetsBundle(new JSONObject(json).getJSONArray(STATUSES));
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Not a search result", e);
			return null;
		}
	}
}
