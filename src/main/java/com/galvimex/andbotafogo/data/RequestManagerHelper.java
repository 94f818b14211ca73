/*
 * Collects the Bundle key names shared by request senders and workers, and builds parameter
 * Bundles for paged and match-specific requests. Each builder returns a new Bundle, so a caller
 * can add keys without affecting other requests.
 */
package com.galvimex.andbotafogo.data;

import android.os.Bundle;

public class RequestManagerHelper {
    public static final String HOME_STATS = "home_stats";
    public static final String AWAY_STATS = "away_stats";
    public static final String TEAM1 = "Team1";
    public static final String TEAM2 = "Team2";
    public static final String MATCH = "Match";
    public static final String ALERT = "alert";
    public static final String RESULT = "result";
    /**
     * Holds the same string as RESULT, so both constants address one Bundle entry and writing
     * through one overwrites the other.
     */
    public static final String RECEIVER_RESULT = "result";
    public static final String EXCEPTION = "exception";
    public static final String FILTER = "Filter";
    public static final String MATCH_ID = "MatchId";
    public static final String LIMIT = "limit";
    public static final String PAGE = "page";
    public static final String MATCHS_IDS = "matchsIds";
    public static final String INDEXES = "indexes";

    private static final String FILTER_ALL = "all";

    /**
     * Takes page before limit, while the other paging builders take limit first. For example,
     * getPageBundle(2, 20) asks for page 2 with 20 per page, but getNewsBundle(2, 20) asks for
     * page 20 with 2 per page. Only this builder also sets the filter to "all".
     */
    public static Bundle getPageBundle(int page, int limit) {
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE, page);
        bundle.putInt(LIMIT, limit);
        bundle.putString(FILTER, FILTER_ALL);
        return bundle;
    }

    public static Bundle getNewsBundle(int limit, int page) {
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE, page);
        bundle.putInt(LIMIT, limit);
        return bundle;
    }

    public static Bundle getVideosBundle(int limit, int page) {
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE, page);
        bundle.putInt(LIMIT, limit);
        return bundle;
    }

    public static Bundle getPhotosBundle(int limit, int page) {
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE, page);
        bundle.putInt(LIMIT, limit);
        return bundle;
    }

    public static Bundle getTeamPlayersBundle(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString(MATCH_ID, matchId);
        return bundle;
    }
}
