/*
 * Builds the URL for a competition's rounds and parses the "flux" array into CompRound objects,
 * along with the position of the current round.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.gsm.bo.CompRound;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCompRoundsListWorker extends BaseJsonObjectWorker {
	private static final String INDEX = "index";
	private static final String FLUX = "flux";
	/**
	 * Public key of the reply field that holds the current round's position.
	 */
	public static final String CURR_FLUX_IDX = "curr_flux_idx";
	private static final String URL = "http://www.sportsfeed.example/gsmsoccerexp/comp_rounds/%s/%s.ijson";

	public GetCompRoundsListWorker(Context context) {
		super(context);
	}

	@Override
	public Bundle parseJson(JSONObject jsonObject, Bundle result) {
		final Bundle bundle = new Bundle();
		try {
			final JSONArray flux = jsonObject.getJSONArray(FLUX);
			final ArrayList<CompRound> compList = new ArrayList<CompRound>();
			for (int j = 0; j < flux.length(); j++) {
				final CompRound comp = new CompRound(flux.getJSONObject(j));
				compList.add(comp);
			}
			bundle.putParcelableArrayList("result", compList);
			// optInt gives 0 when "curr_flux_idx" is absent; if "flux" fails to parse, neither key
			// is set, because the exception is thrown before this line.
			bundle.putInt("selected_index", jsonObject.optInt(CURR_FLUX_IDX));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	@Override
	public String getUrl(Bundle values) {
		// A missing CompetitionId is written into the URL as -1.
		final long compId = values.getLong("CompetitionId", -1);
		String lang = null;
		// Falls back to the device language when "lang" is absent or empty.
		if(TextUtils.isEmpty(values.getString("lang"))) {
			lang = Locale.getDefault().getLanguage();
		} else {
			lang = values.getString("lang");
		}
		return String.format(URL, compId, lang);
	}
}
