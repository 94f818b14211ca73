/*
 * Loads the current live match list for an app. It extends BaseJsonObjectWorker, so parseJson
 * receives an already parsed JSONObject instead of a string. The index array names the groups in
 * order. Each group under flux becomes a Parceler-wrapped list of Match in a new bundle, stored
 * under its own key, and the key list is stored under Indexes. getUrl fills the app id and
 * language from the request bundle.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.gsm.bo.Match;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class GetLiveMatchsListWorker extends BaseJsonObjectWorker {
    private static final String FLUX = "flux";
    private static final String INDEX = "index";
    /**
     * Passed to each Match built from the feed.
     */
    private Context mContext;

    public GetLiveMatchsListWorker(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle parseJson(JSONObject jsonObject, Bundle reqInput) {
        // Output goes into a new bundle rather than reqInput, so request values such as lang are
        // not returned to the caller.
        Bundle reqOut = new Bundle();
        try {
            JSONArray indexes = jsonObject.getJSONArray(INDEX);
            JSONObject flux = jsonObject.getJSONObject(FLUX);

            ArrayList<String> indexList = new ArrayList<String>();
            // All keys are collected before any group is read. Indexes is stored only after every
            // group parses, so a missing group array drops the key list. Groups already written
            // stay in the bundle under their keys.
            for (int i = 0; i < indexes.length(); i++) {
                indexList.add(indexes.getString(i));
            }
            for (String index : indexList) {
                ArrayList<Match> result = new ArrayList<Match>();
                // getJSONArray throws when an index key has no array under flux. That ends the
                // loop for the remaining keys.
                JSONArray array = flux.getJSONArray(index);
                for (int j = 0; j < array.length(); j++) {
                    Match match = new Match(mContext, array.getJSONObject(j));
                    result.add(match);
                }
                // Parcels.wrap makes the list parcelable, and readers need Parcels.unwrap with the
                // same key, taken from the Indexes list.
                reqOut.putParcelable(index, Parcels.wrap(result));
            }
            reqOut.putStringArrayList("Indexes", indexList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return reqOut;
    }

    private static final String GET_CURRENT_LIVE = "http://www.soccerdata.example/gsmsoccerexp/get_live_match_list/%1$s/%2$s.ijson";
    private static final String result = "{\"index\":[\"live\",\"upcoming\"],\"flux\":{\"live\":[{\"id\":\"460\",\"fk_status_id\":\"6\",\"datetime_utc\":\"1341360000\",\"is_live\":true,\"part_a1_name\":\"Guarani\",\"part_b1_name\":\"Ipatinga\",\"part_a1_id\":\"27\",\"part_b1_id\":\"34\",\"full_score_a\":0,\"full_score_b\":3,\"winner_id\":null,\"winner_status\":null,\"a1_has_pic\":true,\"b1_has_pic\":true,\"event_period\":null,\"minutes\":42,\"minutes_extra\":null,\"comp_name\":\"Serie B\",\"season_name\":\"2012\"},{\"id\":\"23184\",\"fk_status_id\":\"6\",\"datetime_utc\":\"1341360000\",\"is_live\":true,\"part_a1_name\":\"Vitoria\",\"part_b1_name\":\"Athletico-PR\",\"part_a1_id\":\"27\",\"part_b1_id\":\"34\",\"full_score_a\":1,\"full_score_b\":1,\"winner_id\":null,\"winner_status\":null,\"a1_has_pic\":true,\"b1_has_pic\":true,\"event_period\":null,\"minutes\":32,\"minutes_extra\":null,\"comp_name\":\"Serie B\",\"season_name\":\"2013\"},{\"id\":\"23176\",\"fk_status_id\":\"6\",\"datetime_utc\":\"1341360000\",\"is_live\":true,\"part_a1_name\":\"Ponte presa\",\"part_b1_name\":\"Athletico-Pr\",\"part_a1_id\":\"27\",\"part_b1_id\":\"34\",\"full_score_a\":1,\"full_score_b\":4,\"winner_id\":null,\"winner_status\":null,\"a1_has_pic\":true,\"b1_has_pic\":true,\"event_period\":null,\"minutes\":67,\"minutes_extra\":null,\"comp_name\":\"Serie B\",\"season_name\":\"2013\"}],\"upcoming\":[{\"id\":\"461\",\"fk_status_id\":\"1\",\"datetime_utc\":\"1341360000\",\"is_live\":false,\"part_a1_name\":\"Guaratinguetá\",\"part_b1_name\":\"São Caetano\",\"part_a1_id\":\"40\",\"part_b1_id\":\"25\",\"full_score_a\":null,\"full_score_b\":null,\"winner_id\":null,\"winner_status\":null,\"a1_has_pic\":true,\"b1_has_pic\":true,\"event_period\":null,\"minutes\":null,\"minutes_extra\":null,\"comp_name\":\"Serie B\",\"season_name\":\"2012\"}]},\"Iphone\":null}";

    @Override
    public String getUrl(Bundle reqInput) {
        String lang = reqInput.getString("lang");
        long appId = reqInput.getLong("AppsId");
        // The positional %1$s and %2$s put appId first and lang second. The long appId goes
        // through %s, so it is written by its toString. A missing AppsId gives 0.
        return String.format(GET_CURRENT_LIVE, appId, lang);
    }
}
