/*
 * Posts a comment on one media item. The bundle's media id fills the comments URL, the form
 * carries the access token and the comment text, and the reply's meta.code decides success.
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

public class CommentInstagramFeed extends BasePostInstagramWorker {

    public CommentInstagramFeed(final Context context) {
        super(context);
    }

    private static final String ACCESS_TOKEN = "access_token";
    private static final String TEXT = "text";
    /**
     * %1$s receives the bundle's "id"; a missing id is formatted as the text null.
     */
    final String url = "https://api.instagram.com/v1/media/%1$s/comments";

    @Override
    protected List<NameValuePair> getKeyValuePair(final Bundle bundle) {
        // Missing token or comment keys become empty values, so both form fields are always sent.
        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String accessToken = bundle.getString("token");
        if (accessToken == null) {
            accessToken = "";
        }
        nameValuePairs.add(new BasicNameValuePair(ACCESS_TOKEN, accessToken));
        String comment = bundle.getString("comment");
        if (comment == null) {
            comment = "";
        }
        nameValuePairs.add(new BasicNameValuePair(TEXT, comment));

        return nameValuePairs;
    }

    private static final String META = "meta";
    private static final String CODE = "code";

    /**
     * Writes result into the caller's request bundle and returns that same bundle, so the base
     * class adds json to it too. Example: meta {code: 200} gives true; code 400, a missing meta,
     * or unparsable text gives false.
     */
    @Override
    public Bundle parseJson(final String json, final Bundle paramsBundle) {
        boolean result = false;
        try {
            final JSONObject entities = new JSONObject(json);
            final JSONObject resultObject = entities.optJSONObject(META);
            if (resultObject != null) {
                result = resultObject.optInt(CODE) == 200 ? true : false;
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            result = false;
        }
        paramsBundle.putBoolean("result", result);

        return paramsBundle;
    }

    @Override
    public String getUrl(final Bundle bundle) {
        final String media_id = bundle.getString("id");
        return String.format(url, media_id);
    }

}
