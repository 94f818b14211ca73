/*
 * Requests a competition's match list from a stats service by POST and reads its "MatchList" into
 * Match objects. getParams adds a JSON filter and an operation name to the base parameter list.
 * parseJson fills the passed-in bundle only when the hasData and isValid checks both pass.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.google.gson.Gson;
import com.galvimex.gsm.bo.Match;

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

public class GetGroupRankingWorker extends BaseJsonObjectWorker {

	private static final String URL = "http://apis.statsprovider.example/StatsAPI/StatsAPI.svc/GetStats";

	private static final String MATCH_LIST = "MatchList";

	private final Context context;

	public GetGroupRankingWorker(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public Bundle parseJson(JSONObject jsonObject, Bundle bundle) {
		// A reply that fails either check, or any JSONException inside, returns the bundle without
		// "Match_List"; the exception is dropped without logging.
		if (hasData(jsonObject) && isValid(jsonObject)) {
			try {
				final ArrayList<Match> matchList = new ArrayList<Match>();
				final JSONArray jsonArray = getData(jsonObject).getJSONArray(MATCH_LIST);
				for (int i = 0; i < jsonArray.length(); i++) {
					matchList.add(new Match(context, jsonArray.getJSONObject(i)));
				}
				bundle.putParcelableArrayList("Match_List", matchList);
			} catch (JSONException e) {
			}
		}
		return bundle;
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
	public List<Header> getHeaders(String url, Bundle params, List<NameValuePair> paramsList) {
		return getHeaderList();
	}

	@Override
	public List<NameValuePair> getParams(Bundle values) {
		final List<NameValuePair> paramsList = getParamList();
		// A missing CompetitionId is sent as 0.
		final long competitionId = values.getLong("CompetitionId", 0);
		// Gson writes this map as one JSON object, with the ids as numbers and the empty strings
		// as ""; a HashMap gives no fixed key order.
		final Map<String, Object> filter = new HashMap<String, Object>();
		filter.put("teamId", "");
		// The season sent is the current calendar year from the device clock, in its default time
		// zone.
		filter.put("seasonId", getCurrentYear());
		filter.put("competitionId", competitionId);
		filter.put("matchId", "");
		paramsList.add(new BasicNameValuePair("StatsPar", new Gson().toJson(filter)));
		paramsList.add(new BasicNameValuePair("StatsOp", "CompetitionMatches"));
		return paramsList;
	}

	private int getCurrentYear() {
		final Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR);
	}
}
