/*
 * Asks a stats service for the live score of one match and copies it into the request bundle.
 * getParams builds a POST body with operation MatchRTResult and a StatsPar JSON string whose only
 * real filter is the match id taken from "uID". parseJson reads homeScore and awayScore from the
 * base class's getData envelope, only when hasData reports data. When the envelope is missing or
 * either score is absent, the bundle comes back without either score key.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMatchResultWorker extends BaseJsonObjectWorker {

    private static final String URL = "http://apis.statsprovider.example/StatsAPI/StatsAPI.svc/GetStats";

    private static final String TAG = GetMatchResultWorker.class.getSimpleName();

    public GetMatchResultWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle data) {
        if (hasData(json)) {
            JSONObject jsonData = getData(json);
            try {
                int homeScore = jsonData.getInt("homeScore");
                int awayScore = jsonData.getInt("awayScore");
                // The service's -1 is turned into 0, so {homeScore: -1, awayScore: 2} is stored as
                // 0 and 2.
                if (homeScore == -1) homeScore = 0;
                if (awayScore == -1) awayScore = 0;
                // Both puts come after both reads, so a missing awayScore stops homeScore from
                // being stored as well.
                data.putInt("homeScore", homeScore);
                data.putInt("awayScore", awayScore);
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
        // No per-request headers; the base class's default list is sent.
        return getHeaderList();
    }

    @Override
    public List<NameValuePair> getParams(Bundle data) {

        List<NameValuePair> params = getParamList();
        // Gson turns the map into one JSON string sent as a single form field.
        Map<String, Object> statsPar = new HashMap<String, Object>();
        statsPar.put("teamId", "");
        // The -1 values and the empty teamId leave matchId as the only key that narrows the query.
        statsPar.put("seasonId", -1);
        statsPar.put("competitionId", -1);
        statsPar.put("matchId", data.getString("uID"));
        params.add(new BasicNameValuePair("StatsPar", new Gson().toJson(statsPar)));
        params.add(new BasicNameValuePair("StatsOp", "MatchRTResult"));
        return params;
    }
}
