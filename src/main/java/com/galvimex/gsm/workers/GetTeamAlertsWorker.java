/*
 * Fetches the team alerts for a user id and the running app's package, and parses the reply's
 * "flux" array into TeamAlert objects stored under "result" in a new Bundle.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.gsm.bo.TeamAlert;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTeamAlertsWorker extends BaseJsonObjectWorker {

    private final static String URL = "http://www.soccerdata.example/gsmsocceralertes/getalertsteam/%s/%s/1.ijson";
    private final static String FLUX = "flux";

    public GetTeamAlertsWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle extras) {
        Bundle bundle = new Bundle();
        try {
            // A missing "flux" or a non-object element throws JSONException; it is caught below,
            // and the returned Bundle then has no "result" entry.
            JSONArray alertsArray = json.getJSONArray(FLUX);

            ArrayList<TeamAlert> itemsList = new ArrayList<TeamAlert>();

            for (int i = 0; i < alertsArray.length(); i++) {
                itemsList.add(new TeamAlert(alertsArray.getJSONObject(i)));
            }

            bundle.putParcelableArrayList("result", itemsList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    @Override
    public String getUrl(Bundle extras) {
        String userId = extras.getString("UserId");
        // The app's own package name fills the slot after the user id, and the final path segment
        // is always 1.
        String packageNameOrAlias = mContext.getPackageName();
        return String.format(URL, userId, packageNameOrAlias);
    }
}
