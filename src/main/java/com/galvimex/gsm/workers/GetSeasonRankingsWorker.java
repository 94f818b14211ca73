/*
 * Requests a season's standings by season id alone and parses them into Ranking lists keyed by the
 * group names in the reply's "index" array. Each list and the ordered "Indexes" key list are added
 * to the caller's extras Bundle, which is returned so the request parameters stay with the
 * results. The parsing steps are the same as in GetSeasonRankingsCompWorker; only the URL and its
 * inputs differ.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.gsm.bo.Ranking;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSeasonRankingsWorker extends BaseWorker {

	private static final String URL_RANKING = "http://www.soccerdata.example/gsmsoccerexp/get_season_ranks/%s/%s/%s.ijson";
    private final static String FLUX = "flux";
    private final static String INDEX = "index";

    public enum RANK_TYPE {
        GENERAL, HOME, AWAY
    };
	
	public GetSeasonRankingsWorker(Context context) {
		super(context);
	}

	@Override
	public Bundle parseJson(String json, Bundle extras) {
        ArrayList<String> indexList = new ArrayList<String>();

		try {
			JSONObject result = new JSONObject(json);
			JSONObject flux = result.optJSONObject(FLUX);
            // When "index" is absent, the key list stays empty, so only an empty "Indexes" is
            // added and flux is never read.
            JSONArray indexes = result.optJSONArray(INDEX);

            if (indexes != null && indexes.length() > 0){
                for (int i = 0; i < indexes.length(); i++)
                    indexList.add(indexes.optString(i));
            }

            extras.putStringArrayList("Indexes", indexList);

			for (String index : indexList) {
                JSONArray rankingsArray = flux.optJSONArray(index);
                ArrayList<Ranking> rankings = new ArrayList<Ranking>();

                for (int i = 0; i < rankingsArray.length(); i++) {
                    Ranking item = new Ranking(rankingsArray.optJSONObject(i));
                    rankings.add(item);
                }

                extras.putParcelableArrayList(index, rankings);
            }

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return extras;
	}

	@Override
	public String getUrl(Bundle extras) {
        int type = extras.getInt("rankType", 0);
		long seasonId = extras.getLong("SeasonId", 0);
		int fullScore = extras.getBoolean("FullScore") ? 1 : 0;

        // rankType is sent plus one and FullScore as 1 or 0, with the season defaulting to 0;
        // season 120, rankType 2 and FullScore false give 120/3/0.ijson.
        return String.format(URL_RANKING, seasonId, type + 1, fullScore);
	}

}
