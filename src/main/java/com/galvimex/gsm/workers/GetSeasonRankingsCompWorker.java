/*
 * Requests a competition's season standings and parses them into Ranking lists keyed by the group
 * names in the reply's "index" array. Each key's array under "flux" becomes an ArrayList of
 * Ranking stored under that key, with the key order under "Indexes". Results are written into the
 * caller's extras Bundle, which is returned, so the request parameters travel back with them.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.gsm.bo.Ranking;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSeasonRankingsCompWorker extends BaseWorker {

	private static final String URL_RANKING = "http://www.soccerdata.example/gsmsoccerexp/get_season_ranks_comp/%s/%s/%s/%s/%s/%s/%s.ijson";
    private final static String FLUX = "flux";
    private final static String INDEX = "index";

    /**
     * getUrl sends the "rankType" extra plus one, so a caller passing an ordinal of this enum gets
     * 1 for GENERAL, 2 for HOME and 3 for AWAY.
     */
    public enum RANK_TYPE {
        GENERAL, HOME, AWAY
    };
	
	public GetSeasonRankingsCompWorker(Context context) {
		super(context);
	}

	@Override
	public Bundle parseJson(String json, Bundle extras) {
        ArrayList<String> indexList = new ArrayList<String>();

		try {
			// A malformed body makes this constructor throw; the catch below then returns extras
			// with no result entries added.
			JSONObject result = new JSONObject(json);
			JSONObject flux = result.optJSONObject(FLUX);
            JSONArray indexes = result.optJSONArray(INDEX);

            if (indexes != null && indexes.length() > 0){
                for (int i = 0; i < indexes.length(); i++)
                    indexList.add(indexes.optString(i));
            }

            // "Indexes" is stored before the lists are parsed, so if a later JSONException stops
            // parsing, the key list is present while some of its lists are not.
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
		long compId = extras.getLong("CompetitionId", 0);
		int fullScore = extras.getBoolean("FullScore") ? 1 : 0;
		long seasonId = extras.getLong("SeasonId", 0);
        int onlyMyTeam = extras.getBoolean("OnlyMyTeam") ? 1 : 0;
        String lang = extras.getString("lang");
		// The fallback is Locale.toString(), which can carry a region such as "fr_FR", not only
		// the language code that some of the other workers send.
		lang = lang == null ? Locale.getDefault().toString() : lang;

        // Path slots in order are competition, rank type plus one, full-score flag, season, a
        // fixed 0, language and only-my-team flag; competition 8, rankType 1, FullScore true,
        // season 120, "en" and OnlyMyTeam false give 8/2/1/120/0/en/0.ijson.
        return String.format(URL_RANKING, compId, type + 1, fullScore, seasonId, 0, lang, onlyMyTeam);
	}

}
