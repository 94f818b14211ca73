/*
 * Requests the team's competitions from the POST stats endpoint with the "Competitions" operation
 * and keeps only those whose season equals the value sent as seasonId. getParams builds the
 * request body as a Gson-serialized StatsPar map plus StatsOp. parseJson reads competitionsList
 * and puts the filtered list under "result".
 */
package com.galvimex.andbotafogo.data.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.google.gson.Gson;
import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.Competition;
import com.galvimex.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCompetitionsWorker extends BaseJsonObjectWorker {
    private static final String COMPETITION_LIST = "competitionsList";
    private static final String URL = "http://apis.footballman.com.br/StatsAPI/StatsAPI.svc/GetStats";

    public GetCompetitionsWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject jsonObject, Bundle parameters) {
        try {
            // Without data, the bundle is returned as given with no "result" key, which differs
            // from the null returned on a JSON error.
            if (hasData(jsonObject)) {
                ArrayList<Competition> competitions = new ArrayList<Competition>();
                JSONArray jArray = getData(jsonObject).getJSONArray(COMPETITION_LIST);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject competitionObject = jArray.getJSONObject(i);
                    Competition competition = new Competition(competitionObject);
                    // This is the same Utils.getCurrentYear value that getParams sends as
                    // seasonId. Any entry whose seasonId differs is dropped, even though the
                    // server returned it.
                    if (competition.seasonId == Utils.getCurrentYear()) {
                        competitions.add(competition);
                    }
                }
                parameters.putParcelableArrayList("result", competitions);
            }
        } catch (JSONException e) {
            // Any JSON error, including a missing competitionsList, makes the whole result null
            // rather than a partial list.
            parameters = null;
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
        // A TeamId supplied by the caller takes precedence; otherwise the team_id resource is
        // sent.
        String teamId = args
                .getString("TeamId", mContext.getString(R.string.team_id));
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("teamId", teamId);
        values.put("seasonId", Utils.getCurrentYear());
        values.put("competitionId", -1);
        values.put("matchId", "");
        // Gson turns the map into one JSON string sent as the StatsPar form field; competitionId
        // -1 and the empty matchId are passed through as they are.
        paramsList.add(new BasicNameValuePair("StatsPar", new Gson().toJson(values)));
        paramsList.add(new BasicNameValuePair("StatsOp", "Competitions"));
        return paramsList;
    }
}
