/*
 * Fetches the seasons for an app id and team, parses the reply's "flux" array into TeamSeason
 * objects, and adds them under "result" to the caller's extras Bundle, which is returned.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.gsm.bo.TeamSeason;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTeamSeasons extends BaseJsonObjectWorker {

    private static final String URL = "http://www.soccerdata.example/gsmsoccerexp/get_team_seasons/%d/%d/%s.ijson";
    private final static String FLUX = "flux";

    public GetTeamSeasons(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle extras) {
            JSONArray flux = json.optJSONArray(FLUX);
            ArrayList<TeamSeason> seasons = new ArrayList<TeamSeason>();

            // The null test in the loop condition means a missing or non-array "flux" gives an
            // empty list rather than an exception, so "result" is always stored.
            for (int i = 0; flux != null && i < flux.length(); i++) {
                TeamSeason item = new TeamSeason(flux.optJSONObject(i));
                seasons.add(item);
            }

        extras.putParcelableArrayList("result", seasons);

        return extras;
    }

    @Override
    public String getUrl(Bundle extras) {
        long appId = extras.getLong("AppsId");
        long teamId = extras.getLong("TeamId");
        String lang = extras.getString("lang");
        // "lang" has no fallback, so an absent value is formatted as the text "null"; Locale.US
        // keeps both %d ids in ASCII digits, and app 5, team 42 and "en" give 5/42/en.ijson.
        return String.format(Locale.US, URL, appId, teamId, lang);
    }
}
