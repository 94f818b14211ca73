/*
 * Fetches a team's match list and parses the reply's "flux" array into Match objects. The list is
 * wrapped with Parceler under "result". The reply's integer "index" is stored under "Index", read
 * through DataUtil.manageInt with -1 passed as its default.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.DataUtil;
import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.gsm.bo.Match;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class GetTeamMatchs extends BaseJsonObjectWorker {

    /**
     * Kept from the constructor so each Match can be built with it.
     */
    private Context mContext;

    private static final String GET_TEAM_MATCHS = "http://www.soccerdata.example/gsmsoccerexp/list_match_by_team/%s/%s.ijson";
    private static final String FLUX = "flux";
    private static final String INDEX = "index";

    public GetTeamMatchs(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle extras) {
        Bundle bundle = new Bundle();
        try {
            int index = DataUtil.manageInt(json, INDEX, -1);
            JSONArray array = json.getJSONArray(FLUX);

            ArrayList<Match> matchList = new ArrayList<Match>();

            for (int i = 0; i < array.length(); i++) {
                Match match = new Match(mContext, array.getJSONObject(i));
                matchList.add(match);
            }

            // Both entries are put only after every element has parsed, so a JSONException
            // anywhere leaves the Bundle empty and readers must handle a missing "result".
            bundle.putInt("Index", index);
            bundle.putParcelable("result", Parcels.wrap(matchList));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bundle;
    }

    @Override
    public String getUrl(Bundle extras) {
        long teamId = extras.getLong("TeamId");
        String lang = extras.getString("lang");
        // Only a null "lang" falls back to the device language code; unlike the TextUtils.isEmpty
        // checks in other workers, an empty string is sent as is.
        lang = lang == null ? Locale.getDefault().getLanguage() : lang;
        return String.format(GET_TEAM_MATCHS, teamId, lang);
    }

}
