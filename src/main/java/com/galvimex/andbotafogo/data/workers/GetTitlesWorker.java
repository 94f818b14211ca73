/*
 * Loads the club's titles from the titles_url resource. Each element of the "data" array becomes a
 * Trophy, which in turn parses its own list of titles. The trophies are returned under "result" in
 * the request's bundle.
 */
package com.galvimex.andbotafogo.data.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.Trophy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTitlesWorker extends BaseJsonObjectWorker {
    private static final String DATA = "data";

    public GetTitlesWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject jsonObject, Bundle parameters) {
        ArrayList<Trophy> result = new ArrayList<Trophy>();

        JSONArray jArray = jsonObject.optJSONArray(DATA);
        // Array order is kept, so the trophy groups appear in the order the feed lists them.
        for (int i = 0; i < jArray.length(); i++) {
            result.add(new Trophy(jArray.optJSONObject(i)));
        }

        parameters.putParcelableArrayList("result", result);
        return parameters;
    }

    @Override
    public String getUrl(Bundle params) {
        return mContext.getString(R.string.titles_url);
    }

}
