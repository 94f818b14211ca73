/*
 * Loads a competition's matches grouped by gameweek. getUrl builds the request from the
 * competition id and the lang string in the request bundle. parseJson walks the index array and
 * reads each named array from flux into Match objects. Each group is stored in the request bundle
 * under its own index key, wrapped with Parceler. The ordered key list and the current gameweek
 * are stored beside the groups.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.DataUtil;
import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.gsm.bo.Match;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class GetListMatchByGameweekWorker extends BaseWorker {
    private Context mContext;

    public GetListMatchByGameweekWorker(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle parseJson(String json, Bundle reqInput) {
        JSONObject root;
        try {
            root = new JSONObject(json);
            JSONArray indexes = root.optJSONArray(INDEX);
            JSONObject flux = root.optJSONObject(FLUX);
            // The keys are kept in the server's order, so readers can fetch the groups from the
            // Indexes list in sequence.
            ArrayList<String> indexesList = new ArrayList<String>();
            int indexLength = indexes.length();
            for (int in = 0; in < indexLength; in++) {
                String singleIndex = indexes.optString(in);
                indexesList.add(singleIndex);
                ArrayList<Match> matchs = new ArrayList<Match>();
                JSONArray matchsArray = flux.optJSONArray(singleIndex);
                int matchsLength = matchsArray.length();
                for (int j = 0; j < matchsLength; j++) {
                    Match match = new Match(mContext, matchsArray.getJSONObject(j));
                    matchs.add(match);
                }
                // Parcels.wrap makes the plain list parcelable, and readers must call
                // Parcels.unwrap with the same key. Groups written before a later failure stay in
                // the bundle.
                reqInput.putParcelable(singleIndex, Parcels.wrap(matchs));
            }
            reqInput.putStringArrayList("Indexes", indexesList);
            // The server's current value is exposed under selected_index and read through
            // DataUtil.manageInt.
            reqInput.putInt("selected_index", DataUtil.manageInt(root, CURRENT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqInput;
    }

    private static final String URL_CAL = "http://www.soccerdata.example/gsmsoccerexp/list_match_by_gameweek/%s/%s/0.ijson";
    private static final String INDEX = "index";
    private static final String FLUX = "flux";
    private static final String CURRENT = "current";

    @Override
    public String getUrl(Bundle reqInput) {
        String lang = reqInput.getString("lang");
        long compId = reqInput.getLong("CompetitionId");
        // No locale is passed, so the id is formatted with the device's default locale. The
        // language comes from the caller's bundle, not from the device.
        return String.format(URL_CAL, compId, lang);
    }
}
