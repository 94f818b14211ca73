/*
 * GET worker that fetches one media item using the bundle's "id" and "token", and stores the
 * parsed InstagramFeed under "result" in the request bundle itself.
 */
package com.galvimex.netcoinstagramlib.workers;

import android.content.Context;
import android.os.Bundle;

import com.galvimex.netcoinstagramlib.bo.InstagramFeed;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInstagramFeedWorker extends BaseInstagramWorker {

	public GetInstagramFeedWorker(Context context) {
		super(context);
		
	}

	private static final String URL = "https://api.instagram.com/v1/media/%s?access_token=%s";

	@Override
	public Bundle parseJson(final String json, final Bundle bundle) {
		try {
			JSONObject entitieJson = new JSONObject(json);
			entitieJson = entitieJson.optJSONObject("data");
			InstagramFeed feed = new InstagramFeed(entitieJson);
			bundle.putParcelable("result", feed);
		} catch (final JSONException e) {
		}
		// The request bundle is returned either way. After a JSON error it carries no result but
		// is still non-null, so the base class adds json to it.
		return bundle;
	}

	@Override
	public String getUrl(final Bundle bundle) {
		final String id = bundle.getString("id");
		final String token = bundle.getString("token");
		return String.format(URL, id, token);
	}

}
