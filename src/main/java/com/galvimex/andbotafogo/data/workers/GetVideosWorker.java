/*
 * Loads one page of the video feed and returns its "items" as VideoFeed objects under "result".
 * Paging comes from the request bundle: getUrl fills the videos_url format with page and limit.
 */
package com.galvimex.andbotafogo.data.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.VideoFeed;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetVideosWorker extends BaseJsonObjectWorker {
    private static final String ITEMS = "items";

    public GetVideosWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject jsonObject, Bundle parameters) {
        ArrayList<VideoFeed> result = new ArrayList<VideoFeed>();
        JSONArray jArray = jsonObject.optJSONArray(ITEMS);
        for (int i = 0; i < jArray.length(); i++) {
            result.add(new VideoFeed(jArray.optJSONObject(i)));
        }

        parameters.putParcelableArrayList("result", result);
        return parameters;
    }

    @Override
    public String getUrl(Bundle params) {
        // Missing extras default to page 1 and 30 items, so an empty bundle fetches the first 30
        // videos. Locale.US keeps the formatted numbers independent of the device locale.
        return String.format(Locale.US, mContext.getString(R.string.videos_url), params.getInt("page", 1), params.getInt("limit", 30));
    }
}
