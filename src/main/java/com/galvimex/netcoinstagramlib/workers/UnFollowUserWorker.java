/*
 * Posts an unfollow request naming a user by screen name or numeric id, and returns the account
 * object from the answer as an InstagramUser under "result".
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

public class UnFollowUserWorker extends BasePostInstagramWorker {

    public UnFollowUserWorker(Context context) {
        super(context);
    }

    private static final String UNFOLLOW_URL = "https://api.twitter.com/1.1/friendships/destroy.json";

    @Override
    public String getUrl(Bundle params) {
        return UNFOLLOW_URL;
    }

    @Override
    public Bundle parseJson(String json, Bundle param) {
        Bundle b = new Bundle();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            InstagramUser twitterUser = new InstagramUser(jsonObject);
            b.putParcelable("result", twitterUser);
        } catch (JSONException e) {
        }

        return b;
    }

    @Override
    protected List<NameValuePair> getKeyValuePair(Bundle bundle) {
        final List<NameValuePair> keyValuesPairs = new ArrayList<NameValuePair>();
        if (bundle.containsKey("screenName")) {
            keyValuesPairs.add(new BasicNameValuePair("screen_name", bundle.getString("screenName")));
        } else {
            keyValuesPairs.add(new BasicNameValuePair("user_id", String.valueOf(bundle.getLong("id"))));
        }
        return keyValuesPairs;
    }
}
