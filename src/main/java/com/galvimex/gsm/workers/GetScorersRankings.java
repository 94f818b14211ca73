/*
 * Fetches the scorer ranking for a competition season and parses the reply's "flux" array into
 * Player objects, stored under "result" in a new Bundle.
 */
package com.galvimex.gsm.workers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.gsm.bo.Player;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class GetScorersRankings extends BaseJsonObjectWorker {

    /**
     * The competition id fills the first slot and the season id the second.
     */
    private static final String GET_SCORER_RANKINGS = "http://www.soccerdata.example/gsmsoccerexp/get_scorer_ranks/%1$d/%2$d.ijson";
    private static final String FLUX = "flux";

    public GetScorersRankings(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle extras) {
        final Bundle bundle = new Bundle();

        try {

            // getJSONArray throws when "flux" is missing, and getJSONObject throws on a non-object
            // element; both exceptions are caught below, so the returned Bundle then has no
            // "result" entry at all rather than a partial list.
            JSONArray ranksArray = json.getJSONArray(FLUX);
            ArrayList<Player> playerList = new ArrayList<Player>();

            for (int i = 0; i < ranksArray.length(); i++) {
                playerList.add(new Player(mContext, ranksArray.getJSONObject(i)));
            }

            bundle.putParcelableArrayList("result", playerList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bundle;
    }

    @Override
    public String getUrl(Bundle extras) {
        long seasonId = extras.getLong("SeasonId");
        long compId = extras.getLong("CompetitionId");

        // Locale.US keeps the %d ids in ASCII digits whatever the device locale; competition 3 and
        // season 45 give .../3/45.ijson, and either id defaults to 0 when absent.
        return String.format(Locale.US, GET_SCORER_RANKINGS, compId, seasonId);
    }

}
