/*
 * Downloads a JSON document of history entries from a fixed URL and returns them as History
 * objects, in array order, under "result" in the caller's bundle.
 */
package com.galvimex.andbotafogo.data.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.andbotafogo.bo.History;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetHistoryWorker extends BaseJsonObjectWorker {
    private static final String URL = "http://www.club-site.example/json/historia.json";
    private static final String DATA = "data";

    public GetHistoryWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject jsonObject, Bundle parameters) {
        ArrayList<History> result = new ArrayList<History>();

        JSONArray jArray = jsonObject.optJSONArray(DATA);
        // Each element of the "data" array becomes one History with no filtering or sorting, so
        // the list mirrors the server's order.
        for (int i = 0; i < jArray.length(); i++) {
            History history = new History(jArray.optJSONObject(i));
            result.add(history);
        }

        parameters.putParcelableArrayList("result", result);
        return parameters;
    }

    @Override
    public String getUrl(Bundle params) {
        return URL;
    }

}
