/*
 * Builds the Android Bundles that carry request parameters, one static factory per kind of
 * request, each filling a Bundle under the shared key constants declared at the top. No state is
 * shared between calls: every factory creates and returns a fresh Bundle, except the calendar
 * overload that fills a Bundle the caller passes in. Enum arguments are stored as their ordinal
 * int, so the reader must map the int back through the enum's constant order. Some keys hold
 * different types depending on the factory, so the reading side must use the getter that matches
 * the factory that built the Bundle.
 */
package com.galvimex.gsm;

import android.os.Bundle;
import android.text.TextUtils;

import com.galvimex.gsm.workers.GetCalendarByTeamPrevNextWorker;
import com.galvimex.gsm.workers.GetRankingWorker;

import java.util.Locale;

/**
 * Holds no instance state; all members are static, so callers use the factories directly without
 * creating an instance.
 */
public class RequestManagerHelper {
    /**
     * Each constant is a Bundle key, and Bundle keys match case-sensitively, so "playerId" and
     * "MatchId" must be read back with exactly these strings.
     */
    public static final String PAGE = "page";
    public static final String LIMIT = "limit";
    public static final String TEAM_ID_2 = "TeamId2";
    public static final String MATCH_ID = "MatchId";
    public static final String PLAYER_ID = "playerId";
    public static final String TEAM_ID = "TeamId";
    public static final String MATCH = "Match";
    public static final String TEAM = "Team";
    public static final String COMPETITION = "Competition";
    public static final String FULLSCORE = "FullScore";
    public static final String RANKING = "Ranking";
    public static final String SELECTED_INDEX = "selected_index";
    public static final String SHOW_TIME_EVENTS = "SHOW_TIME_EVENTS";
    public static final String SEASON_ID = "SeasonId";
    public static final String MAX_TIME = "MaxTime";
    public static final String MATCH_LIST = "Match_List";
    public static final String LANG = "lang";
    public static final String ROWS = "Rows";
    public static final String LABELS = "labels";
    public static final String PLAYERS = "players";
    public static final String VALUES = "values";
    public static final String MATCHS_IDS = "matchsIds";
    public static final String TEAM1 = "Team1";
    public static final String TEAM2 = "Team2";
    public static final String COMPETITION_ID = "CompetitionId";
    public static final String GAME_WEEK = "GameWeek";
    public static final String UPCOMING = "upcoming";
    public static final String LIVE = "live";
    public static final String TEAM_MATCHS = "teamMatchs";
    public static final String TABLE_CONFRONTATION = "tabConfrontation";
    public static final String MATCH_HEADER = "MatchHeader";
    public static final String APPS_ID = "AppsId";
    public static final String ORDER = "Order";
    public static final String CALENDAR_PERIOD = "CalendarPeriod";
    public static final String GSM_APPS_ID = "GsmAppIdapp";
    public static final String USER_ID = "UserId";
    public static final String GSM_TEAM_ID = "GsmTeamId";
    public static final String RECEIVER_RESULT = "result";
    public static final String RANK_TYPE = "rankType";
    public static final String ONLY_MY_TEAM = "OnlyMyTeam";
    public static final String INDEX = "Index";
    public static final String INDEXES = "Indexes";

    /**
     * Puts the player ID as a long and the language code as given; a null lang is stored as null
     * rather than replaced.
     */
    public static Bundle getPlayerDetailBundle(long playerId, String lang) {
        Bundle bundle = new Bundle();
        bundle.putLong(PLAYER_ID, playerId);
        bundle.putString(LANG, lang);
        return bundle;
    }

    /**
     * Puts the match ID as a String, so it must be read with getString rather than getLong.
     */
    public static Bundle getMatchHeaderBundle(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString(MATCH_ID, matchId);
        return bundle;
    }

    /**
     * Puts the game week as an int under GAME_WEEK, so reading it with getLong yields the default
     * instead of the stored value.
     */
    public static Bundle getRoundMatchListBundle(long competitionId, int gameWeek, String lang) {
        Bundle bundle = new Bundle();
        bundle.putLong(COMPETITION_ID, competitionId);
        bundle.putInt(GAME_WEEK, gameWeek);
        bundle.putString(LANG, lang);
        return bundle;
    }

    public static Bundle getCompRounds(long competitionId, String lang) {
        Bundle bundle = new Bundle();
        bundle.putLong(COMPETITION_ID, competitionId);
        bundle.putString(LANG, lang);
        return bundle;
    }

    public static Bundle getTeamAlertsBundle(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        return bundle;
    }

    public static Bundle getListMatchByGameweekBundle(long competitionId, String lang) {
        Bundle bundle = new Bundle();
        bundle.putLong(COMPETITION_ID, competitionId);
        bundle.putString(LANG, lang);
        return bundle;
    }

    /**
     * Puts the application ID as a long under APPS_ID; the month calendar factory further down
     * uses GSM_APPS_ID for the same kind of value.
     */
    public static Bundle getCompetitionsListBundle(long apps_id, String lang) {
        Bundle bundle = new Bundle();
        bundle.putLong(APPS_ID, apps_id);
        bundle.putString(LANG, lang);
        return bundle;
    }

    public static Bundle getRankingKnockoutPhaseBundle(long competitionId, String lang) {
        Bundle bundle = new Bundle();
        bundle.putLong(COMPETITION_ID, competitionId);
        bundle.putString(LANG, lang);
        return bundle;
    }

    public static Bundle getLiveMatchsList(long apps_id, String lang) {
        Bundle bundle = new Bundle();
        bundle.putLong(APPS_ID, apps_id);
        bundle.putString(LANG, lang);
        return bundle;
    }

    public static Bundle getLineupsBundle(String matchId, String lang) {
        Bundle bundle = new Bundle();
        bundle.putString(MATCH_ID, matchId);
        bundle.putString(LANG, lang);
        return bundle;
    }

    /**
     * Puts the team ID as a long, while the overload below puts it as a String under the same key;
     * on Android, reading a key with the wrong typed getter logs a warning and returns the
     * default, 0 for getLong.
     */
    public static Bundle getTeamMatchsBundle(long team_id) {
        Bundle bundle = new Bundle();
        bundle.putLong(TEAM_ID, team_id);
        return bundle;
    }

    public static Bundle getTeamMatchsBundle(String team_id, String lang) {
        Bundle bundle = new Bundle();
        bundle.putString(TEAM_ID, team_id);
        bundle.putString(LANG, lang);
        return bundle;
    }

    /**
     * The key insertion order here is irrelevant because Bundle lookups are by key only.
     */
    public static Bundle getTeamSeasonsBundle(long apps_id, long team_id, String lang) {
        Bundle bundle = new Bundle();
        bundle.putLong(TEAM_ID, team_id);
        bundle.putLong(APPS_ID, apps_id);
        bundle.putString(LANG, lang);
        return bundle;
    }

    public static Bundle getTeamMembersBundle(long team_id, String lang) {
        Bundle bundle = new Bundle();
        bundle.putLong(TEAM_ID, team_id);
        bundle.putString(LANG, lang);
        return bundle;
    }

    /**
     * Carries no language key, unlike most factories that take a lang.
     */
    public static Bundle getTeamStatsBundle(long team_id, long season_id) {
        Bundle bundle = new Bundle();
        bundle.putLong(TEAM_ID, team_id);
        bundle.putLong(SEASON_ID, season_id);
        return bundle;
    }

    /**
     * Stores rankType as its ordinal, so the first constant of RANK_TYPE becomes 0; a null
     * rankType throws NullPointerException before the Bundle is returned.
     */
    @Deprecated
    public static Bundle getRankingBundle(long competition_id, GetRankingWorker.RANK_TYPE rankType, boolean fullScore, long teamId) {
        Bundle bundle = new Bundle();
        bundle.putInt(RANK_TYPE, rankType.ordinal());
        bundle.putBoolean(FULLSCORE, fullScore);
        bundle.putLong(TEAM_ID, teamId);
        bundle.putLong(COMPETITION_ID, competition_id);
        return bundle;
    }

    /**
     * Unlike the deprecated overload, stores the isMyTeam flag as a boolean under the TEAM_ID key,
     * so a reader must call getBoolean on TEAM_ID for Bundles from this factory and getLong for
     * Bundles from the other.
     */
    public static Bundle getRankingBundle(long competition_id, GetRankingWorker.RANK_TYPE rankType, boolean fullScore, boolean isMyTeam) {
        Bundle bundle = new Bundle();
        bundle.putInt(RANK_TYPE, rankType.ordinal());
        bundle.putBoolean(FULLSCORE, fullScore);
        bundle.putBoolean(TEAM_ID, isMyTeam);
        bundle.putLong(COMPETITION_ID, competition_id);
        return bundle;
    }

    /**
     * Same ranking keys as the overload below, plus the competition ID and the language code.
     */
    public static Bundle getSeasonRankings(long competitionId, long seasonId, GetRankingWorker.RANK_TYPE rankType, boolean fullScore, String lang) {
        Bundle bundle = new Bundle();
        bundle.putLong(COMPETITION_ID, competitionId);
        bundle.putInt(RANK_TYPE, rankType.ordinal());
        bundle.putBoolean(FULLSCORE, fullScore);
        bundle.putLong(SEASON_ID, seasonId);
        bundle.putString(LANG, lang);
        return bundle;
    }

    /**
     * Omits COMPETITION_ID and LANG, so a reader must cope with their absence, getLong giving 0
     * and getString giving null.
     */
    public static Bundle getSeasonRankings(long seasonId, GetRankingWorker.RANK_TYPE rankType, boolean fullScore) {
        Bundle bundle = new Bundle();
        bundle.putInt(RANK_TYPE, rankType.ordinal());
        bundle.putBoolean(FULLSCORE, fullScore);
        bundle.putLong(SEASON_ID, seasonId);
        return bundle;
    }

    public static Bundle getScorersRankingBundle(long competition_id, long season_id) {
        Bundle bundle = new Bundle();
        bundle.putLong(COMPETITION_ID, competition_id);
        bundle.putLong(SEASON_ID, season_id);
        return bundle;
    }

    /**
     * The first team goes under TEAM_ID and the second under TEAM_ID_2, so swapping the arguments
     * swaps which side the reader sees as the first team.
     */
    public static Bundle getConfrontationsBundle(long team1, long team2) {
        Bundle bundle = new Bundle();
        bundle.putLong(TEAM_ID, team1);
        bundle.putLong(TEAM_ID_2, team2);
        return bundle;
    }

    public static Bundle getMatchTimelineBundle(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString(MATCH_ID, matchId);
        return bundle;
    }

    /**
     * SHOW_TIME_EVENTS is stored only by this overload; the one-argument overload leaves it
     * absent, so getBoolean returns false there.
     */
    public static Bundle getMatchTimelineBundle(String matchId, String lang, boolean show_time) {
        Bundle bundle = new Bundle();
        bundle.putString(MATCH_ID, matchId);
        bundle.putString(LANG, lang);
        bundle.putBoolean(SHOW_TIME_EVENTS, show_time);
        return bundle;
    }

    public static Bundle getLangBundle(String lang) {
        Bundle bundle = new Bundle();
        bundle.putString(LANG, lang);
        return bundle;
    }

    public static Bundle getCardsRankingBundle(long competition_id, long seasonId) {
        Bundle bundle = new Bundle();
        bundle.putLong(COMPETITION_ID, competition_id);
        bundle.putLong(SEASON_ID, seasonId);
        return bundle;
    }

    /**
     * Falls back to the device language when lang is null or empty: TextUtils.isEmpty covers both,
     * and Locale.getDefault().getLanguage() gives a code such as "pt" for a Portuguese locale. The
     * period enum is stored as its ordinal, and a null type throws NullPointerException.
     */
    public static Bundle getCalendarByTeamPrevNextBundle(long applicationId, long teamId, GetCalendarByTeamPrevNextWorker.CALENDAR_PERIOD type, String lang, int page, int limit) {
        Bundle bundle = new Bundle();
        bundle.putLong(APPS_ID, applicationId);
        bundle.putLong(TEAM_ID, teamId);
        if (TextUtils.isEmpty(lang)) {
            bundle.putString(LANG, Locale.getDefault().getLanguage());
        } else {
            bundle.putString(LANG, lang);
        }
        bundle.putInt(CALENDAR_PERIOD, type.ordinal());
        bundle.putInt(PAGE, page);
        bundle.putInt(LIMIT, limit);
        return bundle;
    }

    /**
     * Same as the paged calendar factory above but without CALENDAR_PERIOD, so the reader sees no
     * period key at all.
     */
    @Deprecated
    public static Bundle getMatchPeriodIndexList(long applicationId, long teamId, String lang, int page, int limit) {
        Bundle bundle = new Bundle();
        bundle.putLong(APPS_ID, applicationId);
        bundle.putLong(TEAM_ID, teamId);
        if (TextUtils.isEmpty(lang)) {
            bundle.putString(LANG, Locale.getDefault().getLanguage());
        } else {
            bundle.putString(LANG, lang);
        }
        bundle.putInt(PAGE, page);
        bundle.putInt(LIMIT, limit);
        return bundle;
    }

    /**
     * Stores LIMIT but no PAGE key, so a reader using getInt(PAGE) gets 0.
     */
    public static Bundle getMatchPeriodIndexList(long applicationId, long teamId, String lang, int limit) {
        Bundle bundle = new Bundle();
        bundle.putLong(APPS_ID, applicationId);
        bundle.putLong(TEAM_ID, teamId);
        if (TextUtils.isEmpty(lang)) {
            bundle.putString(LANG, Locale.getDefault().getLanguage());
        } else {
            bundle.putString(LANG, lang);
        }
        bundle.putInt(LIMIT, limit);
        return bundle;
    }

    /**
     * Writes into the caller's Bundle and returns that same object, so keys already in it, for
     * example PAGE or LIMIT, survive unless overwritten here; a null bundle throws
     * NullPointerException on the first put.
     */
    public static Bundle getCalendarByTeamPrevNextBundle(Bundle bundle, long applicationId, long teamId, GetCalendarByTeamPrevNextWorker.CALENDAR_PERIOD type, String lang) {
        bundle.putLong(APPS_ID, applicationId);
        bundle.putLong(TEAM_ID, teamId);
        if (TextUtils.isEmpty(lang)) {
            bundle.putString(LANG, Locale.getDefault().getLanguage());
        } else {
            bundle.putString(LANG, lang);
        }
        bundle.putInt(CALENDAR_PERIOD, type.ordinal());
        return bundle;
    }

    /**
     * Stores the application ID under GSM_APPS_ID rather than APPS_ID and the team ID as a String,
     * and passes lang through without the device-language fallback used by the calendar factories.
     * The ORDER value is stored as its ordinal.
     */
    public static Bundle getCalendarByMonthWorker(long applicationId, String teamId, String lang, ORDER order) {
        Bundle bundle = new Bundle();
        bundle.putLong(GSM_APPS_ID, applicationId);
        bundle.putString(TEAM_ID, teamId);
        bundle.putString(LANG, lang);
        bundle.putInt(ORDER, order.ordinal());
        return bundle;
    }

    /**
     * Carries only the competition ID, with no language key.
     */
    public static Bundle getRankingPrevNextWorker(long competitionId) {
        Bundle bundle = new Bundle();
        bundle.putLong(COMPETITION_ID, competitionId);
        return bundle;
    }

    /**
     * Stored by ordinal, so DESCENDING is written as 0 and ASCENDING as 1; reordering or inserting
     * constants changes what previously built Bundles mean to the reader.
     */
    public static enum ORDER {
        DESCENDING, ASCENDING;
    }
}
