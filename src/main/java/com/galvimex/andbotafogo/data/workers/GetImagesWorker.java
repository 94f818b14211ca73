/*
 * Fetches one page of photo feed items and returns them as PhotoFeed objects under "result".
 * getUrl fills the page number and page size into the URL, and parseJson reads the "flux" array.
 */
package com.galvimex.andbotafogo.data.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.andbotafogo.bo.PhotoFeed;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetImagesWorker extends BaseJsonObjectWorker {
    private static final String URL = "http://www.thefanclub.com/partnerimg/img_list/29/0/0/%d/%d.ijson";
    private static final String FLUX_TAG = "flux";

    public GetImagesWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject jsonObject, Bundle parameters) {
        ArrayList<PhotoFeed> result = new ArrayList<PhotoFeed>();
        JSONArray jArray = jsonObject.optJSONArray(FLUX_TAG);

        for (int i = 0; i < jArray.length(); i++) {
            result.add(new PhotoFeed(jArray.optJSONObject(i)));
        }

        parameters.putParcelableArrayList("result", result);
        return parameters;
    }

    @Override
    public String getUrl(Bundle params) {
        int page = params.getInt("page", 1);
        int limit = params.getInt("limit", 30);
        // page fills the first %d and limit the second; with no extras, page 1 and limit 30 give
        // .../1/30.ijson. Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(Locale.US, URL, page, limit);
    }

}
