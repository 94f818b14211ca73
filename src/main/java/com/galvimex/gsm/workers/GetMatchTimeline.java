/*
 * Fetches the event timeline of one match and splits it by side. getUrl fills in the match id, a
 * language that falls back to the device language when "lang" is empty or absent, and 1 or 0 for
 * the SHOW_TIME_EVENTS flag. parseJson turns each element of the flux array into a TimelineEvent
 * and stores them all under "result", home events under "Team1" and the rest under "Team2", in a
 * new bundle.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.gsm.bo.TimelineEvent;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get timeline details for a given match
 */
public class GetMatchTimeline extends BaseWorker {

    private static final String GET_MATCH_TIMELINE = "http://www.sportsfeed.example/gsmsoccerexp/match_sheet_timeline/%s/%s/%s.ijson"; // matchid,
    // lang,
    // show_time_events
    // 0
    // 1


    private static final String FLUX = "flux";

    public GetMatchTimeline(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(String json, Bundle data) {
        Bundle b = new Bundle();
        try {
            JSONArray array = new JSONObject(json).getJSONArray(FLUX);
            ArrayList<TimelineEvent> events = new ArrayList<TimelineEvent>();
            ArrayList<TimelineEvent> events_home = new ArrayList<TimelineEvent>();
            ArrayList<TimelineEvent> events_away = new ArrayList<TimelineEvent>();
            // A non-object element throws and skips all three puts, so the bundle comes back
            // empty.
            for (int i = 0; i < array.length(); i++) {
                TimelineEvent event = new TimelineEvent(array.getJSONObject(i));
                events.add(event);
                // Every event not marked home counts as away, so the sizes of Team1 and Team2
                // always add up to the size of result.
                if (event.isHome) {
                    events_home.add(event);
                } else {
                    events_away.add(event);
                }
            }
            b.putParcelableArrayList("Team1", events_home);
            b.putParcelableArrayList("Team2", events_away);
            b.putParcelableArrayList("result", events);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return b;
    }

    @Override
    public String getUrl(Bundle data) {
        long matchId = data.getLong("MatchId");
        String lang = data.getString("lang");
        if (TextUtils.isEmpty(lang)) {
            lang = Locale.getDefault().getLanguage();
        }

        boolean showTimes = data.getBoolean("SHOW_TIME_EVENTS", false);
        // The boolean is sent as 1 or 0, because the URL segment is numeric.
        return String.format(GET_MATCH_TIMELINE, matchId, lang, (showTimes ? 1 : 0));
    }


}
