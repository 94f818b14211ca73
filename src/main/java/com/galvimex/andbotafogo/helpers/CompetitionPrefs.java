/*
 * Keeps two competition records in the default shared preferences: the current selection and the
 * one used for standings. Each record has its own keys for id, name and season. Saving always
 * updates the selection and updates the standings record only for a non-zero id. Reading returns
 * null until an id has been stored.
 */
package com.galvimex.andbotafogo.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galvimex.andbotafogo.bo.Competition;

public class CompetitionPrefs {

    public static final String COMPETITION_ID = "com.galvimex.sportspro.ID";

    public static final String COMPETITION_NAME = "com.galvimex.sportspro.NAME";

    public static final String COMPETITION_COLOR = "com.galvimex.sportspro.COLOR";

    public static final String COMPETITION_SID = "com.galvimex.sportspro.SID";

    public static final String STANDINGS_COMPETITION_ID = "com.galvimex.sportspro.standings.ID";

    public static final String STANDINGS_COMPETITION_NAME = "com.galvimex.sportspro.standings.NAME";

    public static final String STANDINGS_COMPETITION_COLOR = "com.galvimex.sportspro.standings.COLOR";

    public static final String STANDINGS_COMPETITION_SID = "com.galvimex.sportspro.standings.SID";

    /**
     * Id 0 updates only the selection, so standings keep the last non-zero competition. For
     * example, selecting 0 after 12 leaves standings at 12.
     */
    public static void saveSelectedCompetition(Context context, Competition competition) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        saveCompetition(prefs, competition, COMPETITION_ID,
                COMPETITION_NAME, COMPETITION_COLOR, COMPETITION_SID);
        if (competition.id != 0L) {
            saveCompetition(prefs, competition, STANDINGS_COMPETITION_ID,
                    STANDINGS_COMPETITION_NAME, STANDINGS_COMPETITION_COLOR, STANDINGS_COMPETITION_SID);
        }
    }

    public static Competition getStandingsCompetition(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return getCompetition(prefs, STANDINGS_COMPETITION_ID, STANDINGS_COMPETITION_NAME,
                STANDINGS_COMPETITION_COLOR, STANDINGS_COMPETITION_SID);
    }

    public static Competition getSelectedCompetition(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return getCompetition(prefs, COMPETITION_ID, COMPETITION_NAME,
                COMPETITION_COLOR, COMPETITION_SID);
    }

    /**
     * Id -1, the default for an absent key, means nothing was stored and yields null. Otherwise a
     * missing name defaults to empty and a missing season to -1. The result is built from id, name
     * and season only.
     */
    private static Competition getCompetition(SharedPreferences prefs, String compIdKey,
                                              String compNameKey, String compColorKey,
                                              String seasonIdKey) {
        long id = prefs.getLong(compIdKey, -1L);
        String name = prefs.getString(compNameKey, "");
        prefs.getInt(compColorKey, -1);
        long seasonId = prefs.getLong(seasonIdKey, -1L);
        return id != -1L ? new Competition(
                id, name, seasonId) : null;
    }

    /**
     * Writes id, name and season in one apply. Resaving the same id with a new name or season
     * changes nothing, and id -1 is not written while nothing is stored.
     */
    private static void saveCompetition(SharedPreferences prefs, Competition competition,
                                        String compIdKey, String compNameKey,
                                        String compColorKey, String seasonIdKey){
        // Only if it differs from the saved one
        long id = prefs.getLong(compIdKey, -1L);
        if (id != competition.id) {
            prefs.edit().putLong(compIdKey, competition.id)
                    .putString(compNameKey, competition.competitionName)
                    .putLong(seasonIdKey, competition.seasonId).apply();
        }
    }

}
