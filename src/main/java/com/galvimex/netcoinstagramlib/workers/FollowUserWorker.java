/*
 * POST worker that sends a follow request to a fixed friendships endpoint. The form names the
 * target by screen_name when the bundle has "screenName", otherwise by the numeric "id", and
 * always adds follow=true. The reply is parsed into an InstagramUser stored under "result".
 */
package com.galvimex.netcoinstagramlib.workers;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.netcoinstagramlib.bo.InstagramUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowUserWorker extends BasePostInstagramWorker {

	private static final String FOLLOW_URL = "https://api.twitter.com/1.1/friendships/create.json";

	public FollowUserWorker(Context context) {
		super(context);
	}

	@Override
	public String getUrl(Bundle paramsBundle) {
		return FOLLOW_URL;
	}

	@Override
	public Bundle parseJson(String json, Bundle paramsBundle) {
		// A fresh bundle is returned even when parsing fails. The caller then gets an empty bundle
		// rather than null, and the base class still adds json.
		Bundle bundle = new Bundle();
		try {
			final JSONObject response = new JSONObject(json);
			InstagramUser account = new InstagramUser(response);
			bundle.putParcelable("result", account);
		} catch (JSONException e) {

		}
		return bundle;
	}

	@Override
	protected List<NameValuePair> getKeyValuePair(Bundle bundle) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (bundle.containsKey("screenName")) {
			pairs.add(new BasicNameValuePair("screen_name", bundle.getString("screenName")));
		} else {
			// getLong returns 0 for an absent key, so user_id is then sent as 0.
			pairs.add(new BasicNameValuePair("user_id", String.valueOf(bundle.getLong("id"))));
		}
		pairs.add(new BasicNameValuePair("follow", "true"));
		return pairs;
	}

}
