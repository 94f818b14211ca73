/*
 * Likes one media item by POSTing the access token as a form field to that item's likes address,
 * then reports success as a boolean read from the response's meta code.
 */
package com.galvimex.netcoinstagramlib.workers;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeInstagramFeed extends BasePostInstagramWorker {
    private static final String ACCESS_TOKEN = "access_token";
    private static final String META = "meta";
    private static final String CODE = "code";

    public LikeInstagramFeed(Context context) {
        super(context);
    }

    /**
     * The token goes in the form body, not the query, and a missing token is sent as an empty
     * value.
     */
    protected List<NameValuePair> getKeyValuePair(Bundle params) {
        final List<NameValuePair> keyValuesPairs = new ArrayList<NameValuePair>();
        String token = params.getString("token", "");
        keyValuesPairs.add(new BasicNameValuePair(ACCESS_TOKEN, token));
        return keyValuesPairs;
    }

    @Override
    public Bundle parseJson(String json, Bundle params) {
        boolean result;
        try {
            JSONObject root = new JSONObject(json);
            JSONObject meta = root.optJSONObject(META);
            if (meta != null) {
                result = meta.optInt(CODE) == 200;
            } else {
                result = false;
            }
        } catch (JSONException ex) {
            result = false;
            ex.printStackTrace();
        }
        params.putBoolean("result", result);
        return params;
    }

    final String url = "https://api.instagram.com/v1/media/%1$s/likes";

    @Override
    public String getUrl(Bundle params) {
        String feedId = params.getString("id");
        return String.format(url, feedId);
    }
}
