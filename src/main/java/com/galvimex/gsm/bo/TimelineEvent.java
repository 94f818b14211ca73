/*
 * Models one entry in a match timeline, built from a JSON object or from a Parcel. The JSON
 * constructor chooses which name key fills person_name according to the event type, and the public
 * type and type_code constants let callers classify events. writeToParcel and the Parcel
 * constructor move all fourteen fields in one shared order that differs from the JSON reading
 * order, so any edit must change both together.
 */
package com.galvimex.gsm.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class TimelineEvent implements Parcelable {

    private static final String MINUTE = "minute";
    private static final String FK_PERSON_ID = "fk_person_id";
    private static final String FK_PERSON_IN_ID = "fk_person_in_id";
    private static final String FK_PERSON_OUT_ID = "fk_person_out_id";
    private static final String PERSON_NAME = "person_name";
    private static final String PERSON_NAME_IN = "person_name_in";
    private static final String PERSON_NAME_OUT = "person_name_out";
    private static final String TEAM_NAME = "team_name";
    private static final String FK_TEAM_ID = "fk_team_id";
    private static final String POINTS = "points";
    private static final String SCORE = "score";
    private static final String MESSAGE = "message";
    private static final String TYPE = "type";
    private static final String TYPE_CODE = "type_code";
    private static final String IS_HOME = "is_home";
    private static final String SUBS_IN = "SubsIn";
    private static final String SUBS_OUT = "SubsOut";
    private static final String MINUTE_EXTRA = "minute_extra";

    public final int minute;
    public final long fk_person_id;
    public final long fk_person_in_id;
    public final long fk_person_out_id;
    public final String person_name;
    public final String team_name;
    public final long fk_team_id;
    public final int points;
    public final String type;
    public final String message;
    public final int minute_extra;
    public final String type_code;
    public final boolean isHome;

    /**
     * Values compared against type; TYPE_SUBS_IN and TYPE_SUBS_OUT decide which JSON name key the
     * constructor reads.
     */
    public final static String TYPE_BOOKINGS = "Bookings";
    public final static String TYPE_GOALS = "Goals";
    public final static String TYPE_SUBS_IN = "SubsIn";
    public final static String TYPE_SUBS_OUT = "SubsOut";
    public final static String TYPE_TIMES = "Times";

    /**
     * Codes compared against type_code.
     */
    public final static String TYPE_CODE_RED_CARD = "RC";
    public final static String TYPE_CODE_YELLOW_CARD = "YC";
    public final static String TYPE_CODE_YELLOW_CARD2 = "Y2C";
    public final String score;

    /**
     * Android calls this creator to rebuild events and arrays from a Parcel.
     */
    public static final Creator<TimelineEvent> CREATOR = new Creator<TimelineEvent>() {
        @Override
        public TimelineEvent createFromParcel(Parcel parcel) {
            return new TimelineEvent(parcel);
        }

        @Override
        public TimelineEvent[] newArray(int i) {
            return new TimelineEvent[i];
        }
    };

    public TimelineEvent(final JSONObject jsonObject) {
        this.minute = DataUtil.manageInt(jsonObject, MINUTE);
        this.fk_person_id = DataUtil.manageLong(jsonObject, FK_PERSON_ID);
        this.fk_person_in_id = DataUtil.manageLong(jsonObject, FK_PERSON_IN_ID);
        this.fk_person_out_id = DataUtil.manageLong(jsonObject, FK_PERSON_OUT_ID);
        this.team_name = DataUtil.manageString(jsonObject, TEAM_NAME);
        this.score = DataUtil.manageString(jsonObject, SCORE);
        this.fk_team_id = DataUtil.manageLong(jsonObject, FK_TEAM_ID);
        this.points = DataUtil.manageInt(jsonObject, POINTS);
        this.type = DataUtil.manageString(jsonObject, TYPE);
        this.minute_extra = DataUtil.manageInt(jsonObject, MINUTE_EXTRA);
        this.type_code = DataUtil.manageString(jsonObject, TYPE_CODE);
        // is_home is read as an int, so any nonzero value, for example 2, becomes true; after a
        // Parcel round trip it is stored as 1.
        this.isHome = DataUtil.manageInt(jsonObject, IS_HOME, 0) != 0;
        this.message = DataUtil.manageString(jsonObject, MESSAGE);

        // TextUtils.isEmpty guards against a null type, which would make type.equals throw. For
        // type "SubsIn" the name comes from person_name_in, for "SubsOut" from person_name_out,
        // and for every other type, including "Goals" or an empty one, from person_name. Only one
        // name is kept, so the other player in a substitution is available only through the id
        // fields.
        if (!TextUtils.isEmpty(type) && type.equals(TYPE_SUBS_IN)) {
            this.person_name = DataUtil.manageString(jsonObject, PERSON_NAME_IN);
        } else if (!TextUtils.isEmpty(type) && type.equals(TYPE_SUBS_OUT)) {
            this.person_name = DataUtil.manageString(jsonObject, PERSON_NAME_OUT);
        } else {
            this.person_name = DataUtil.manageString(jsonObject, PERSON_NAME);
        }
    }

    /**
     * Reads in the order of writeToParcel, where fk_person_in_id and fk_person_out_id come after
     * type_code rather than next to fk_person_id as in the JSON constructor.
     */
    public TimelineEvent(Parcel parcel) {
        this.minute = parcel.readInt();
        this.fk_person_id = parcel.readLong();
        this.person_name = parcel.readString();
        this.team_name = parcel.readString();
        this.score = parcel.readString();
        this.fk_team_id = parcel.readLong();
        this.points = parcel.readInt();
        this.type = parcel.readString();
        this.message = parcel.readString();
        this.minute_extra = parcel.readInt();
        this.type_code = parcel.readString();
        this.fk_person_in_id = parcel.readLong();
        this.fk_person_out_id = parcel.readLong();
        // Only 1 reads back as true, matching the 1 or 0 that writeToParcel writes for isHome.
        this.isHome = parcel.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        dest.writeInt(this.minute);
        dest.writeLong(this.fk_person_id);
        dest.writeString(this.person_name);
        dest.writeString(this.team_name);
        dest.writeString(this.score);
        dest.writeLong(this.fk_team_id);
        dest.writeInt(this.points);
        dest.writeString(this.type);
        dest.writeString(this.message);
        dest.writeInt(this.minute_extra);
        dest.writeString(this.type_code);
        dest.writeLong(this.fk_person_in_id);
        dest.writeLong(this.fk_person_out_id);
        dest.writeInt(this.isHome ? 1 : 0);
    }
}
