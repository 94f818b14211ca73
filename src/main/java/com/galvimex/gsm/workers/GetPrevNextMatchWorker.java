/*
 * Fetches the previous and next match of one team. getUrl uses the "TeamId" string from the bundle
 * or, failing that, the team id resource, plus the application id resource and the device
 * language. parseJson adds a Match for prev and then one for next, each only when present, and
 * stores the list under "result" wrapped with Parcels. The list can hold zero, one or two matches,
 * so position alone does not tell prev from next: with only next present, it is at index 0.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.gsm.R;
import com.galvimex.gsm.bo.Match;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Worker to retrieve next and previous match for a given team
 */
public class GetPrevNextMatchWorker extends BaseJsonObjectWorker {
    private static final String FLUX = "flux";
    private static final String PREV = "prev";
    private static final String NEXT = "next";

    private String url = "http://sportsfeed.example/gsmsoccerexp/get_prevnextmatch_by_team/%s/%s/%s.ijson"; // TeamId,
    // ApplicationID,
    // lang

    private Context mContext;

    public GetPrevNextMatchWorker(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle data) {
        ArrayList<Match> items = new ArrayList<Match>();
        JSONObject prevNextRootObj = json.optJSONObject(FLUX);

        if (null != prevNextRootObj) {

            // optJSONObject gives null for a missing or non-object value, so that side is left
            // out.
            if (null != prevNextRootObj.optJSONObject(PREV)) {
                Match match = new Match(mContext, prevNextRootObj.optJSONObject(PREV));
                items.add(match);
            }
            if (null != prevNextRootObj.optJSONObject(NEXT)) {
                Match match2 = new Match(mContext, prevNextRootObj.optJSONObject(NEXT));
                items.add(match2);
            }

        }

        data.putParcelable("result", Parcels.wrap(items));

        return data;
    }

    @Override
    public String getUrl(Bundle data) {

        String teamId;
        // A TeamId stored as a long is not returned by getString, so the resource id is used
        // instead.
        if (data.getString("TeamId") != null) {
            teamId = data.getString("TeamId");
        } else {
            teamId = mContext.getString(R.string.team_id);
        }
        String link = String.format(Locale.US, url, teamId, mContext.getString(R.string.application_id), Locale.getDefault().getLanguage());
        return link;
    }

}
