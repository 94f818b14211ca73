/*
 * GET worker for one user's recent media. getUrl picks one of three URL forms from the paging keys
 * that the list view puts in the bundle. parseJson turns the reply's data array into InstagramFeed
 * items stored under "result".
 */
package com.galvimex.netcoinstagramlib.workers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galvimex.netcoinstagramlib.bo.InstagramFeed;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInstagramAccountPicturesList extends BaseInstagramWorker {

	/**
	 * Positional indexes let all three forms take the same arguments (account, token, count, id).
	 * %4$s carries max_id or since_id. The since form has no %3$d, so count is dropped there.
	 */
	private static final String GET_INSTAGRAM_LIST_TIMELINE = "https://api.instagram.com/v1/users/%1$s/media/recent/?access_token=%2$s&count=%3$d";
	private static final String GET_INSTAGRAM_LIST_TIMELINE_MAX_ID = GET_INSTAGRAM_LIST_TIMELINE + "&max_id=%4$s";
	private static final String GET_INSTAGRAM_LIST_TIMELINE_SINCE_ID = "https://api.instagram.com/v1/users/%1$s/media/recent/?access_token=%2$s&min_id=%4$s";

	public GetInstagramAccountPicturesList(Context context) {
		super(context);
	}

    private static final String DATA = "data";

	@Override
	public String getUrl(final Bundle bundle) {
        final String account = bundle.getString("id");
        final String token = bundle.getString("token");
		final int count = bundle.getInt("limit");
		final String maxId = bundle.getString("max_id");
		final String sinceId = bundle.getString("since_id");
		final String url;
		// max_id wins when both keys are set. Example: limit 10 with max_id gives the base form
		// plus max_id, since_id alone gives the min_id form, and neither gives the base form with
		// count 10. Locale.US keeps the count in ASCII digits whatever the device locale.
		if (!TextUtils.isEmpty(maxId)) {
			url = String.format(Locale.US, GET_INSTAGRAM_LIST_TIMELINE_MAX_ID, account, token, count, maxId);
			} else if (!TextUtils.isEmpty(sinceId)) {
				url = String.format(Locale.US, GET_INSTAGRAM_LIST_TIMELINE_SINCE_ID, account, token, count, sinceId);
			} else {
				url = String.format(Locale.US, GET_INSTAGRAM_LIST_TIMELINE, account, token, count);
			}
		// the access token is kept out of the log
		Log.v(LOG_TAG, TextUtils.isEmpty(token) ? url : url.replace(token, "<hidden>"));
		return url;
	}

    @Override
	public Bundle parseJson(final String json, final Bundle paramsBundle) {
		// A new bundle is returned. On a JSON error it has no result, but it is non-null, so the
		// base class still adds json.
		final Bundle bundle = new Bundle();
		try {
			JSONObject entities = new JSONObject(json);
			if (entities != null) {
				final ArrayList<InstagramFeed> listResult = new ArrayList<InstagramFeed>();
				final JSONArray resultEntities = entities.optJSONArray(DATA);
				InstagramFeed instagramFeed;
				for (int i = 0; i < resultEntities.length(); i++) {
					instagramFeed = new InstagramFeed(resultEntities.getJSONObject(i));
					listResult.add(instagramFeed);
				}
				bundle.putParcelableArrayList("result", listResult);
			}

		} catch (final JSONException ignore) {
		}
		return bundle;
	}

}
