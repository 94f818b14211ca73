/*
 * Loads the home and away lineups of one match from the POST stats endpoint using the "TeamCast"
 * operation. getParams sends the MatchId from the bundle together with the team_id resource and
 * the current year. parseJson turns each lineup's playerlist into LineupPlayer objects and copies
 * the lineup's teamid and formation onto every player. It then numbers players within each run of
 * one position with loadPosition, and returns the lists under "Team1" (home) and "Team2" (away).
 */
package com.galvimex.andbotafogo.data.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.google.gson.Gson;
import com.galvimex.andbotafogo.R;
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

public class GetMatchPlayersWorker extends BaseJsonObjectWorker {
    private static final String URL = "http://apis.footballman.com.br/StatsAPI/StatsAPI.svc/GetStats";
    private static final String HOME_TEAM = "HomeTeamLineup";
    private static final String AWAY_TEAM = "AwayTeamLineup";
    private static final String PLAYER = "playerlist";
    private static final String FORMATION = "formation";
    private static final String TEAM_ID = "teamid";

    public GetMatchPlayersWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject jsonObject, Bundle parameters) {
        ArrayList<LineupPlayer> homePlayers = new ArrayList<LineupPlayer>();
        ArrayList<LineupPlayer> awayPlayers = new ArrayList<LineupPlayer>();
        // Without data, both lists stay empty but are still stored, so callers still find the
        // Team1 and Team2 keys.
        if (hasData(jsonObject)) {
            try {
                // Both lineup objects and both arrays are looked up before any player is built, so
                // a missing lineup or playerlist leaves both lists empty. An error while reading
                // away players keeps the home players already added.
                JSONObject jHome = getData(jsonObject).getJSONObject(HOME_TEAM);
                JSONObject jAway = getData(jsonObject).getJSONObject(AWAY_TEAM);
                JSONArray homeArray = jHome.getJSONArray(PLAYER);
                JSONArray awayArray = jAway.getJSONArray(PLAYER);
                for (int i = 0; i < homeArray.length(); i++) {
                    LineupPlayer player = new LineupPlayer(homeArray.getJSONObject(i));
                    // teamid and formation come from the lineup object, not from the player entry,
                    // so all players on one side share them.
                    player.teamId = jHome.getString(TEAM_ID);
                    player.formation = jHome.getString(FORMATION);
                    homePlayers.add(player);
                }
                for (int i = 0; i < awayArray.length(); i++) {
                    LineupPlayer player = new LineupPlayer(awayArray.getJSONObject(i));
                    player.teamId = jAway.getString(TEAM_ID);
                    player.formation = jAway.getString(FORMATION);
                    awayPlayers.add(player);
                }
            } catch (JSONException e) {
                // The error is only printed, and the method carries on with whatever players were
                // collected.
                e.printStackTrace();
            }
        }
        // Positions are numbered per side after parsing, so a run at the end of the home list
        // never carries into the away list.
        loadPosition(homePlayers);
        loadPosition(awayPlayers);
        parameters.putParcelableArrayList("Team1", homePlayers);
        parameters.putParcelableArrayList("Team2", awayPlayers);

        return parameters;
    }

    @Override
    protected CommunicationHelper.REQUEST_TYPE getRequestType() {
        return CommunicationHelper.REQUEST_TYPE.POST;
    }

    @Override
    public String getUrl(Bundle params) {
        return URL;
    }

    @Override
    public List<Header> getHeaders(String url, Bundle bundle, List<NameValuePair> paramList) {
        return getHeaderList();
    }

    @Override
    public List<NameValuePair> getParams(Bundle args) {
        List<NameValuePair> paramsList = getParamList();
        // MatchId has no default here. teamId is always taken from the resource, not from the
        // bundle, unlike the calendar and competition workers.
        String matchId = args.getString("MatchId");
        int competitionId = -1;
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("teamId", mContext.getString(R.string.team_id));
        // Uses the local getCurrentYear below, the device's current calendar year.
        values.put("seasonId", getCurrentYear());
        values.put("competitionId", competitionId);
        values.put("matchId", matchId);
        paramsList.add(new BasicNameValuePair("StatsPar", new Gson().toJson(values)));
        paramsList.add(new BasicNameValuePair("StatsOp", "TeamCast"));
        return paramsList;
    }

    private int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    // Numbers consecutive players sharing the same position
    private void loadPosition(List<LineupPlayer> playerList) {
        // count restarts at 0 whenever a player's position differs from the previous one, so
        // positions G, D, D, D, M give 0, 0, 1, 2, 0. The first player is compared with null and
        // gets 0. Only adjacent players are grouped, so a position that reappears later starts
        // again at 0.
        int count = 0;
        String last = null;
        for (LineupPlayer player : playerList) {
            if (player.position.equals(last)) {
                count++;
            } else
                count = 0;
            last = player.position;
            player.loadPosition(count);
        }
    }
}
