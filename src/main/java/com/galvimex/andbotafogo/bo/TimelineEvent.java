/*
 * Represents one match timeline event, built either from a JSON feed entry or from a minute alone,
 * and ships it between Android components as a Parcelable. The JSON constructor groups raw event
 * types into period markers (TIMES), cards (BOOKINGS), goals (GOALS) and substitutions, setting
 * type_code and only the fields each kind needs. Fields a branch skips keep Java defaults, and
 * that constructor never sets person names, team id, is_home or teamName. TIME_COMPARATOR orders
 * events by minute and then by extra minute, latest first.
 */
package com.galvimex.andbotafogo.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import java.util.Comparator;

import org.json.JSONObject;

public class TimelineEvent implements Parcelable {
    /**
     * These public constants share one vocabulary: feed keys such as "period" and "minute", raw
     * feed type values, grouped types and short type codes.
     */
    public static final String MATCH_PERIOD = "period";
    public static final String TYPE_SUBSTITUTION_OUT = "SubsOut";
    public static final String TYPE_SUBSTITUTION_IN = "SubsIn";
    public static final String PLAYER_1 = "player_ref1";
    public static final String PLAYER_2 = "player_ref2";

    public static final String TYPE = "type";
    public static final String START = "start";
    public static final String END = "end";
    public static final String END_1 = "end 1";
    public static final String END_2 = "end 2";
    public static final String MINUTE = "minute";
    public static final String MESSAGE = "comment";

    public static final String TIMES = "Times";
    public static final String BOOKINGS = "Bookings";
    public static final String GOALS = "Goals";

    public static final String OWN_GOAL = "own goal";
    public static final String GOAL = "goal";
    public static final String SUBSTITUTION = "substitution";
    public static final String YELLOW_CARD = "yellow card";
    public static final String RED_CARD = "red card";
    public static final String YELLOW_SECOND_CARD = "second yellow card";

    public static final String TYPE_CODE_PENALTY_GOAL = "PG";
    public static final String TYPE_CODE_OWN_GOAL = "OG";
    public static final String TYPE_CODE_GOAL = "G";

    public static final String TYPE_CODE_SUBS_IN = "SubsIn";
    public static final String TYPE_CODE_SUBS_OUT = "SubsOut";

    public static final String TYPE_CODE_RED_CARD = "RC";
    public static final String TYPE_CODE_YELLOW_CARD = "YC";
    public static final String TYPE_CODE_YELLOW_RED_CARD = "Y2C";

    public int minute;
    public String fk_person_id;
    public String fk_person_id2;
    public String person_name;
    public String person_name2;
    public String score;
    public String fk_team_id;
    public String type;
    public String period;
    public String type_code;
    public int minute_extra;
    public boolean is_home;
    public String message;
    public String teamName;

    /**
     * Builds a blank event at the given minute, with empty strings and team id "0". Every string
     * field is therefore non-null except period, message and teamName, which stay null.
     */
    public TimelineEvent(int minute) {
        this.minute = minute;
        fk_person_id = "";
        fk_person_id2 = "";
        person_name = "";
        person_name2 = "";
        score = "";
        fk_team_id = "0";
        type = "";
        minute_extra = 0;
        is_home = false;
        type_code = "";
    }

    public TimelineEvent(JSONObject jsonObject) {
        type = DataUtil.manageString(jsonObject, TYPE);

        // Maps the raw feed event type onto the grouped type and its type code
        if (type.equals(START) || type.startsWith(END)) {
            // This is the period-marker branch. startsWith(END) matches "end", "end 1" and "end 2"
            // alike, and the period number gets an "H" suffix, so period 2 becomes "2H".
            minute = DataUtil.manageInt(jsonObject, MINUTE);
            period = DataUtil.manageInt(jsonObject, MATCH_PERIOD) + "H";
            message = DataUtil.manageString(jsonObject, MESSAGE);
            type = TIMES;
            type_code = TIMES;
        } else if (type.equals(YELLOW_CARD) || type.equals(YELLOW_SECOND_CARD) || type.equals(RED_CARD)) {
            // Only the three card types reach this branch, so exactly one type_code assignment
            // runs. The carded player's id comes from player_ref1.
            if (type.equals(YELLOW_CARD))
                type_code = TYPE_CODE_YELLOW_CARD;
            else if (type.equals(YELLOW_SECOND_CARD))
                type_code = TYPE_CODE_YELLOW_RED_CARD;
            else if (type.equals(RED_CARD))
                type_code = TYPE_CODE_RED_CARD;

            fk_person_id = DataUtil.manageString(jsonObject, PLAYER_1);
            minute = DataUtil.manageInt(jsonObject, MINUTE);
            type = BOOKINGS;
        } else if (type.equals(GOAL) || type.equals(OWN_GOAL)) {
            fk_person_id = DataUtil.manageString(jsonObject, PLAYER_1);
            // A goal and an own goal both count as score "1" and both get the plain goal code, so
            // the two cannot be told apart afterwards.
            score = "1";
            minute = DataUtil.manageInt(jsonObject, MINUTE);
            type = GOALS;
            type_code = TYPE_CODE_GOAL;
        } else if (type.equals(SUBSTITUTION)) {
            // A substitution keeps type as "substitution" and sets type_code to the same word, not
            // to SubsIn or SubsOut. player_ref1 and player_ref2 fill the two person ids.
            fk_person_id = DataUtil.manageString(jsonObject, PLAYER_1);
            fk_person_id2 = DataUtil.manageString(jsonObject, PLAYER_2);
            minute = DataUtil.manageInt(jsonObject, MINUTE);
            type_code = SUBSTITUTION;
        } else {
            // Any other type keeps its raw type string and reads minute, period and comment as a
            // period marker does, but type_code stays null.
            minute = DataUtil.manageInt(jsonObject, MINUTE);
            period = DataUtil.manageInt(jsonObject, MATCH_PERIOD) + "H";
            message = DataUtil.manageString(jsonObject, MESSAGE);
        }
    }

    public static final Parcelable.Creator<TimelineEvent> CREATOR = new Parcelable.Creator<TimelineEvent>() {
        public TimelineEvent createFromParcel(Parcel in) {
            return new TimelineEvent(in);
        }

        public TimelineEvent[] newArray(int size) {
            return new TimelineEvent[size];
        }
    };

    /**
     * Reads in writeToParcel's order. is_home travels as a long, and only the value 1 reads back
     * as true.
     */
    public TimelineEvent(Parcel in) {
        minute = in.readInt();
        fk_person_id = in.readString();
        fk_person_id2 = in.readString();
        person_name = in.readString();
        person_name2 = in.readString();
        score = in.readString();
        fk_team_id = in.readString();
        type = in.readString();
        minute_extra = in.readInt();
        is_home = in.readLong() == 1;
        type_code = in.readString();
        period = in.readString();
        message = in.readString();
        teamName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minute);
        dest.writeString(fk_person_id);
        dest.writeString(fk_person_id2);
        dest.writeString(person_name);
        dest.writeString(person_name2);
        dest.writeString(score);
        dest.writeString(fk_team_id);
        dest.writeString(type);
        dest.writeInt(minute_extra);
        // is_home is written as a long 1 or 0, so the Parcel constructor must read it with
        // readLong.
        dest.writeLong(is_home ? 1 : 0);
        dest.writeString(type_code);
        dest.writeString(period);
        dest.writeString(message);
        dest.writeString(teamName);
    }


    /**
     * Sorts latest first. With lhs minute 30 and rhs minute 45 the result is 15, so lhs goes after
     * rhs. Equal minutes fall back to minute_extra the same way, so 45+3 comes before 45+1.
     */
    public static final Comparator<TimelineEvent> TIME_COMPARATOR = new Comparator<TimelineEvent>() {
        @Override
        public int compare(TimelineEvent lhs, TimelineEvent rhs) {
            if (rhs.minute == lhs.minute) {
                return rhs.minute_extra - lhs.minute_extra;
            }
            return rhs.minute - lhs.minute;
        }
    };
}
