/*
 * Builds the Android Bundles that carry push-alert request parameters: registering and
 * unregistering alerts on teams and matches, passing a received alert for a details request, and
 * sending an API key or tag lists. Each static builder makes a new Bundle and stores its arguments
 * under the shared key constants. The receiving side must read them back with the same key and
 * value type. No state is kept between calls. A key's type depends on the builder: TEAM_ID holds a
 * String when registering but a long when unregistering, and MATCH_ID holds a String or a String
 * array.
 */
package com.galvimex.andpush.data;

import android.os.Bundle;

import com.galvimex.andpush.PushAlert;

import java.util.ArrayList;

public class RequestManagerHelper {

    public static final String TEAM_ID = "teamId";
    public static final String COMPETITION_ID = "compId";
    public static final String TEAM_ID_2 = "teamId2";
    public static final String TEAM_IDS = "teamIds";
    public static final String MATCH_ID = "matchId";
    public static final String PERSON_ID = "personId";
    public static final String REGISTRATION_ID = "REGISTRATION_ID";
    public static final String TEAM_ALERTS = "team_alerts";

    public static final String SEASON_ID = "seasonId";
    public static final String ROUND_ID = "roundId";

    public static final String GAMEWEEK = "gameweek";
    public static final String INDEX = "index";
    public static final String DATE = "date";
    public static final String TEAM = "team";
    public static final String MATCH = "match";
    public static final String CURRENT_IDX = "currentIdx";
    public static final String IS_GAMEWEEK = "isGameWeek";
    public static final String POSITION_SELECTED = "positionSelected";
    public static final String INDEXES = "indexes";

    public static final String KEY = "KEY";
    public static final String TAGS_ADD = "TAGS_ADD";
    public static final String TAGS_REMOVE = "TAGS_REMOVE";

    /**
     * Boolean flags choosing which event kinds an alert registration covers; only the match-list
     * builder sets ACCARD.
     */
    public static final String ACBUT = "ACBUT";
    public static final String ACTEMP = "ACTEMP";
    public static final String ACCOM = "ACCOM";
    public static final String ACCARD = "ACCARD";

    public static final String ALERT = "ALERT";

    public static final String RANKING = "RANKING";
    public static final String HISTORIC = "HISTORIC";

    public static final String RECEIVER_RESULT = "result";
    public static final String RECEIVER_ROWS = "rows";
    public static final String RECEIVER_TABLE_TITLE_1 = "t1";
    public static final String RECEIVER_TABLE_TITLE_2 = "t2";

    /**
     * Separator for the team id list joined in getRegisterAllTeamsAlertBundle.
     */
    private static final String COMMA = ",";

    /**
     * teamIds is stored unchanged under TEAM_ID, not TEAM_IDS, and this is the only builder here
     * that adds REGISTRATION_ID.
     */
    public static Bundle getRegisterTeamAlertBundle(String teamIds, long compId, boolean actionBut, boolean actionTemp,
            boolean actionCom, String registrationId) {
        Bundle bundle = new Bundle();
        bundle.putString(RequestManagerHelper.TEAM_ID, teamIds);
        bundle.putLong(RequestManagerHelper.COMPETITION_ID, compId);
        bundle.putBoolean(RequestManagerHelper.ACBUT, actionBut);
        bundle.putBoolean(RequestManagerHelper.ACTEMP, actionTemp);
        bundle.putBoolean(RequestManagerHelper.ACCOM, actionCom);
        bundle.putString(RequestManagerHelper.REGISTRATION_ID, registrationId);
        return bundle;
    }

    /**
     * Joins the ids into one comma-separated String under TEAM_IDS: [5, 12] becomes "5,12," and
     * then "5,12" after the trim, while an empty list gives an empty String. Unlike the
     * single-team builder, it adds no registration id.
     */
    public static Bundle getRegisterAllTeamsAlertBundle(ArrayList<Long> teamIds, long compId, boolean actionBut,
            boolean actionTemp, boolean actionCom) {
        Bundle bundle = new Bundle();
        StringBuilder sb = new StringBuilder();
        for (Long teamId : teamIds) {
            sb.append(teamId).append(COMMA);
        }
        // drop the trailing comma
        if (sb.length() > 0) {
            // The length check matters because an empty list leaves nothing to trim, and
            // setLength(-1) would throw.
            sb.setLength(sb.length() - 1);
        }
        bundle.putString(RequestManagerHelper.TEAM_IDS, sb.toString());
        bundle.putLong(RequestManagerHelper.COMPETITION_ID, compId);
        bundle.putBoolean(RequestManagerHelper.ACBUT, actionBut);
        bundle.putBoolean(RequestManagerHelper.ACTEMP, actionTemp);
        bundle.putBoolean(RequestManagerHelper.ACCOM, actionCom);
        return bundle;
    }

    public static Bundle getUnregisterTeamAlertBundle(long teamId, long competition) {
        Bundle bundle = new Bundle();
        bundle.putLong(RequestManagerHelper.TEAM_ID, teamId);
        bundle.putLong(RequestManagerHelper.COMPETITION_ID, competition);
        return bundle;
    }


    /**
     * Builds the same Bundle as the two-argument overload with competition fixed at 0, so a reader
     * cannot tell this call from one passing competition 0.
     */
    public static Bundle getUnregisterTeamAlertBundle(long teamId) {
        Bundle bundle = new Bundle();
        bundle.putLong(RequestManagerHelper.TEAM_ID, teamId);
        bundle.putLong(RequestManagerHelper.COMPETITION_ID, 0l);
        return bundle;
    }



    public static Bundle getRegisterMatchAlertBundle(String id, boolean actionBut, boolean actionTemp, boolean actionCom) {
        Bundle bundle = new Bundle();
        bundle.putString(RequestManagerHelper.MATCH_ID, id);
        bundle.putBoolean(RequestManagerHelper.ACBUT, actionBut);
        bundle.putBoolean(RequestManagerHelper.ACTEMP, actionTemp);
        bundle.putBoolean(RequestManagerHelper.ACCOM, actionCom);
        return bundle;
    }

    public static Bundle getUnregisterMatchAlertBundle(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(RequestManagerHelper.MATCH_ID, id);
        return bundle;
    }

    /**
     * Registers several matches at once by storing the ids as a String array under MATCH_ID. The
     * single-match builders put a single String under that same key.
     */
    public static Bundle getRegisterAllMatchBundle(String[] ids, boolean actionBut, boolean actionTemp,
            boolean actionCom, boolean actionCard) {
        Bundle bundle = new Bundle();
        bundle.putStringArray(RequestManagerHelper.MATCH_ID, ids);
        bundle.putBoolean(RequestManagerHelper.ACBUT, actionBut);
        bundle.putBoolean(RequestManagerHelper.ACTEMP, actionTemp);
        bundle.putBoolean(RequestManagerHelper.ACCOM, actionCom);
        bundle.putBoolean(RequestManagerHelper.ACCARD, actionCard);
        return bundle;
    }

    public static Bundle getNotificationDetailsBundle(PushAlert alert) {
        Bundle bundle = new Bundle();
        // PushAlert must be Parcelable for this call to compile, and the reader gets it back with
        // getParcelable under ALERT.
        bundle.putParcelable(RequestManagerHelper.ALERT, alert);
        return bundle;
    }

    public static Bundle getRegisterNSAPIBundle(String key) {
        Bundle bundle = new Bundle();
        bundle.putString(RequestManagerHelper.KEY, key);
        return bundle;
    }

    /**
     * A null list is left out rather than stored, so the reader gets null from getStringArrayList
     * for that key; with both lists null the Bundle is empty.
     */
    public static Bundle getRegisterNSAPIMatchBundle(ArrayList<String> tagsAdd, ArrayList<String> tagsRemove) {
        Bundle bundle = new Bundle();
        if (tagsAdd != null) {
            bundle.putStringArrayList(RequestManagerHelper.TAGS_ADD, tagsAdd);
        }
        if (tagsRemove != null) {
            bundle.putStringArrayList(RequestManagerHelper.TAGS_REMOVE, tagsRemove);
        }
        return bundle;
    }
}
