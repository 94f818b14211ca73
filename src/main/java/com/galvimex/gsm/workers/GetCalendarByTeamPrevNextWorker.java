/*
 * Builds the URL for a team's paged list of matches and parses the reply's "flux" array into Match
 * objects, wrapped with Parcels under "result".
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.gsm.bo.Match;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class GetCalendarByTeamPrevNextWorker extends BaseWorker {
	private static final String SELECTED_INDEX = "selected_index";
	private static final String INDEX = "index";
	private static final String FLUX = "flux";
	/**
	 * Positional slots in order: app id, team id, calendar period, language, page, limit.
	 */
	private static final String URL_CAL = "http://www.sportsfeed.example/gsmsoccerexp/list_matchteam/%1$d/%2$d/%3$d/%4$s/%5$d/%6$d.ijson";
	private Context mContext;

	public enum CALENDAR_PERIOD {
		PREVIOUS,
		INCOMING
	}

	public GetCalendarByTeamPrevNextWorker(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public Bundle parseJson(String json, Bundle result) {
		final ArrayList<Match> items = new ArrayList<Match>();
		try {
			final JSONObject obj = new JSONObject(json);
			final JSONArray flux = obj.optJSONArray(FLUX);
			// A reply without a "flux" array yields an empty list rather than no "result", and
			// malformed JSON does the same because the list is stored after the catch.
			if(flux != null) {
				for (int in = 0; in < flux.length(); in++) {
					items.add(new Match(mContext, flux.optJSONObject(in)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		result.putParcelable("result", Parcels.wrap(items));

		return result;
	}

	@Override
	public String getUrl(Bundle values) {
		// values must not be null; keys missing from it read as 0, and a missing "lang" reads as
		// null.
		final long gsm_appId = values.getLong("AppsId");
		final long gsm_teamId = values.getLong("TeamId");
		final int period = values.getInt("CalendarPeriod");
		final String lang = values.getString("lang");
		final int page = values.getInt("page");
		final int limit = values.getInt("limit");
		final String url = String.format(Locale.US, URL_CAL, gsm_appId, gsm_teamId, period, lang, page, limit);
		return url;
	}


}
