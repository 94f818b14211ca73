/*
 * Asks a stats service for a competition's standings table by POST, with operation
 * CompetitionTable. getParams sends the bundle's CompetitionId (0 when absent) and the current
 * calendar year as the season, leaving team and match empty. parseJson runs only when the base
 * class's hasData and isValid both accept the reply. It then turns each element of
 * CompetitionStandings into a Ranking and stores the list under "Ranking" in the request bundle.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.google.gson.Gson;
import com.galvimex.gsm.bo.Ranking;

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

public class GetRankingWorker extends BaseJsonObjectWorker {

    private static final String URL = "http://apis.statsprovider.example/StatsAPI/StatsAPI.svc/GetStats";
    private static final String COMPETITION_STANDING = "CompetitionStandings";

    public enum RANK_TYPE {
        GENERAL, HOME, AWAY
    }

    public GetRankingWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject jsonObject, Bundle data) {
        if (hasData(jsonObject) && isValid(jsonObject)) {
            try {
                ArrayList<Ranking> dataList = new ArrayList<Ranking>();
                JSONObject jsonData = getData(jsonObject);
                // A missing array or a bad element throws before the put, so no partial list is
                // ever stored.
                JSONArray jsonArray = jsonData.getJSONArray(COMPETITION_STANDING);
                for (int i = 0; i < jsonArray.length(); i++ ) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    dataList.add(new Ranking(json));
                }
                data.putParcelableArrayList("Ranking", dataList);
            } catch (JSONException e) {
            }
        }
        return data;
    }

    @Override
    protected CommunicationHelper.REQUEST_TYPE getRequestType() {
        return CommunicationHelper.REQUEST_TYPE.POST;
    }

    @Override
    public String getUrl(Bundle data) {
        return URL;
    }

    @Override
    public List<Header> getHeaders(String url, Bundle data, List<NameValuePair> params) {
        return getHeaderList();
    }

    @Override
    public List<NameValuePair> getParams(Bundle data) {
        List<NameValuePair> params = getParamList();
        long competitionId = data.getLong("CompetitionId", 0);
        Map<String, Object> statsPar = new HashMap<String, Object>();
        statsPar.put("teamId", "");
        // The season is the device's current year, not a value from the bundle.
        statsPar.put("seasonId", getCurrentYear());
        statsPar.put("competitionId", competitionId);
        statsPar.put("matchId", "");
        params.add(new BasicNameValuePair("StatsPar", new Gson().toJson(statsPar)));
        params.add(new BasicNameValuePair("StatsOp", "CompetitionTable"));
        return params;
    }

    private int getCurrentYear() {
        // Calendar.getInstance uses the default time zone, so near new year the value follows the
        // device's local date.
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
