/*
 * Builds the URL that lists an app's competitions and parses the reply's "flux" array into
 * CompetitionsByApps objects stored under "result".
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.gsm.bo.CompetitionsByApps;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCalendarListWorker extends BaseWorker {
	private static final String FLUX = "flux";
	private static final String URL_LIST = "http://www.sportsfeed.example/gsmsoccerexp/list_pref_comp_by_apps/%d/%s.ijson";

	public GetCalendarListWorker(Context context) {
		super(context);
	}

	@Override
	public Bundle parseJson(String json, Bundle result) {
		final ArrayList<CompetitionsByApps> items = new ArrayList<CompetitionsByApps>();
		try {
			final JSONObject obj = new JSONObject(json);
			final JSONArray flux = obj.optJSONArray(FLUX);
			// A missing "flux" gives an empty list, while malformed JSON stores null under
			// "result", so callers can tell the two cases apart.
			final int length = flux != null ? flux.length() : 0;
			for (int i = 0; i < length; i++) {
				final CompetitionsByApps comp = new CompetitionsByApps(flux.optJSONObject(i));
				items.add(comp);
			}
			result.putParcelableArrayList("result", items);
		} catch (JSONException e) {
			e.printStackTrace();
			result.putParcelableArrayList("result", null);
		}
		return result;
	}

	@Override
	public String getUrl(Bundle values) {
		// Without a bundle the app id goes into the URL as -1; the language always comes from the
		// device's default locale, never from the bundle.
		int gsm_appId = -1;
		if(values != null) {
			gsm_appId = values.getInt("GsmAppIdapp");
		}
		final String url = String.format(Locale.US, URL_LIST, gsm_appId, Locale.getDefault().getLanguage());
		return url;
	}
}
