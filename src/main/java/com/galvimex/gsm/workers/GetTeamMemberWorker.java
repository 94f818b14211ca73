/*
 * Fetches a team's squad grouped under the keys listed in the reply's "index" array. Each key's
 * array under "flux" becomes a Player list stored under that key, and the keys are stored in order
 * under "Indexes". When no TeamId extra is passed, the id comes from the app's team_id string
 * resource.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.gsm.R;
import com.galvimex.gsm.bo.Player;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTeamMemberWorker extends BaseWorker {

	private final static String URL_TEAM = "http://www.soccerdata.example/gsmsoccerexp/list_team_members/%1$d/%2$s.ijson";
	private final static String FLUX = "flux";
	private final static String INDEX = "index";

    public GetTeamMemberWorker(Context context) {
		super(context);
	}

	@Override
	public Bundle parseJson(String json, Bundle extras) {
		Bundle bundle = new Bundle();
        try {
            ArrayList<String> indexesList = new ArrayList<String>();
            JSONObject obj = new JSONObject(json);
            // getJSONArray and getJSONObject throw rather than return null, so a missing "index"
            // or "flux" goes straight to the catch and an empty Bundle is returned.
            JSONArray jsonIndexes = obj.getJSONArray(INDEX);
            JSONObject flux = obj.getJSONObject(FLUX);
            if (jsonIndexes != null) {
                for (int i = 0; i < jsonIndexes.length(); i++) {
                    String name = jsonIndexes.getString(i);
                    indexesList.add(name);
                    ArrayList<Player> players = new ArrayList<Player>();
                    JSONArray array = flux.getJSONArray(name);
                    for (int j = 0; j < array.length(); j++) {
                        players.add(new Player(mContext, array.getJSONObject(j)));
                    }
                    // Each group's list is stored as soon as it is parsed, but "Indexes" is stored
                    // only after the loop, so an exception in a later group leaves earlier groups
                    // stored with no key list.
                    bundle.putParcelableArrayList(name, players);
                }

                bundle.putStringArrayList("Indexes", indexesList);
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	@Override
	public String getUrl(Bundle extras) {
		long teamId = extras.getLong("TeamId", -1);
        // -1 marks an absent TeamId; the resource must hold a decimal long, or Long.parseLong
        // throws NumberFormatException, which this method does not catch.
        if (teamId == -1)
            teamId = Long.parseLong(mContext.getString(R.string.team_id));
        String lang = TextUtils.isEmpty(extras.getString("lang")) ? Locale.getDefault().getLanguage() : extras.getString("lang");

		// Locale.US keeps %1$d in ASCII digits; team 42 with "es" gives .../42/es.ijson.
		return String.format(Locale.US, URL_TEAM, teamId, lang);
	}
}
