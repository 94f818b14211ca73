/*
 * Fetches the header of a single match sheet and parses its flux object into a LiveHeader, stored
 * under result in the request bundle. getUrl needs MatchId and uses the device language.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.gsm.bo.LiveHeader;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLiveHeaderWorker extends BaseWorker {
    private static final String FLUX = "flux";

    private static final String URL = "http://www.soccerdata.example/gsmsoccerexp/get_match_sheet_head/%d/%s.ijson";

    public GetLiveHeaderWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(String json, Bundle reqInput) {
        JSONObject root;
        try {
            root = new JSONObject(json);
            JSONObject flux = root.optJSONObject(FLUX);
            LiveHeader header = new LiveHeader(flux);
            reqInput.putParcelable("result", header);
        } catch (JSONException e) {
            // On a parse error, result is set to null explicitly, so readers find the key present
            // but holding no header.
            reqInput.putParcelable("result", null);
            e.printStackTrace();
        }
        return reqInput;
    }

    @Override
    public String getUrl(Bundle reqInput) {
        // A missing MatchId puts -1 in the request path, and Locale.UK keeps its digits in ASCII.
        long id = reqInput.getLong("MatchId", -1);
        String urlStr = String.format(Locale.UK, URL, id, Locale.getDefault().getLanguage());
        return urlStr;
    }
}
