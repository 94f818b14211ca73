/*
 * Fetches the lineup sheet of one match and groups its players by team. getUrl puts the MatchId
 * (-1 when absent) and the device language into the URL. parseJson walks the rows of flux.Lineup,
 * each holding a t1 player and a t2 player, and collects every Player in row order under "result".
 * It then stores, under each distinct team id other than -1 written as a decimal string, the
 * players of that team. The output goes into a new bundle, and "Indexes" is always an empty list.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.gsm.bo.Player;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get players team list on compo
 */
public class GetMatchTeamMemberWorker extends BaseWorker {
    private static final String URL_COMPO = "http://www.sportsfeed.example/gsmsoccerexp/match_sheet_lineup/%d/%s.ijson"; // matchid,
    // language

    private static final String FLUX = "flux";
    private static final String LINEUP = "Lineup";
    private static final String PLAYERS = "players";
    private static final String TEAM1 = "t1";
    private static final String TEAM2 = "t2";
    private static final String INDEX = "index";

    public GetMatchTeamMemberWorker(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Bundle data) {
        long matchId = data.getLong("MatchId", -1);

        // Language comes from the device locale; a "lang" entry in the bundle is not read.
        return String.format(Locale.US, URL_COMPO, matchId, Locale.getDefault().getLanguage());
    }

    @Override
    public Bundle parseJson(String json, Bundle data) {
        Bundle b = new Bundle();
        ArrayList<String> indexesList = new ArrayList<String>();
        try {
            JSONArray array;
            JSONObject obj = new JSONObject(json);
            // getJSONObject and getJSONArray throw when flux or Lineup is missing, so parsing ends
            // in the catch with an empty bundle.
            array = obj.getJSONObject(FLUX).getJSONArray(LINEUP);
            if (array != null) {
                ArrayList<Long> teamsId = new ArrayList<Long>();
                ArrayList<Player> players = new ArrayList<Player>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject row = array.getJSONObject(i);
                    JSONObject player_h = row.optJSONObject(TEAM1);
                    Player player = new Player(mContext, player_h);
                    players.add(player);
                    // teamsId keeps first-seen order and skips duplicates and -1; rows whose
                    // players are on teams 12 and 34 give [12, 34].
                    if (!teamsId.contains(player.fk_team_id) && player.fk_team_id != -1) {
                        teamsId.add(player.fk_team_id);
                    }
                    JSONObject player_a = row.optJSONObject(TEAM2);
                    Player player2 = new Player(mContext, player_a);
                    players.add(player2);
                    if (!teamsId.contains(player2.fk_team_id) && player2.fk_team_id != -1) {
                        teamsId.add(player2.fk_team_id);
                    }
                }
                // Players whose team id is -1 stay in this list but appear in no per-team list.
                b.putParcelableArrayList("result", players);// all players for the match

                // Each team id scans the whole player list, and its list is stored under the id's
                // decimal string, such as "12".
                for (long id : teamsId) {
                    if(id != -1) {
                        ArrayList<Player> playersList = new ArrayList<Player>();
                        for (Player player : players) {
                            if (player.fk_team_id == id) {
                                playersList.add(player);
                            }
                        }
                        b.putParcelableArrayList(String.valueOf(id), playersList); // split players
                    }
                }
            }
            b.putStringArrayList("Indexes", indexesList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return b;
    }
}
