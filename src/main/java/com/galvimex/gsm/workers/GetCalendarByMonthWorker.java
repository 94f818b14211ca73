/*
 * Builds the URL for a team's monthly calendar and parses the reply into match lists grouped by
 * key. parseJson walks the "index" array in order, looks each key up in the "flux" object and
 * stores the wrapped Match list under that key in a nested bundle, while "Indexes" keeps the key
 * order for reading the lists back.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.gsm.RequestManagerHelper;
import com.galvimex.gsm.RequestManagerHelper.ORDER;
import com.galvimex.gsm.bo.Match;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class GetCalendarByMonthWorker extends BaseWorker {
	private static final String URL_LIST = "http://www.sportsfeed.example/gsmsoccerexp/team_monthly_calendar/%s/%s/%s/%s/%s.ijson";
	private static final String INDEX = "index";
	private static final String FLUX = "flux";
	private static final String CURRENT_INDEX = "current_index";

	private Context mContext;

	public GetCalendarByMonthWorker(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public Bundle parseJson(String json, Bundle result) {
		ArrayList<String> index = new ArrayList<String>();
		Bundle bydate = new Bundle();
		try {
			final JSONObject root = new JSONObject(json);
			final JSONArray indexes = root.optJSONArray(INDEX);
			final JSONObject feed = root.optJSONObject(FLUX);
			final int length = indexes.length();
			for (int i = 0; i < length; i++) {
				final String currentIndex = indexes.optString(i);
				index.add(currentIndex);
				final ArrayList<Match> items = new ArrayList<Match>();
				final JSONArray matches = feed.optJSONArray(currentIndex);
				for (int j = 0; j < matches.length(); j++) {
					items.add(new Match(mContext, matches.optJSONObject(j)));
				}
				// A key repeated in "index" overwrites its earlier list here but still appears
				// twice in "Indexes".
				bydate.putParcelable(currentIndex, Parcels.wrap(items));
			}
			// Read only after the loop, so a JSONException earlier leaves "Index" unset while
			// "result" and "Indexes" still hold whatever was parsed before it.
			final int currentIndex = root.getInt(CURRENT_INDEX);
			result.putInt("Index", currentIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		result.putBundle("result", bydate);
		result.putStringArrayList("Indexes", index);
		return result;
	}

	@Override
	public String getUrl(Bundle values) {
		long gsm_appId = -1L;
		long teamId = -1L;
		String lang = Locale.getDefault().getLanguage();
		int order = ORDER.ASCENDING.ordinal();
		long compId = 0L;
		// The defaults above apply only when no bundle is given; a bundle that lacks a key yields
		// 0 or null instead, except CompetitionId, which falls back to 0.
		if(values != null) {
			gsm_appId = values.getLong("GsmAppIdapp");
			teamId = values.getLong("TeamId");
			lang = values.getString("lang");
			order = values.getInt("Order");
			compId = values.getLong("CompetitionId", 0);
		}
		final String url = String.format(Locale.US, URL_LIST, gsm_appId, teamId, lang, order, compId);
		return url;
	}
}
