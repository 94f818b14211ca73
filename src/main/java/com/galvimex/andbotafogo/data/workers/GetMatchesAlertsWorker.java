/*
 * Fetches the list of alerts for a user id and returns it as AlertMatch objects under "result".
 * getUrl puts the UserId extra into the URL template, and parseJson builds one AlertMatch from
 * each element of the "flux" array.
 */
package com.galvimex.andbotafogo.data.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.andbotafogo.bo.AlertMatch;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the match alerts registered for one user (the device's push registration id, "UserId").
 */
public class GetMatchesAlertsWorker extends BaseJsonObjectWorker {

    private static final String URL = "http://www.soccerdata.example/alerts/match/list?uid=%s";
    private static final String FLUX = "flux";

    public GetMatchesAlertsWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle extras) {
        Bundle bundle = new Bundle();
        try {
            JSONArray alertsArray = json.getJSONArray(FLUX);
            ArrayList<AlertMatch> itemsList = new ArrayList<AlertMatch>();
            for (int i = 0; i < alertsArray.length(); i++) {
                itemsList.add(new AlertMatch(alertsArray.getJSONObject(i), true));
            }
            bundle.putParcelableArrayList("result", itemsList);
        } catch (JSONException e) {
            // On malformed JSON the stack trace is printed and a new bundle with no "result" key
            // is returned. Alerts already parsed are dropped, because the list is stored only
            // after the whole loop finishes.
            e.printStackTrace();
        }
        return bundle;
    }

    @Override
    public String getUrl(Bundle extras) {
        return String.format(URL, extras.getString("UserId"));
    }
}
