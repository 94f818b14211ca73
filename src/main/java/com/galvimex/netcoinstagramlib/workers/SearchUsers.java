/*
 * Builds a paged user-search address from a query, page and page size, and maps a JSON array
 * answer to InstagramUser objects under "result".
 */
package com.galvimex.netcoinstagramlib.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.netcoinstagramlib.bo.InstagramUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchUsers extends BaseInstagramWorker {

    private static final String SEARCH_USERS_URL = "https://api.twitter.com/1.1/users/search.json?q=%s&page=%s&count=%s&include_entities=true";

    public SearchUsers(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Bundle params) {
        String query = params.getString("query");
        int limit = params.getInt("limit");
        int page = params.getInt("page");
        return String.format(SEARCH_USERS_URL, Uri.encode(query), page, limit);
    }

    @Override
    public Bundle parseJson(String json, Bundle params) {
        Bundle b = new Bundle();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
            if (jsonArray != null && jsonArray.length() != 0) {
                ArrayList<InstagramUser> twitterUsers = new ArrayList<InstagramUser>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    twitterUsers.add(new InstagramUser(jsonArray.getJSONObject(i)));
                }
                b.putParcelableArrayList("result", twitterUsers);
            }
        } catch (JSONException e) {
        }

        return b;
    }
}
