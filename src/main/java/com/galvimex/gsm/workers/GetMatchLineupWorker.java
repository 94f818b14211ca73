/*
 * Fetches both teams' lineups for a match from a stats service by POST. getParams encodes the
 * team, season, competition and match ids as JSON in the StatsPar field, with StatsOp set to
 * TeamCast. getHeaders and getParams start from lists supplied by the base class. parseJson reads
 * the home and away player lists and stamps each player with its team's id and formation. It then
 * numbers the players within each run of the same position and stores the lists as Team1 and
 * Team2.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.google.gson.Gson;
import com.galvimex.gsm.R;
import com.galvimex.gsm.bo.LineupPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMatchLineupWorker extends BaseJsonObjectWorker {
    private static final String AWAY_TEAM = "AwayTeamLineup";

    private static final String HOME_TEAM = "HomeTeamLineup";

    private static final String TEAM_ID = "teamid";

    private static final String FORMATION = "formation";

    private static final String PLAYER = "playerlist";

    private static final String URL = "http://apis.matchstats.example/StatsAPI/StatsAPI.svc/GetStats";

    public GetMatchLineupWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject jsonObject, Bundle reqInput) {
        ArrayList<LineupPlayer> homePlayer = new ArrayList<LineupPlayer>();
        ArrayList<LineupPlayer> awayPlayer = new ArrayList<LineupPlayer>();
        // When there is no data, both lists stay empty but are still numbered and stored, so Team1
        // and Team2 are always put in the bundle.
        if (hasData(jsonObject)) {
            try {
                JSONObject jHome = getData(jsonObject).getJSONObject(HOME_TEAM);
                JSONObject jAway = getData(jsonObject).getJSONObject(AWAY_TEAM);
                JSONArray homeArray = jHome.getJSONArray(PLAYER);
                JSONArray awayArray = jAway.getJSONArray(PLAYER);
                for (int i = 0; i < homeArray.length(); i++) {
                    LineupPlayer player = new LineupPlayer(homeArray.getJSONObject(i));
                    // Team id and formation sit on the team object, not on each player, so they
                    // are copied onto every player of that side.
                    player.teamId = jHome.getString(TEAM_ID);
                    player.formation = jHome.getString(FORMATION);
                    homePlayer.add(player);
                }
                for (int i = 0; i < awayArray.length(); i++) {
                    LineupPlayer player = new LineupPlayer(awayArray.getJSONObject(i));
                    player.teamId = jAway.getString(TEAM_ID);
                    player.formation = jAway.getString(FORMATION);
                    awayPlayer.add(player);
                }
            } catch (JSONException e) {
                // Players parsed before the failure are kept, so a partial home list can be
                // returned with an empty away list.
                e.printStackTrace();
            }
        }
        loadPosition(homePlayer);
        loadPosition(awayPlayer);
        reqInput.putParcelableArrayList("Team1", homePlayer);
        reqInput.putParcelableArrayList("Team2", awayPlayer);
        return reqInput;
    }

    @Override
    protected CommunicationHelper.REQUEST_TYPE getRequestType() {
        return CommunicationHelper.REQUEST_TYPE.POST;
    }

    @Override
    public String getUrl(Bundle reqInput) {
        return URL;
    }

    @Override
    public List<Header> getHeaders(String getOrPostUrl, Bundle reqInput, List<NameValuePair> paramList) {
        return getHeaderList();
    }

    @Override
    public List<NameValuePair> getParams(Bundle reqInput) {
        List<NameValuePair> paramList = getParamList();
        // MatchId is read as a string here, unlike the long ids other workers read under the same
        // key.
        String id = reqInput.getString("MatchId");
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("teamId", mContext.getString(R.string.team_id));
        // The season is the calendar year from the device clock, in the default time zone.
        paramMap.put("seasonId", getCurrentYear());
        paramMap.put("competitionId", -1);
        paramMap.put("matchId", id);
        // Gson serialises the map, so StatsPar holds one JSON object with these four keys. HashMap
        // gives no fixed key order.
        paramList.add(new BasicNameValuePair("StatsPar", new Gson().toJson(paramMap)));
        paramList.add(new BasicNameValuePair("StatsOp", "TeamCast"));
        return paramList;
    }

    private int getCurrentYear() {
        Calendar today = Calendar.getInstance();
        return today.get(Calendar.YEAR);
    }

    // Numbers players sharing the same position consecutively
    private void loadPosition(List<LineupPlayer> playerList) {
        int index = 0;
        String position = null;
        for (LineupPlayer player : playerList) {
            // position starts as null, so the first player always gets index 0. Each player's
            // position must be non-null, or equals throws.
            if (player.position.equals(position)) {
                index++;
            } else {
                index = 0;
            }
            position = player.position;
            // Example: positions GK, DF, DF, MF give indices 0, 0, 1, 0. A position that comes
            // back after a different one restarts at 0.
            player.loadPosition(index);
        }
    }
}
