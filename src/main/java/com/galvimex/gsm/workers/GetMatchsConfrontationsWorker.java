/*
 * Fetches head-to-head data for two teams: their past meetings, a comparison table and the team
 * names for the header. getUrl puts TeamId and TeamId2 into the URL. parseJson stores
 * ConfrontationEvent objects from flux.events under "result", ConfrontationTabRow objects from
 * flux.table under "Rows", and the t1 and t2 names from the table object of the second index entry
 * under "Team1" and "Team2". Everything goes into a new bundle, and each step runs only if the
 * steps before it did not throw.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.helpers.DataUtil;
import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.gsm.bo.ConfrontationEvent;
import com.galvimex.gsm.bo.ConfrontationTabRow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Worker to retrieve confrontations between 2 teams
 */
public class GetMatchsConfrontationsWorker extends BaseJsonObjectWorker {
    private static final String URL = "http://www.sportsfeed.example/gsmsoccerexp/get_team_head_to_head/%s/%s.ijson"; // Team1id
    // team2id

    private static final String FLUX = "flux";
    private static final String EVENTS = "events";
    private static final String TABLE = "table";
    /**
     * Same key text as TABLE, but it is looked up inside the header entry of the index array
     * instead of inside flux.
     */
    private static final String TABLE2 = "table";
    private static final String T1 = "t1";
    private static final String T2 = "t2";

    private static final String INDEX = "index";

    public GetMatchsConfrontationsWorker(Context context) {
        super(context);
    }

    @Override
    public String getUrl(Bundle data) {
        long teamId1 = data.getLong("TeamId");
        long teamId2 = data.getLong("TeamId2");
        return String.format(URL, teamId1, teamId2);
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle data) {
        Bundle b = new Bundle();
        try {
            // A missing flux or events array throws here and ends parsing with an empty bundle. A
            // missing table later keeps result but drops Rows and team names.
            JSONArray events = json.getJSONObject(FLUX).getJSONArray(EVENTS);
            ArrayList<ConfrontationEvent> items = new ArrayList<ConfrontationEvent>();
            // An empty events array skips the loop, so result is stored as an empty list rather
            // than left out.
            if (events != null && events.length() != 0) {
                for (int i = 0; i < events.length(); i++) {
                    // A non-object element throws before result is put, so the bundle comes back
                    // empty.
                    ConfrontationEvent event = new ConfrontationEvent(events.getJSONObject(i));
                    items.add(event);
                }
            }
            b.putParcelableArrayList("result", items);
            JSONArray table = json.optJSONObject(FLUX).getJSONArray(TABLE);
            ArrayList<ConfrontationTabRow> rows = new ArrayList<ConfrontationTabRow>();
            if (table != null && table.length() != 0) {
                for (int i = 0; i < table.length(); i++) {
                    // As with events, a bad row throws before Rows is put, while result is already
                    // stored.
                    ConfrontationTabRow row = new ConfrontationTabRow(table.getJSONObject(i));
                    rows.add(row);
                }
            }
            b.putParcelableArrayList("Rows", rows);

            //index = 0 for events and index = 1 for table
            //we have to take index = 1 for main header
            try {
                // The broad catch also covers an index array with fewer than two entries, so a bad
                // header keeps result and Rows.
                JSONArray headerTeams = json.getJSONArray(INDEX);
                JSONObject headerTeamsObj = headerTeams.getJSONObject(1);
                JSONObject teams = headerTeamsObj.getJSONObject(TABLE2);

                b.putString("Team1", DataUtil.manageString(teams, T1));
                b.putString("Team2", DataUtil.manageString(teams, T2));
            } catch (Exception e) {
                //header teams may be missing, we can just skip it
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return b;
    }

}
