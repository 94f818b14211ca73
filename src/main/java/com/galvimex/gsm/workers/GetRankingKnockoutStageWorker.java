/*
 * Fetches the knockout-stage matches of a competition, grouped under keys that the reply lists in
 * its index array. For each key, in index order, parseJson turns the matching array under flux
 * into Match objects and stores them under that key, wrapped with Parcels. It then stores the key
 * list under "Indexes". getUrl puts in the CompetitionId (-1 when absent) and a language that
 * falls back to the device language. Results go into a new bundle.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.gsm.bo.Match;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * 
 * Worker to retrieve the knockout stage matches of a competition
 */
public class GetRankingKnockoutStageWorker extends BaseJsonObjectWorker {

    private static final String GET_KNOCKOUT_STAGE = "http://www.sportsfeed.example/gsmsoccerexp/comp_knockout_stage/%s/%s.ijson";
    private static final String FLUX = "flux";
    private static final String INDEX = "index";

    private Context mContext;

    public GetRankingKnockoutStageWorker(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle data) {
        JSONArray index = null;
        JSONObject flux = null;
        Bundle b = new Bundle();
        try {
            // Both index and flux must exist, or the bundle comes back empty.
            index = json.getJSONArray(INDEX);
            flux = json.getJSONObject(FLUX);
            ArrayList<String> idx = new ArrayList<String>();
            for (int k = 0; k < index.length(); k++) {
                idx.add(index.getString(k));
            }
            // A key missing from flux throws after the earlier keys are stored, so with index
            // ["A","B"] and no "B", the bundle has "A" but no "Indexes".
            for (String key : idx) {

                ArrayList<Match> result = new ArrayList<Match>();

                JSONArray date_array = flux.getJSONArray(key);
                for (int j = 0; j < date_array.length(); j++) {
                    JSONObject match_obj = date_array.getJSONObject(j);
                    Match item = new Match(mContext, match_obj);
                    result.add(item);

                }

                // A key that appears twice in index overwrites its own entry.
                b.putParcelable(key, Parcels.wrap(result));
            }

            b.putStringArrayList("Indexes", idx);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return b;

    }

    @Override
    public String getUrl(Bundle data) {
        long compId = data.getLong("CompetitionId", -1);
        String lang;
        if (TextUtils.isEmpty(data.getString("lang")))
            lang = Locale.getDefault().getLanguage();
        else
            lang = data.getString("lang");
        return String.format(GET_KNOCKOUT_STAGE, compId, lang);
    }
}
