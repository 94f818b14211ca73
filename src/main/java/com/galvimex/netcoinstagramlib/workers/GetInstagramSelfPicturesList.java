/*
 * Builds the paged request address for the signed-in user's feed from a token, a page size and an
 * optional cursor, then turns the JSON answer into a list of InstagramFeed items stored under
 * "result". getUrl and parseJson are the two hooks this worker supplies to BaseInstagramWorker.
 */
package com.galvimex.netcoinstagramlib.workers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvimex.netcoinstagramlib.bo.InstagramFeed;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInstagramSelfPicturesList extends BaseInstagramWorker {

    private static final String GET_INSTAGRAM_SELF_FEED = "https://api.instagram.com/v1/users/self/feed?access_token=%1$s&count=%2$d";
    private static final String GET_INSTAGRAM_SELF_FEED_MAX_ID = "https://api.instagram.com/v1/users/self/feed?access_token=%1$s&count=%2$d&max_id=%3$s";
    private static final String GET_INSTAGRAM_SELF_FEED_SINCE_ID = "https://api.instagram.com/v1/users/self/feed?access_token=%1$s&count=%2$d&min_id=%3$s";
    private static final String DATA = "data";

    public GetInstagramSelfPicturesList(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Bundle params) {
        String token = params.getString("token");
        int limit = params.getInt("limit");
        String maxId = params.getString("max_id");
        String sinceId = params.getString("since_id");
        if (!TextUtils.isEmpty(maxId)) {
            return String.format(Locale.US, GET_INSTAGRAM_SELF_FEED_MAX_ID, token, limit, maxId);
        }

        if (!TextUtils.isEmpty(sinceId)) {
            return String.format(Locale.US, GET_INSTAGRAM_SELF_FEED_SINCE_ID, token, limit, sinceId);
        }
        return String.format(Locale.US, GET_INSTAGRAM_SELF_FEED, token, limit);
    }

    @Override
    public Bundle parseJson(String json, Bundle params) {
        Bundle b = new Bundle();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            if (jsonObject != null) {
                ArrayList<InstagramFeed> feedUpdates = new ArrayList<InstagramFeed>();
                JSONArray feedsArray = jsonObject.optJSONArray(DATA);
                for (int i = 0; i < feedsArray.length(); i++) {
                    feedUpdates.add(new InstagramFeed(feedsArray.getJSONObject(i)));
                }
                b.putParcelableArrayList("result", feedUpdates);
            }
        } catch (JSONException e) {
        }

        return b;
    }
}
