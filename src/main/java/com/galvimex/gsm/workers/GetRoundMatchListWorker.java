/*
 * Builds the request URL for one round's matches and turns the JSON reply into a Bundle. The
 * reply's "index" array lists keys, and for each key the array of the same name under "flux"
 * becomes a list of Match objects. Each list is stored in the Bundle under its own key, wrapped
 * with Parceler. The ordered key list is saved under "Indexes" so a reader can fetch the lists in
 * reply order.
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
import org.json.JSONObject;
import org.parceler.Parcels;

public class GetRoundMatchListWorker extends BaseJsonObjectWorker {

    private Context mContext;

    public final static String CURR_FLUX_IDX = "curr_flux_idx";
    private final static String URL = "http://www.soccerdata.example/gsmsoccerexp/get_round_match_list/%s/%s/%s.ijson";
    private final static String FLUX = "flux";
    private final static String INDEX = "index";

    public GetRoundMatchListWorker(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle extras) {
        Bundle bundle = new Bundle();

        // optJSONArray gives null when "index" is absent or not an array; the guard then leaves
        // the key list empty, so flux is never read and only an empty "Indexes" is stored.
        JSONArray jsonIndexes = json.optJSONArray(INDEX);
        ArrayList<String> indexesList = new ArrayList<String>();

        if (jsonIndexes != null && jsonIndexes.length() != 0) {
            for (int i = 0; i < jsonIndexes.length(); i++) {
                indexesList.add(jsonIndexes.optString(i));
            }
        }

        JSONObject flux = json.optJSONObject(FLUX);
        JSONArray matchs;

        for (String index : indexesList) {
            matchs = flux.optJSONArray(index);
            ArrayList<Match> matchsList = new ArrayList<Match>();
            for (int i = 0; i < matchs.length(); i++) {
                matchsList.add(new Match(mContext, matchs.optJSONObject(i)));
            }
            // Parcels.wrap turns the list into a Parcelable, so readers must unwrap it with
            // Parcels.unwrap rather than read it as a plain list.
            bundle.putParcelable(index, Parcels.wrap(matchsList));
        }
        bundle.putStringArrayList("Indexes", indexesList);
        return bundle;
    }

    @Override
    public String getUrl(Bundle extras) {
        // Missing extras fall back to -1 for the competition and 0 for the gameweek, and an empty
        // or absent "lang" uses the device language code; competition 8, gameweek 12 and "en" give
        // the path 8/12/en.ijson.
        long compId = extras.getLong("CompetitionId", -1);
        int gameweek = extras.getInt("GameWeek", 0);
        String lang = TextUtils.isEmpty(extras.getString("lang")) ? Locale.getDefault().getLanguage() : extras.getString("lang");

        return String.format(URL, compId, gameweek, lang);
    }
}
