/*
 * Loads a match's text events and prepares them for a timeline. parseJson builds GameEvent objects
 * from the flux array. It then derives the latest event minute, a map from each minute to its
 * nearest event, and a list of events per team, all stored in a new bundle. getUrl needs MatchId
 * from the request bundle.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.gsm.bo.GameEvent;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLiveTimelineWorker extends BaseWorker {
    private static final String FLUX = "flux";
    private static final String GET_MATCH_TIMELINE = "http://www.soccerdata.example/gsmsoccerexp/get_text_events/%d/%s/1.ijson";

    public GetLiveTimelineWorker(Context pContext) {
        super(pContext);
    }

    @Override
    public Bundle parseJson(String pJson, Bundle _data) {
        Bundle result = new Bundle();
        try {
            JSONObject obj = new JSONObject(pJson);
            JSONArray array = obj.getJSONArray(FLUX);
            ArrayList<GameEvent> events = new ArrayList<GameEvent>();
            for (int i = 0; i < array.length(); i++) {
                GameEvent t_event = new GameEvent(array.getJSONObject(i));
                events.add(t_event);
            }
            // maxTime is the largest minutes plus minutes_extra over all events. For events at 10,
            // 45+2 and 90+4, it is 94. With no events it stays 0, so no minute keys are written.
            int maxTime = 0;
            result.putParcelableArrayList("result", events);
            ArrayList<Long> teamsId = new ArrayList<Long>();

            for (GameEvent event : events) {
                if (maxTime < (event.minutes + event.minutes_extra))
                    maxTime = event.minutes + event.minutes_extra;
                // Each team id is collected once, and events whose team id is -1 are skipped.
                if (!teamsId.contains(event.fk_team_id) && event.fk_team_id != -1) {
                    teamsId.add(event.fk_team_id);
                }
            }
            result.putInt("MaxTime", maxTime);
            // For each minute, store the index of the event closest in time
            for (int j = 0; j < maxTime; j++) {
                // minOffset starts at maxTime, so only an event strictly closer than that is
                // chosen. Scanning from the last event with a strict less-than lets the later
                // event win ties. For minute 30 with events at 25 and 35, both offset 5, the one
                // later in the list is kept.
                int closestIndex = -1;
                int minOffset = maxTime;
                for (int i = events.size() - 1; i >= 0; i--) {
                    GameEvent event = events.get(i);
                    int tot_minutes = event.minutes + event.minutes_extra;
                    if (Math.abs(tot_minutes - j) < minOffset) {
                        minOffset = Math.abs(tot_minutes - j);
                        closestIndex = i;
                    }
                }
                if (closestIndex != -1) {
                    // Stored with the minute as a string key. For example, key 30 holds the list
                    // index of the event chosen for minute 30.
                    result.putInt(String.valueOf(j), closestIndex);
                } else {
                    Log.d("ALERTES______", "Error with idx of item");
                }
            }

            for (long id : teamsId) {
                if (id == -1) continue;
                ArrayList<GameEvent> eventOfTeam = new ArrayList<GameEvent>();
                for (GameEvent event : events) {
                    if (event.fk_team_id == id)
                        eventOfTeam.add(event);
                }
                // Each team's events go under its id as a string key, in feed order, alongside
                // MaxTime and the minute keys.
                result.putParcelableArrayList(String.valueOf(id), eventOfTeam);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public String getUrl(Bundle reqInput) {
        long id = reqInput.getLong("MatchId");
        return String.format(Locale.US, GET_MATCH_TIMELINE, id, Locale.getDefault().getLanguage());
    }

}
