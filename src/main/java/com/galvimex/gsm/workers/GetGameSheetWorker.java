/*
 * Fetches a match's event timeline and precomputes lookups for it. parseJson reads the events and
 * finds the latest event time, which is minutes plus extra minutes. It then maps each minute below
 * that time to the index of the nearest event, keyed by the minute as a decimal string. Finally it
 * groups events by team id, keyed by the id as a decimal string, all in one bundle with "result"
 * and "MaxTime".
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

public class GetGameSheetWorker extends BaseWorker {
	private static final String FLUX = "flux";
	private static final String GET_GAME_SHEET = "http://www.sportsfeed.example/gsmsoccerexp/match_sheet_timeline/%d/%s/1.ijson";

	public GetGameSheetWorker(Context context) {
		super(context);
	}

	@Override
	public Bundle parseJson(String json, Bundle result) {
		final Bundle bundle = new Bundle();
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			final JSONArray array = obj.getJSONArray(FLUX);
			final ArrayList<GameEvent> events = new ArrayList<GameEvent>();
			for (int i = 0; i < array.length(); i++) {
				final GameEvent t_event = new GameEvent(array.getJSONObject(i));
				events.add(t_event);
			}
			int maxTime = 0;
			bundle.putParcelableArrayList("result", events);
			final ArrayList<Long> teamsId = new ArrayList<Long>();
			for (GameEvent event : events) {
				if (maxTime < (event.minutes + event.minutes_extra)) {
					maxTime = (event.minutes + event.minutes_extra);
				}
				// Team ids are kept distinct, in order of first appearance, and -1 is left out.
				if (!teamsId.contains(event.fk_team_id) && event.fk_team_id != -1) {
					teamsId.add(event.fk_team_id);
				}
			}
			bundle.putInt("MaxTime", maxTime);
			
			// For each minute, store the index of the event closest to it
			for(int j = 0 ; j<maxTime; j++) {
				int minOffset = maxTime;
				int closestIndex = -1;
				// Scanning from the last event with a strict < means ties go to the later event:
				// with events at 10 and 20, minute 15 maps to index 1.
				for (int i = events.size() -1  ; i >= 0 ; i--) {
					GameEvent event = events.get(i);
					final int tot_minutes = event.minutes + event.minutes_extra;
					if(Math.abs(tot_minutes-j)<minOffset) {
						minOffset = Math.abs(tot_minutes-j);
						closestIndex = i;
					}
				}
				// A minute gets no key only when no event is strictly nearer than maxTime, which
				// can happen only at minute 0, since an event sits at maxTime.
				if(closestIndex != -1) {
					bundle.putInt(String.valueOf(j), closestIndex);
				} else {
					Log.d("ALERTES______", "Error with idx of item");
				}
			}

			for (long id : teamsId) {
				if (id != -1) {
					final ArrayList<GameEvent> eventOfTeam = new ArrayList<GameEvent>();
					for (GameEvent event : events) {
						if (event.fk_team_id == id) {
							eventOfTeam.add(event);
						}
					}
					bundle.putParcelableArrayList(String.valueOf(id), eventOfTeam);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	@Override
	public String getUrl(Bundle values) {
		// The match id fills the %d slot under Locale.US, followed by the device language.
		final long id = values.getLong("MatchId");
		return String.format(Locale.US, GET_GAME_SHEET, id, Locale.getDefault().getLanguage());
	}
}
