/*
 * Builds the URL for a competition season's booking rankings and parses the "flux" array into
 * Player objects.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.gsm.bo.Player;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCardsRankings extends BaseJsonObjectWorker {
	private static final String GET_CARDS_RANKINGS = "http://www.sportsfeed.example/gsmsoccerexp/get_booking_ranks/%s/%s.ijson";
	private static final String FLUX = "flux";

	public GetCardsRankings(Context context) {
		super(context);
	}

	@Override
	public Bundle parseJson(JSONObject jsonObject, Bundle result) {
		// A fresh bundle is returned instead of the passed-in result, and it holds no "result"
		// when "flux" is missing or any entry is not an object.
		final Bundle bundle = new Bundle();
		JSONArray flux;
		try {
			flux = jsonObject.getJSONArray(FLUX);
			final ArrayList<Player> cardsRankings = new ArrayList<Player>();
			for (int i = 0; i < flux.length(); i++) {
				cardsRankings.add(new Player(mContext, flux.getJSONObject(i)));
			}
			bundle.putParcelableArrayList("result", cardsRankings);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	@Override
	public String getUrl(Bundle values) {
		final long seasonId = values.getLong("SeasonId");
		final long compId = values.getLong("CompetitionId");
		// The values are read season first, but the path takes the competition id first, then the
		// season id.
		return String.format(GET_CARDS_RANKINGS, compId, seasonId);

	}
}
