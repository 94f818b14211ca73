/*
 * Fetches a competition's results grouped by day and picks out one team's matches. parseJson first
 * turns every "index" key into a CompetitionResults holding that key's matches, in index order. A
 * second pass from "selected_index" to the end collects the matches where the team set in the
 * constructor is either side, and tracks whether any match on those days has been played.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.gsm.bo.CompetitionResults;
import com.galvimex.gsm.bo.Match;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class GetCalendarResultsWorker extends BaseWorker {
	private Context mContext;
	private static final String INDEX = "index";
	private static final String FLUX = "flux";
	private String mGsmTeamId;

	private static final String URL_CALENDAR = "http://www.sportsfeed.example/gsmsoccerexp/get_results_by_comp_order_days/%d/1/%s.ijson";

	/**
	 * The team id is kept as a String and compared with equals against each match's two side ids.
	 */
	public GetCalendarResultsWorker(Context context, String gsm_team_id) {
		super(context);
		mContext = context;
		mGsmTeamId = gsm_team_id;
	}

	@Override
	public Bundle parseJson(String json, Bundle result) {
		ArrayList<Match> matchsOfTheTeam = new ArrayList<Match>();
		ArrayList<CompetitionResults> items = new ArrayList<CompetitionResults>();
		ArrayList<String> matchIds = new ArrayList<String>();
		try {
			JSONObject root = new JSONObject(json);
			// A missing "selected_index", "index" or "flux", or a day missing from flux, aborts
			// parsing before anything is put into result.
			int selected_index = root.getInt("selected_index");

			JSONArray indexes = root.getJSONArray(INDEX);
			JSONObject flux = root.getJSONObject(FLUX);

			int indexLength = indexes.length();
			for (int in = 0; in < indexLength; in++) {
				final String singleIndex = indexes.optString(in);
				ArrayList<Match> matchOfcompetition = new ArrayList<Match>();
				// A match entry that is not a JSON object also aborts the whole parse.
				final JSONArray indexArray = flux.getJSONArray(singleIndex);
				int matchsLength = indexArray.length();
				for (int j = 0; j < matchsLength; j++) {
					final Match match = new Match(mContext, indexArray.getJSONObject(j));
					matchOfcompetition.add(match);
				}
				final CompetitionResults comByDay = new CompetitionResults(singleIndex, matchOfcompetition);
				items.add(comByDay);
			}

			boolean hasNoGamePlayed = true;
			// Days before selected_index are skipped, so "teamMatchs" and "matchsIds" cover only
			// the selected day and the days after it.
			for (int in = selected_index; in < items.size(); in++) {
				CompetitionResults competitionResult = items.get(in);
				for(Match match : competitionResult.competitions) {
					if (match.part_a1_id.equals(mGsmTeamId) || match.part_b1_id.equals(mGsmTeamId)) {
						matchsOfTheTeam.add(match);
						matchIds.add(match.id);
					}
					if(match.fk_status_id == Match.STATUS_PLAYED) {
						hasNoGamePlayed = false;
					}
				}
			}

			result.putParcelableArrayList("result", items);

			// Copied in list order, so matchsIds[i] is the id of the i-th match in "teamMatchs".
			final String[] matchsIds = new String[matchIds.size()];
			for (int i = 0; i < matchIds.size(); i++) {
				matchsIds[i] = matchIds.get(i);
			}

			result.putStringArray("matchsIds", matchsIds);
			result.putParcelable("teamMatchs", Parcels.wrap(matchsOfTheTeam));

			// Example: selected_index 3 with no played match on day 3 or later stores 2, stepping
			// back one day.
			if(hasNoGamePlayed) {
				selected_index--;
			}
			result.putInt("selected_index", selected_index);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * values must not be null; Locale.UK only affects how the %d competition id is formatted, the
	 * language segment is the device default and the 1 is fixed in the path.
	 */
	@Override
	public String getUrl(Bundle values) {
		/*Request params*/
		final long compId = values.getLong("CompetitionId");
		/*Request url*/
		final String url = String.format(Locale.UK, URL_CALENDAR, compId, Locale.getDefault().getLanguage());
		return url;
	}
}
