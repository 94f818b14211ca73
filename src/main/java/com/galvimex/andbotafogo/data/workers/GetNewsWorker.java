/*
 * Loads the news feed from the news_url resource and returns its "items" as Feed objects under
 * "result", in feed order.
 */
package com.galvimex.andbotafogo.data.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.Feed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNewsWorker extends BaseJsonObjectWorker {
    private static final String ITEMS = "items";

    public GetNewsWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject jsonObject, Bundle parameters) {
        ArrayList<Feed> result = new ArrayList<Feed>();
        JSONArray jArray = jsonObject.optJSONArray(ITEMS);
        for (int i = 0; i < jArray.length(); i++) {
            result.add(new Feed(jArray.optJSONObject(i)));
        }

        // The incoming parameters bundle is reused as the result, so the request's own extras come
        // back together with the list.
        parameters.putParcelableArrayList("result", result);
        return parameters;
    }

    @Override
    public String getUrl(Bundle params) {
        return mContext.getString(R.string.news_url);
    }
}
