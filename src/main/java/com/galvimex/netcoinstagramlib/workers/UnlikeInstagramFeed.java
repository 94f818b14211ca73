/*
 * Removes a like by sending an HTTP DELETE to the media item's likes address with the token in the
 * query. It then reads the meta code of the answer into a boolean under "result" and keeps the raw
 * text under "json". start is overridden so that the request goes out as DELETE.
 */
package com.galvimex.netcoinstagramlib.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.netcoinstagramlib.CommunicationHelper;
import com.galvimex.netcoinstagramlib.InstagramUtils;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.json.JSONException;
import org.json.JSONObject;

public class UnlikeInstagramFeed extends BaseWorker {

    public UnlikeInstagramFeed(Context context) {
        super(context);
    }

    @Override
    public Bundle start(Bundle params) {
        // Unauthenticated calls are handed to BaseWorker.start unchanged.
        if (InstagramUtils.isAuthenticated(mContext)) {
            String url = getUrl(params);
            HttpClient client = CommunicationHelper.getHttpClient();
            HttpDelete delete = new HttpDelete(url);
            Bundle b = null;
            try {
                // Any failure in executing, reading or parsing leaves b null, so callers get null
                // rather than a bundle with result false.
                String jsonResponse = InstagramUtils.getObjectFromHttpResponse(client.execute(delete), mContext);
                b = parseJson(jsonResponse, params);
                if (b != null) {
                    b.putString("json", jsonResponse);
                }
            } catch (Exception e) {
            }
            return b;
        } else {
            return super.start(params);
        }
    }

    private static final String META = "meta";
    private static final String CODE = "code";

    /**
     * Only meta.code 200 means success, as in the like worker, and the flag is written into and
     * returned with the caller's params.
     */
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

    final String url = "https://api.instagram.com/v1/media/%1$s/likes?access_token=%2$s";

    @Override
    public String getUrl(Bundle params) {
        String feedId = params.getString("id");
        String token = params.getString("token");
        return String.format(url, feedId, token);
    }
}
