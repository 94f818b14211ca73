/*
 * Models one in-match event, such as a goal, a substitution or a text entry, parsed from JSON
 * whose key names vary between minute and minutes, minute_extra and minutes_extra, text and
 * message, and a boolean or int is_home. Fallback chains pick the first usable key. For
 * substitution types the player name comes from the in or out key. writeToParcel stores all
 * sixteen fields in an order unrelated to the JSON order, and the Parcel constructor mirrors it.
 */
package com.galvimex.gsm.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GameEvent  implements Parcelable{

    private static final String ID = "id";

    private static final String MINUTE = "minute";
    private static final String MINUTES = "minutes";
    private static final String FK_PERSON_ID = "fk_person_id";
    private static final String FK_PERSON_IN_ID = "fk_person_in_id";
    private static final String FK_PERSON_OUT_ID = "fk_person_out_id";
    private static final String PERSON_NAME = "person_name";
    private static final String PERSON_NAME_IN = "person_name_in";
    private static final String PERSON_NAME_OUT = "person_name_out";
    private static final String TEAM_NAME = "team_name";

    private static final String SCORE = "score";
    private static final String FK_TEAM_ID = "fk_team_id";
    private static final String POINTS = "points";
    private static final String IS_HOME = "is_home";
    private static final String MATCH_PERIOD = "match_period";

    private static final String TYPE = "type";
    public static final String SUBS_IN = "SubsIn";
    public static final String SUBS_OUT = "SubsOut";

    private static final String MINUTE_EXTRA = "minute_extra";
    private static final String MINUTES_EXTRA = "minutes_extra";
    private static final String TYPE_CODE = "type_code";
    private static final String MESSAGE = "message";
    private static final String TEXT = "text";

    public final int id;
    public final int minutes_extra;
    public final int minutes;
    public final String type, team_name, score;
    public final int points;
    public final long fk_person_in_id, fk_person_out_id;
    public final long fk_team_id, fk_person_id;
    /**
     * This is the only non-final field, because it is assigned inside a try and catch pair. It
     * stays false unless the JSON sets it.
     */
    public boolean is_home;
    public final String person_name, match_period, type_code;
    public final String text;

    public GameEvent(JSONObject object){
        id = DataUtil.manageInt(object, ID);
        // -1 is treated as meaning minutes is absent, so the singular minute key is tried next.
        // For example, {"minute": 45} gives 45.
        if (DataUtil.manageInt(object, MINUTES) != -1) minutes = DataUtil.manageInt(object, MINUTES);
        else minutes = DataUtil.manageInt(object, MINUTE);
        fk_person_id = DataUtil.manageLong(object, FK_PERSON_ID);
        fk_person_in_id = DataUtil.manageLong(object, FK_PERSON_IN_ID);
        fk_person_out_id = DataUtil.manageLong(object, FK_PERSON_OUT_ID);
        team_name = DataUtil.manageString(object, TEAM_NAME);
        score = DataUtil.manageString(object, SCORE);
        fk_team_id = DataUtil.manageLong(object, FK_TEAM_ID);
        points = DataUtil.manageInt(object, POINTS);
        type = DataUtil.manageString(object, TYPE);
        // Here the singular key is checked first, the reverse of the minutes rule. The plural key
        // is used only when that lookup gives -1.
        if (DataUtil.manageInt(object, MINUTE_EXTRA) != -1) minutes_extra = DataUtil.manageInt(object, MINUTE_EXTRA);
        else minutes_extra = DataUtil.manageInt(object, MINUTES_EXTRA);
        type_code = DataUtil.manageString(object, TYPE_CODE);
        // Substitutions keep the player name under a direction-specific key. For example, type
        // SubsOut reads person_name_out, while a null, empty or other type reads person_name.
        if (!TextUtils.isEmpty(type) && type.equals(SUBS_IN)) person_name = DataUtil.manageString(object, PERSON_NAME_IN);
        else if (!TextUtils.isEmpty(type) && type.equals(SUBS_OUT)) person_name = DataUtil.manageString(object, PERSON_NAME_OUT);
        else person_name = DataUtil.manageString(object, PERSON_NAME);
        // getBoolean throws when the key is missing or holds a value such as the int 1, and the
        // catch then reads it as an int, where 1 means home. A boolean false skips the assignment
        // and keeps the default false.
        try { if (object.getBoolean(IS_HOME)) is_home = true; }
        catch (JSONException e) {
            if (DataUtil.manageInt(object, IS_HOME) == 0) is_home = false;
            else is_home = DataUtil.manageInt(object, IS_HOME) == 1 ? true : false;
        }
        match_period = DataUtil.manageString(object, MATCH_PERIOD);

        // text takes priority over message. If both are missing, text becomes an empty string,
        // never null.
        if (DataUtil.manageString(object, TEXT) != null) text = DataUtil.manageString(object, TEXT);
        else if (DataUtil.manageString(object, MESSAGE) != null) text = DataUtil.manageString(object, MESSAGE);
        else text = "";
        // This only logs. The event is still built with the -1 value kept.
        if (minutes == -1 || minutes_extra == -1) { Log.d("___BO EXCPETION___", "minutes are unhandled"); }
    }

    /**
     * Reads in the writeToParcel order, which starts with minutes and places id near the end. Any
     * change to one method must be mirrored in the other.
     */
    public GameEvent(Parcel in) {
        minutes = in.readInt();
        fk_person_id = in.readLong();
        person_name = in.readString();
        team_name = in.readString();
        score = in.readString();
        fk_team_id = in.readLong();
        points = in.readInt();
        type = in.readString();
        minutes_extra = in.readInt();
        type_code = in.readString();
        fk_person_in_id = in.readLong();
        fk_person_out_id = in.readLong();
        is_home = in.readInt() == 1 ? true : false;
        id = in.readInt();
        match_period = in.readString();
        text = in.readString();
    }

    public static final Parcelable.Creator<GameEvent> CREATOR = new Parcelable.Creator<GameEvent>() {

        @Override
        public GameEvent createFromParcel(Parcel in) {
            return new GameEvent(in);
        }

        @Override
        public GameEvent[] newArray(int size) {
            return new GameEvent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minutes);
        dest.writeLong(fk_person_id);
        dest.writeString(person_name);
        dest.writeString(team_name);
        dest.writeString(score);
        dest.writeLong(fk_team_id);
        dest.writeInt(points);
        dest.writeString(type);
        dest.writeInt(minutes_extra);
        dest.writeString(type_code);
        dest.writeLong(fk_person_in_id);
        dest.writeLong(fk_person_out_id);
        dest.writeInt(is_home ? 1 : 0);
        dest.writeInt(id);
        dest.writeString(match_period);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
