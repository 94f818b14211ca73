/*
 * Fetches one team's statistics for a season, reads the "stats" array inside the reply's "flux"
 * object into TeamStat objects, and adds them under "result" to the caller's extras Bundle, which
 * it returns.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.gsm.bo.TeamStat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTeamSeasonStats extends BaseJsonObjectWorker {

    private static final String URL = "http://www.soccerdata.example/gsmsoccerexp/get_team_season_stats/%s/%s.ijson";
    private final static String FLUX = "flux";

    public GetTeamSeasonStats(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle extras) {
            // The opt accessors return null instead of throwing, so no JSONException arises here;
            // an element that is not an object reaches TeamStat as null.
            JSONObject obj  = json.optJSONObject(FLUX);
            JSONArray statsArray = obj.optJSONArray("stats");
            ArrayList<TeamStat> stats = new ArrayList<TeamStat>();

            for (int i = 0; i < statsArray.length(); i++) {
                TeamStat item = new TeamStat(statsArray.optJSONObject(i));
                stats.add(item);
            }

        extras.putParcelableArrayList("result", stats);

        return extras;
    }

    @Override
    public String getUrl(Bundle extras) {
        long seasonId = extras.getLong("SeasonId");
        long teamId = extras.getLong("TeamId");
        // The season id comes first in the path, then the team id, and both default to 0 when
        // absent; season 120 and team 42 give 120/42.ijson.
        return String.format(URL, seasonId, teamId);
    }

}
