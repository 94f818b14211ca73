/*
 * Fetches one match sheet head by MatchId and parses its flux object into a Match, stored
 * Parceler-wrapped under result in the request bundle.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.gsm.bo.Match;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class GetMatchHeaderWorker extends BaseWorker {
    /**
     * %1$d takes the match id, which getUrl formats with Locale.US.
     */
    private final String URL = "http://www.soccerdata.example/gsmsoccerexp/gremio_match_sheet_head/%1$d.ijson";
    private final String FEED_KEY = "flux";
    private Context mContext;

    public GetMatchHeaderWorker(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle parseJson(String json, Bundle reqInput) {
        JSONObject result;
        try {
            result = new JSONObject(json);
            // optJSONObject gives null when flux is missing, so the Match constructor receives
            // null in that case.
            Match match = new Match(mContext, result.optJSONObject(FEED_KEY));
            // Readers must call Parcels.unwrap on result to get the Match back.
            reqInput.putParcelable("result", Parcels.wrap(match));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqInput;
    }

    @Override
    public String getUrl(Bundle reqInput) {
        return String.format(Locale.US, URL, reqInput.getLong("MatchId"));
    }

}
