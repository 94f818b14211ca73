/*
 * Fetches the head-to-head record of the two teams in a match. getUrl reads both team ids from a
 * LiveHeader that the caller puts in the request bundle under MatchHeader. parseJson returns a new
 * bundle holding two LiveHeader entries built from the events array. The same bundle holds one
 * ConfrontationTabRow per element of the table array.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.gsm.bo.ConfrontationTabRow;
import com.galvimex.gsm.bo.LiveHeader;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLiveConfrontationWorker extends BaseWorker {

    private static final String TABLE = "table";
    private static final String EVENTS = "events";
    private static final String URL = "http://www.soccerdata.example/gsmsoccerexp/get_team_head_to_head/%d/%d/1/%s.ijson";
    private static final String FLUX = "flux";

    public GetLiveConfrontationWorker(Context pContext) {
        super(pContext);
    }

    @Override
    public Bundle parseJson(String pJson, Bundle _data) {
        // A fresh bundle is returned, so the request's own values are not passed on. On a JSON
        // error it comes back empty.
        Bundle bundle = new Bundle();
        try {
            ArrayList<LiveHeader> listHeaders = new ArrayList<>();
            ArrayList<ConfrontationTabRow> tabRows = new ArrayList<>();
            JSONObject jsonRoot = new JSONObject(pJson);
            JSONObject jsonFlux = jsonRoot.getJSONObject(FLUX);
            JSONArray events = jsonFlux.getJSONArray(EVENTS);
            JSONArray tables = jsonFlux.getJSONArray(TABLE);
            // Only the first two events are read. With fewer than two, getJSONObject throws
            // JSONException and neither list is stored.
            listHeaders.add(new LiveHeader(events.getJSONObject(0)));
            listHeaders.add(new LiveHeader(events.getJSONObject(1)));
            for (int i = 0; i < tables.length(); i++) {
                tabRows.add(new ConfrontationTabRow(tables.getJSONObject(i)));
            }
            bundle.putParcelableArrayList("MatchHeader", listHeaders);
            bundle.putParcelableArrayList("tabConfrontation", tabRows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    @Override
    public String getUrl(Bundle reqInput) {
        // The caller must supply MatchHeader. Its part_a1_id and part_b1_id fill the two %d slots,
        // with Locale.US digits.
        LiveHeader lh = reqInput.getParcelable("MatchHeader");
        return String.format(Locale.US, URL,
                             lh.part_a1_id,
                             lh.part_b1_id,
                             Locale.getDefault().getLanguage());
    }
}
