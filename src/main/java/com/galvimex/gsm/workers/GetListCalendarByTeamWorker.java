/*
 * Builds a team's calendar grouped by month from a JSON feed. getUrl fills the request address
 * from the app id, the team id and the device language. parseJson turns the response into
 * CalendarMonth entries. The response's index array gives the month keys in order, and each key
 * names an array of matches under flux. The month list and the server's selected index are written
 * back into the caller's request bundle.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseWorker;
import com.galvimex.gsm.bo.CalendarMonth;
import com.galvimex.gsm.bo.Match;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListCalendarByTeamWorker extends BaseWorker {
    /**
     * Kept so that each parsed Match can be built with this context.
     */
    private Context mContext;

    public GetListCalendarByTeamWorker(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle parseJson(String json, Bundle reqInput) {
        ArrayList<CalendarMonth> items = new ArrayList<CalendarMonth>();
        JSONObject root;
        try {
            root = new JSONObject(json);
            // getJSONArray and getJSONObject throw if index or flux is missing, which jumps to the
            // catch and leaves the bundle without a result.
            JSONArray indexes = root.getJSONArray(INDEX);
            JSONObject flux = root.getJSONObject(FLUX);
            int indexLength = indexes.length();
            for (int in = 0; in < indexLength; in++) {
                String singleIndex = indexes.optString(in);
                ArrayList<Match> calendars = new ArrayList<Match>();
                // Each index key must name an array in flux. A key without one throws, and the
                // months already parsed are lost because the list is stored only after the loop.
                JSONArray calendarMonths = flux.getJSONArray(singleIndex);
                int monthLength = calendarMonths.length();
                for (int j = 0; j < monthLength; j++) {
                    Match calendarByTeam = new Match(mContext, calendarMonths.getJSONObject(j));
                    calendars.add(calendarByTeam);
                }
                CalendarMonth calendarMonth = new CalendarMonth(singleIndex, calendars);
                items.add(calendarMonth);
            }
            reqInput.putParcelableArrayList("result", items);
            // optInt gives 0 when selected_index is absent, so readers cannot tell a missing value
            // from a first month.
            reqInput.putInt(SELECTED_INDEX, root.optInt(SELECTED_INDEX));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqInput;
    }

    private static final String URL_CAL = "http://www.soccerdata.example/gsmsoccerexp/list_calendar_by_team2/%d/%s/%d.ijson";

    private static final String INDEX = "index";
    private static final String FLUX = "flux";
    private static final String SELECTED_INDEX = "selected_index";

    @Override
    public String getUrl(Bundle reqInput) {
        // Both ids stay -1 when no bundle is given, so an address is still formatted.
        long gsm_appId = -1;
        long gsm_teamId = -1;
        if (reqInput != null) {
            gsm_appId = reqInput.getLong("GsmAppIdapp");
            gsm_teamId = reqInput.getLong("GsmTeamId");
        }
        // Locale.US keeps the %d ids in ASCII digits, and the language comes from the device. For
        // example, team 12, French and app 3 fill the three path placeholders as 12, fr and 3.
        String url = String.format(Locale.US, URL_CAL, gsm_teamId, Locale.getDefault().getLanguage(), gsm_appId);
        return url;
    }
}
