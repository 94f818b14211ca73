/*
 * Loads per-team statistics for one match from the POST stats endpoint with the "MatchStatistics"
 * operation. getParams sends the MatchId from the bundle and the team_id resource, with season and
 * competition set to -1. parseJson passes the HomeTeamStats and AwayTeamStats objects to loadStat,
 * which turns each one's statslist of type/value entries into a MatchStats. The two results are
 * stored as "home_stats" and "away_stats".
 */
package com.galvimex.andbotafogo.data.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.foxykeep.datadroid.helpers.DataUtil;
import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.google.gson.Gson;
import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.MatchStats;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMatchStatsWorker extends BaseJsonObjectWorker {
    private static final String URL = "http://apis.footballman.com.br/StatsAPI/StatsAPI.svc/GetStats";
    private static final String TEAM_HOME_STATS = "HomeTeamStats";
    private static final String TEAM_AWAY_STATS = "AwayTeamStats";
    private static final String STATS_LIST = "statslist";

    public GetMatchStatsWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject jsonObject, Bundle parameters) {
        // The bundle is returned in every case; without data, or after a JSON error, the stats
        // keys are simply absent.
        if (hasData(jsonObject)) {
            MatchStats home, away;
            try {
                // Both sides are loaded before either is stored, so a missing AwayTeamStats object
                // leaves out home_stats as well.
                home = loadStat(getData(jsonObject).getJSONObject(TEAM_HOME_STATS));
                away = loadStat(getData(jsonObject).getJSONObject(TEAM_AWAY_STATS));
                parameters.putParcelable("home_stats", home);
                parameters.putParcelable("away_stats", away);

            } catch (JSONException e) {
            }
        }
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
        // MatchId defaults to null when the bundle lacks it; seasonId and competitionId are sent
        // as -1.
        String matchId = args.getString("MatchId", null);
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("teamId", mContext.getString(R.string.team_id));
        values.put("seasonId", -1);
        values.put("competitionId", -1);
        values.put("matchId", matchId);
        paramsList.add(new BasicNameValuePair("StatsPar", new Gson().toJson(values)));
        paramsList.add(new BasicNameValuePair("StatsOp", "MatchStatistics"));
        return paramsList;
    }

    private MatchStats loadStat(JSONObject teamStats) {
        // Fields that statslist does not report keep whatever value the no-argument MatchStats
        // constructor gives them.
        MatchStats result = new MatchStats();
        try {
            // A missing statslist or a malformed entry stops the loop; the caught error then
            // returns the fields filled so far.
            JSONArray jArray = teamStats.getJSONArray(STATS_LIST);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject stat = jArray.getJSONObject(i);
                // Entries whose type comes back null are skipped. Each recognized type sets one
                // field, so if a type appears twice the later value wins, and unknown types are
                // ignored.
                String type = DataUtil.manageString(stat, "type");
                if (type != null) {
                    // Most values are read with DataUtil.manageInt, for example won_corners into
                    // corners, fk_foul_lost into fouls and accurate_throws into throw_ins. Only
                    // possession_percentage is read as a double and cast to float, falling back to
                    // -1 when its value is missing or not a number. total_red_card and penalties
                    // are matched but set nothing.
                    if (type.equals("won_corners"))
                        result.corners = DataUtil.manageInt(stat, "value");
                    else if (type.equals("fk_foul_lost"))
                        result.fouls = DataUtil.manageInt(stat, "value");
                    else if (type.equals("total_offside"))
                        result.offsides = DataUtil.manageInt(stat, "value");
                    else if (type.equals("possession_percentage"))
                        result.possession = (float) stat.optDouble("value", -1);
                    else if (type.equals("ontarget_scoring_att"))
                        result.shots_target = DataUtil.manageInt(stat, "value");
                    else if (type.equals("att_freekick_total"))
                        result.free_kicks = DataUtil.manageInt(stat, "value");
                    else if (type.equals("goal_kicks"))
                        result.goal_kicks = DataUtil.manageInt(stat, "value");
                    else if (type.equals("hit_woodwork"))
                        result.shots_woodwork = DataUtil.manageInt(stat, "value");
                    else if (type.equals("accurate_throws"))
                        result.throw_ins = DataUtil.manageInt(stat, "value");
                    else if (type.equals("total_yel_card"))
                        result.yellow_cards = DataUtil.manageInt(stat, "value");
                    else if (type.equals("blocked_scoring_att"))
                        result.shots_blocked = DataUtil.manageInt(stat, "value");
                    else if (type.equals("shot_off_target"))
                        result.shots_wide = DataUtil.manageInt(stat, "value");
                    else if (type.equals("goals"))
                        result.goals = DataUtil.manageInt(stat, "value");
                    else if (type.equals("subs_made"))
                        result.substitutions = DataUtil.manageInt(stat, "value");
                    else if (type.equals("total_red_card"))
                    {
                    }
                    else if (type.equals("penalties"))
                    {
                    }
                }
            }
        } catch (JSONException e) {
        }
        return result;
    }
}
