/*
 * Builds the request for a team's match calendar and parses the reply into one list of past then
 * upcoming matches, plus the index the list should open on. getUrl reads AppsId, TeamId, lang and
 * limit from the request bundle and always asks for page 1, so one call covers both periods.
 * parseJson reads the passed and upcoming arrays under flux, turns each element into a Match, and
 * writes the list under "result" (wrapped with Parcels, so readers must unwrap it) and the index
 * under "selected_index". Both results go into the caller's bundle rather than a new one.
 */
package com.galvimex.gsm.workers;

import android.content.Context;
import android.os.Bundle;

import com.foxykeep.datadroid.interfaces.BaseJsonObjectWorker;
import com.galvimex.gsm.bo.Match;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * 
 * Worker to retrieve match calendar list, past and futures (one call)
 */
public class GetMatchPeriodIndexListWorker extends BaseJsonObjectWorker {

    protected static final String URL_CAL = "http://www.sportsfeed.example/gsmsoccerexp/match_periodindex_list/%1$d/%2$d/%3$d/%4$s/%5$d.ijson";// ApplicationsID,
    // TeamID,
    // Page
    // (here
    // 1),
    // Lang,
    // number
    // of
    // elements

    public enum CALENDAR_PERIOD {
        PREVIOUS, INCOMING
    }

    protected static final String PASSED = "passed";
    protected static final String UPCOMING = "upcoming";
    protected static final String FLUX = "flux";

    /**
     * Kept only to hand to each Match built in parseJson.
     */
    private Context mContext;

    public GetMatchPeriodIndexListWorker(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public String getUrl(Bundle data) {

        long gsm_appId = data.getLong("AppsId");
        long gsm_teamId = data.getLong("TeamId");
        String lang = data.getString("lang");
        int limit = data.getInt("limit");
        // Page is fixed; limit falls back to 0 when the bundle has no "limit", since Bundle.getInt
        // defaults to 0.
        int page = 1;

        // Locale.US keeps the %d numbers in ASCII digits whatever the device locale is.
        String url = String.format(Locale.US, URL_CAL, gsm_appId, gsm_teamId, page, lang, limit);
        return url;
    }

    @Override
    public Bundle parseJson(JSONObject json, Bundle data) {
        ArrayList<Match> items = new ArrayList<Match>();
        JSONObject flux = json.optJSONObject(FLUX);
        JSONArray passed = flux != null ? flux.optJSONArray(PASSED) : null;
        // Index, in the combined list, of the last match that is live or finished; stays 0 when no
        // match qualifies or both arrays are missing.
        int position = 0;
        int i = 0; // default value

        // manage passeds items
        if (passed != null) {

            for (i = 0; i < passed.length(); i++) {

                Match match = new Match(mContext, passed.optJSONObject(i));
                items.add(match);
                if (match.isLive() || match.isFinished()) {
                    // Later qualifying matches overwrite earlier ones, so the last one wins: if
                    // entries 0 to 4 are all finished, position ends at 4.
                    position = i;
                }
            }
        }

        // manage futures items
        JSONArray incoming = flux != null ? flux.optJSONArray(UPCOMING) : null;
        if (incoming != null) {
            for (i = 0; i < incoming.length(); i++) {
                Match match = new Match(mContext, incoming.optJSONObject(i));
                items.add(match);

                // Upcoming matches sit after all passed ones in items, so the index is shifted by
                // the passed count: with 5 passed entries and upcoming entry 1 live, position
                // becomes 6.
                if (match.isLive() || match.isFinished()) {
                    if (passed != null) {
                        // if some passed items, we add this value
                        position = passed.length() + i;
                    } else {
                        position = i;
                    }

                }
            }

        }

        data.putInt("selected_index", position);

        data.putParcelable("result", Parcels.wrap(items));

        return data;

    }

}
