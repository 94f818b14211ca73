/*
 * Fetches the teams of a competition and parses the reply's "flux" array into Team objects, stored
 * under "result" in a new Bundle.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.gsm.bo.Team;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTeamsForCompWorker extends BaseWorker {

    private final static String URL_TEAM = "http://www.soccerdata.example/gsmsoccerexp/list_team_by_comp/%1$d/0/%2$s.ijson";
    private final static String FLUX = "flux";

    public GetTeamsForCompWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(String json, Bundle extras) {
        Bundle bundle = new Bundle();
        try {

            ArrayList<Team> teamsList = new ArrayList<Team>();
            // getJSONArray throws when "flux" is missing instead of returning null, so that case
            // goes to the catch and the Bundle comes back without "result".
            JSONArray array = new JSONObject(json).getJSONArray(FLUX);
            if (array != null) {
                for (int i = 0; i < array.length(); i++)
                    teamsList.add(new Team(array.optJSONObject(i)));

                bundle.putParcelableArrayList("result", teamsList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    @Override
    public String getUrl(Bundle extras) {
        long compId = extras.getLong("CompetitionId");
        String lang = TextUtils.isEmpty(extras.getString("lang")) ? Locale.getDefault().getLanguage() : extras.getString("lang");

        // The second path segment is always 0; competition 8 with language "de" gives
        // list_team_by_comp/8/0/de.ijson, and an empty or absent "lang" uses the device language
        // code.
        return String.format(Locale.US, URL_TEAM, compId, lang);
    }
}
