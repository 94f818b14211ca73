/*
 * Loads all of a team's matches for a season from a POST stats endpoint and builds a month index
 * over them. getParams sends the team id (taken from the bundle or from the team_id resource), the
 * season and the "AllTeamMatches" operation. parseJson turns each entry of MatchList into a Match
 * and wraps the list with Parceler inside a nested "result" bundle. Under "Indexes" it adds the
 * date of the first match seen in each month, using getIndexList, contain and getMonth.
 */
package com.galvimex.andbotafogo.data.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.google.gson.Gson;
import com.galvimex.andbotafogo.R;
import com.galvimex.gsm.bo.Match;
import com.galvimex.utils.Utils;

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
import org.parceler.Parcels;

public class GetCalendarByMonthWorker extends BaseJsonObjectWorker {
    /**
     * Key of the Parceler-wrapped match list inside the nested "result" bundle, not in the outer
     * parameters bundle.
     */
    public static final String CALENDAR_MATCHES = "calendar_matches";
    private static final String URL = "http://apis.footballman.com.br/StatsAPI/StatsAPI.svc/GetStats";
    /**
     * This field hides the inherited mContext. The constructor sets it, so Match parsing and
     * getParams read the context passed in here.
     */
    private Context mContext;
    private static final String MATCH_LIST = "MatchList";

    public GetCalendarByMonthWorker(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle parseJson(JSONObject jsonObject, Bundle parameters) {
        Bundle result = new Bundle();
        ArrayList<Match> matchList = new ArrayList<Match>();
        try {
            // A missing MatchList or a malformed entry throws before anything is put into
            // parameters.
            JSONArray jArray = getData(jsonObject).getJSONArray(MATCH_LIST);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject matchObject = jArray.getJSONObject(i);
                Match match = new Match(mContext, matchObject);
                matchList.add(match);
            }
            result.putParcelable(CALENDAR_MATCHES, Parcels.wrap(matchList));
        } catch (JSONException e) {
            // A missing match list or a malformed match fails the request.
            return null;
        }
        parameters.putBundle("result", result);
        // The index is built from the same list in the same order, so each index entry is the
        // dateTime of a match in the wrapped list.
        parameters.putStringArrayList("Indexes", getIndexList(matchList));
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
        // A TeamId supplied by the caller takes precedence; without one, the team_id resource is
        // sent.
        String teamId = args
                .getString("TeamId", mContext.getString(R.string.team_id));
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("teamId", teamId);
        values.put("seasonId", Utils.getCurrentYear());
        values.put("competitionId", -1);
        values.put("matchId", "");
        paramsList.add(new BasicNameValuePair("StatsPar", new Gson().toJson(values)));
        paramsList.add(new BasicNameValuePair("StatsOp", "AllTeamMatches"));
        return paramsList;
    }

    /**
     * load the index of calendar: one match date per month
     */
    private ArrayList<String> getIndexList(List<Match> matchList) {
        // Keeps the first match of each month in list order: dates of 5 Jan, 20 Jan and 3 Feb give
        // [5 Jan, 3 Feb]. Each match scans the index built so far, so the cost grows with matches
        // times months.
        ArrayList<String> result = new ArrayList<String>();
        for (Match match : matchList) {
            if (contain(match.dateTime, result))
                continue;
            result.add(match.dateTime);
        }
        return result;
    }

    /**
     * Returns true when any index date has the same month number as date. The year is not
     * compared, so March of two different years counts as one month.
     */
    private boolean contain(String date, List<String> indexList) {
        boolean result = false;
        for (String dateInIndex : indexList) {
            if (getMonth(date).equals(getMonth(dateInIndex))) {
                result = true;
                break;
            }
        }
        return result;
    }

    private String getMonth(String date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(Utils.toDate(date));

        // Calendar.MONTH is zero-based, so January yields "1" and December yields "12".
        return String.valueOf(cal.get(Calendar.MONTH) + 1);
    }
}
