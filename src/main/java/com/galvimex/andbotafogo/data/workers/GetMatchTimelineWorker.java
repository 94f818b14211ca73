/*
 * Worker that turns a match's commentary feed into a sorted list of TimelineEvent objects. getUrl
 * fills the match_timeline_url format with the match id, a language and a 0/1 flag for time
 * events. parseJson reads the "flux" array, sets the two player names and the team reference on
 * each event, sorts the events and stores them under "result".
 */
package com.galvimex.andbotafogo.data.workers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.foxykeep.datadroid.helpers.DataUtil;
import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.TimelineEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A match's events (commentary feed: type, minute, period, comment, player_ref1/2), with the
 * players' names and the team each event belongs to, latest first.
 */
public class GetMatchTimelineWorker extends BaseWorker {
    private static final String FLUX = "flux";
    private static final String PLAYER_NAME_1 = "player_name1";
    private static final String PLAYER_NAME_2 = "player_name2";
    private static final String TEAM_REF = "team_ref1";

    public GetMatchTimelineWorker(Context context) {
        super(context);
    }

    @Override
    public Bundle parseJson(String json, Bundle data) {
        ArrayList<TimelineEvent> events = new ArrayList<TimelineEvent>();
        try {
            JSONArray array = new JSONObject(json).getJSONArray(FLUX);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                TimelineEvent event = new TimelineEvent(object);
                event.person_name = DataUtil.manageString(object, PLAYER_NAME_1);
                event.person_name2 = DataUtil.manageString(object, PLAYER_NAME_2);
                event.fk_team_id = DataUtil.manageString(object, TEAM_REF);
                events.add(event);
            }
        } catch (JSONException e) {
            // Any malformed JSON, such as a missing flux array or an element that is not an
            // object, throws away the whole response and returns null instead of a partial list.
            return null;
        }
        // The events are sorted after parsing, so the order of the feed itself does not matter.
        // TIME_COMPARATOR alone decides the final order.
        Collections.sort(events, TimelineEvent.TIME_COMPARATOR);
        data.putParcelableArrayList("result", events);
        return data;
    }

    @Override
    public String getUrl(Bundle data) {
        String lang = data.getString("lang");
        // A missing or empty lang falls back to the device language.
        if (TextUtils.isEmpty(lang)) {
            lang = Locale.getDefault().getLanguage();
        }
        boolean showTimes = data.getBoolean("SHOW_TIME_EVENTS", false);
        // Locale.US keeps number formatting the same whatever the device locale. With lang "pt"
        // and SHOW_TIME_EVENTS true, the last two format arguments are "pt" and 1.
        return String.format(Locale.US, mContext.getString(R.string.match_timeline_url), data.getString("MatchId"), lang,
                showTimes ? 1 : 0);
    }
}
