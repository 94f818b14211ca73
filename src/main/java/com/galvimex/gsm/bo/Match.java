package com.galvimex.gsm.bo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;
import com.galvimex.gsm.Helper;
import com.galvimex.gsm.IconHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * One match, built from a sports feed object (part_a1_* keys, datetime_utc in seconds) or from a
 * Stats API object (homeTeam* keys, dateTime text). Each field reads the feed key first and the
 * Stats API key when the feed key is absent. Being Parcelable, it also goes through
 * Parcels.wrap/unwrap, which wraps any Parcelable as it is.
 */
public class Match implements Parcelable {

    private static final String ID = "id";
    private static final String MATCH_ID = "matchId";
    private static final String PART_A1_ID = "part_a1_id";
    private static final String HOME_TEAM_ID = "homeTeamId";
    private static final String PART_B1_ID = "part_b1_id";
    private static final String AWAY_TEAM_ID = "awayTeamId";
    private static final String PART_A1_NAME = "part_a1_name";
    private static final String HOME_TEAM_NAME = "homeTeamName";
    private static final String PART_B1_NAME = "part_b1_name";
    private static final String AWAY_TEAM_NAME = "awayTeamName";
    private static final String PART_A1_ABBREV_NAME = "part_a1_abbrev_name";
    private static final String HOME_TEAM_ABBREV = "homeTeamAbbrev";
    private static final String PART_B1_ABBREV_NAME = "part_b1_abbrev_name";
    private static final String AWAY_TEAM_ABBREV = "awayTeamAbbrev";
    private static final String FULL_SCORE_A = "full_score_a";
    private static final String HOME_SCORE = "homeScore";
    private static final String FULL_SCORE_B = "full_score_b";
    private static final String AWAY_SCORE = "awayScore";
    private static final String PS_A = "ps_a";
    private static final String HOME_PENALTY_SCORE = "homePenaltyScore";
    private static final String PS_B = "ps_b";
    private static final String AWAY_PENALTY_SCORE = "awayPenaltyScore";
    private static final String FK_STATUS_ID = "fk_status_id";
    private static final String STATUS_ID = "statusId";
    private static final String PLACE_NAME = "place_name";
    private static final String STADIUM = "stadium";
    private static final String COMP_NAME = "comp_name";
    private static final String COMPETITION_NAME = "competitionName";
    private static final String FK_COMP_ID = "fk_comp_id";
    private static final String COMPETITION_ID = "competitionId";
    private static final String DATETIME_UTC = "datetime_utc";
    private static final String DATE_TIME = "dateTime";
    private static final String HOME_TEAM_LOGO = "homeTeamLogo";
    private static final String AWAY_TEAM_LOGO = "awayTeamLogo";
    private static final String EVENTDAY = "eventday";
    private static final String MATCH_DAY = "matchDay";
    private static final String ROUND_TYPE = "roundType";
    private static final String MATCH_TYPE = "matchType";
    private static final String GROUP_NAME = "groupName";

    /**
     * Values of fk_status_id. Any other value, or none, leaves the state to the kick-off time.
     */
    public static final int STATUS_FIXTURE = 1;
    public static final int STATUS_PLAYED = 2;
    public static final int STATUS_PLAYING = 3;
    public static final int STATUS_NOT_CONFIRMED = 4;

    /**
     * How long after kick-off a match counts as live when its status does not say played or
     * playing.
     */
    public static final long MATCH_LENGTH = 2 * 60 * 60 * 1000L;

    private static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";

    public final String id;
    public final String part_a1_id, part_b1_id;
    public final String part_a1_name, part_b1_name;
    public final String part_a1_abbrev_name, part_b1_abbrev_name;
    /**
     * -1 when the source has no score.
     */
    public final int full_score_a, full_score_b;
    public final int ps_a, ps_b;
    public final int fk_status_id;
    /**
     * Both hold the venue: place_name for the feed's readers, stadium for the Stats API's.
     */
    public final String place_name, stadium;
    public final String comp_name;
    public final long compId;
    /**
     * Kick-off as "MM/dd/yyyy HH:mm:ss" in UTC, or null when the source has none.
     */
    public final String dateTime;
    /**
     * The match day in milliseconds, for matches whose dateTime is unknown.
     */
    public final long eventday;
    public final String homeTeamLogo, awayTeamLogo;
    public final int matchDay;
    public final String roundType, matchType;
    /**
     * Section title of the match in a competition list. The standings screen sets it from the
     * round.
     */
    public String groupName;

    public Match(Context context, JSONObject object) {
        id = readString(object, ID, MATCH_ID);
        part_a1_id = readString(object, PART_A1_ID, HOME_TEAM_ID);
        part_b1_id = readString(object, PART_B1_ID, AWAY_TEAM_ID);
        part_a1_name = readString(object, PART_A1_NAME, HOME_TEAM_NAME);
        part_b1_name = readString(object, PART_B1_NAME, AWAY_TEAM_NAME);
        part_a1_abbrev_name = readString(object, PART_A1_ABBREV_NAME, HOME_TEAM_ABBREV);
        part_b1_abbrev_name = readString(object, PART_B1_ABBREV_NAME, AWAY_TEAM_ABBREV);
        full_score_a = readInt(object, FULL_SCORE_A, HOME_SCORE);
        full_score_b = readInt(object, FULL_SCORE_B, AWAY_SCORE);
        ps_a = readInt(object, PS_A, HOME_PENALTY_SCORE);
        ps_b = readInt(object, PS_B, AWAY_PENALTY_SCORE);
        fk_status_id = readInt(object, FK_STATUS_ID, STATUS_ID);
        place_name = readString(object, PLACE_NAME, STADIUM);
        stadium = place_name;
        comp_name = readString(object, COMP_NAME, COMPETITION_NAME);
        compId = readLong(object, FK_COMP_ID, COMPETITION_ID);
        // The feed gives seconds since the epoch; they are written as the Stats API's UTC text.
        final long seconds = DataUtil.manageLong(object, DATETIME_UTC);
        if (seconds > 0) {
            final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            dateTime = format.format(new Date(seconds * 1000));
        } else {
            dateTime = DataUtil.manageString(object, DATE_TIME);
        }
        eventday = DataUtil.manageLong(object, EVENTDAY) * 1000;
        // Without a logo URL in the source, the logo comes from the team id.
        final String homeLogo = DataUtil.manageString(object, HOME_TEAM_LOGO);
        homeTeamLogo = homeLogo != null ? homeLogo : IconHelper.getTeamLogoUrl(context, readLong(object, PART_A1_ID, HOME_TEAM_ID));
        final String awayLogo = DataUtil.manageString(object, AWAY_TEAM_LOGO);
        awayTeamLogo = awayLogo != null ? awayLogo : IconHelper.getTeamLogoUrl(context, readLong(object, PART_B1_ID, AWAY_TEAM_ID));
        matchDay = DataUtil.manageInt(object, MATCH_DAY);
        roundType = DataUtil.manageString(object, ROUND_TYPE);
        matchType = DataUtil.manageString(object, MATCH_TYPE);
        groupName = DataUtil.manageString(object, GROUP_NAME);
    }

    /**
     * Reads in writeToParcel's order.
     */
    public Match(Parcel in) {
        id = in.readString();
        part_a1_id = in.readString();
        part_b1_id = in.readString();
        part_a1_name = in.readString();
        part_b1_name = in.readString();
        part_a1_abbrev_name = in.readString();
        part_b1_abbrev_name = in.readString();
        full_score_a = in.readInt();
        full_score_b = in.readInt();
        ps_a = in.readInt();
        ps_b = in.readInt();
        fk_status_id = in.readInt();
        place_name = in.readString();
        stadium = place_name;
        comp_name = in.readString();
        compId = in.readLong();
        dateTime = in.readString();
        eventday = in.readLong();
        homeTeamLogo = in.readString();
        awayTeamLogo = in.readString();
        matchDay = in.readInt();
        roundType = in.readString();
        matchType = in.readString();
        groupName = in.readString();
    }

    private static String readString(JSONObject object, String key, String otherKey) {
        final String value = DataUtil.manageString(object, key);
        return value != null ? value : DataUtil.manageString(object, otherKey);
    }

    private static int readInt(JSONObject object, String key, String otherKey) {
        final int value = DataUtil.manageInt(object, key);
        return value != -1 ? value : DataUtil.manageInt(object, otherKey);
    }

    private static long readLong(JSONObject object, String key, String otherKey) {
        final long value = DataUtil.manageLong(object, key);
        return value != -1 ? value : DataUtil.manageLong(object, otherKey);
    }

    /**
     * Kick-off in milliseconds, or 0 when dateTime is missing or unreadable.
     */
    private long getKickOff() {
        if (dateTime == null) {
            return 0;
        }
        final Date date = Helper.toDateTimeZone(dateTime);
        return date != null ? date.getTime() : 0;
    }

    /**
     * Live when the status says playing, or, for a match not said played or not confirmed, from
     * kick-off until MATCH_LENGTH after it. So a fixture turns live at its kick-off time without
     * being reloaded.
     */
    public boolean isLive() {
        if (fk_status_id == STATUS_PLAYING) {
            return true;
        }
        if (fk_status_id == STATUS_PLAYED || fk_status_id == STATUS_NOT_CONFIRMED) {
            return false;
        }
        final long kickOff = getKickOff();
        final long now = System.currentTimeMillis();
        return kickOff > 0 && now >= kickOff && now < kickOff + MATCH_LENGTH;
    }

    /**
     * Finished when the status says played, or, for a match not said playing or not confirmed,
     * once MATCH_LENGTH has passed since kick-off.
     */
    public boolean isFinished() {
        if (fk_status_id == STATUS_PLAYED) {
            return true;
        }
        if (fk_status_id == STATUS_PLAYING || fk_status_id == STATUS_NOT_CONFIRMED) {
            return false;
        }
        final long kickOff = getKickOff();
        return kickOff > 0 && System.currentTimeMillis() >= kickOff + MATCH_LENGTH;
    }

    /**
     * Neither live nor finished; this includes matches whose date is not confirmed.
     */
    public boolean isPreMatch() {
        return !isLive() && !isFinished();
    }

    /**
     * The date or time of the match is still to be set.
     */
    public boolean isNotConfirmed() {
        return fk_status_id == STATUS_NOT_CONFIRMED;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(part_a1_id);
        dest.writeString(part_b1_id);
        dest.writeString(part_a1_name);
        dest.writeString(part_b1_name);
        dest.writeString(part_a1_abbrev_name);
        dest.writeString(part_b1_abbrev_name);
        dest.writeInt(full_score_a);
        dest.writeInt(full_score_b);
        dest.writeInt(ps_a);
        dest.writeInt(ps_b);
        dest.writeInt(fk_status_id);
        dest.writeString(place_name);
        dest.writeString(comp_name);
        dest.writeLong(compId);
        dest.writeString(dateTime);
        dest.writeLong(eventday);
        dest.writeString(homeTeamLogo);
        dest.writeString(awayTeamLogo);
        dest.writeInt(matchDay);
        dest.writeString(roundType);
        dest.writeString(matchType);
        dest.writeString(groupName);
    }

    public static final Parcelable.Creator<Match> CREATOR = new Parcelable.Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            return new Match(in);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };
}
