/*
 * Represents one match between side A and side B: their names, abbreviations, ids, full scores,
 * timestamp, picture flags and the list of goal events. The JSON constructor scales the timestamp
 * by 1000 and turns each entry of the Goals array into a GameEvent, skipping entries that cannot
 * be read as objects. writeToParcel and the Parcel constructor share one field order. Booleans are
 * stored as single bytes and the goals as a parcel list of GameEvent items.
 */
package com.galvimex.gsm.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfrontationEvent implements Parcelable {

    private static final String ID = "id";

    private static final String PART_B1_ABBREV_NAME = "part_b1_abbrev_name";
    private static final String PART_A1_ABBREV_NAME = "part_a1_abbrev_name";

    private static final String PART_A1_NAME = "part_a1_name";

    private static final String DATETIME_UTC = "datetime_utc";

    private static final String FULL_SCORE_B = "full_score_b";
    private static final String FULL_SCORE_A = "full_score_a";

    private static final String PART_B1_NAME = "part_b1_name";

    private static final String B1_HAS_PIC = "b1_has_pic";
    private static final String A1_HAS_PIC = "a1_has_pic";

    private static final String GOALS = "Goals";

    private static final String PART_A1_ID = "part_a1_id";
    private static final String PART_B1_ID = "part_b1_id";

    public final long id;

    public final String part_b1_abbrev_name;
    public final String part_a1_abbrev_name;

    public final String part_a1_name;

    public final long datetime_utc;

    public final int full_score_b;
    public final int full_score_a;

    public final String part_b1_name;

    public final boolean a1_has_pic, b1_has_pic;

    /**
     * goals is never null after either constructor. It is empty when the JSON has no Goals array.
     */
    public final ArrayList<GameEvent> goals;

    public final long part_a1_id;
    public final long part_b1_id;

    public ConfrontationEvent(JSONObject object) {
        this.id = DataUtil.manageLong(object, ID);
        this.part_b1_abbrev_name = DataUtil.manageString(object, PART_B1_ABBREV_NAME);
        this.part_a1_abbrev_name = DataUtil.manageString(object, PART_A1_ABBREV_NAME);
        this.part_a1_name = DataUtil.manageString(object, PART_A1_NAME);
        // The value is scaled only here, at parse time. For example, a JSON value of 90 is stored
        // as 90000. The parcel carries the scaled value, so the Parcel constructor must not
        // multiply again.
        this.datetime_utc = DataUtil.manageLong(object, DATETIME_UTC)*1000;
        this.full_score_b = DataUtil.manageInt(object, FULL_SCORE_B);
        this.full_score_a = DataUtil.manageInt(object, FULL_SCORE_A);
        this.part_b1_name = DataUtil.manageString(object, PART_B1_NAME);
        this.part_a1_id = DataUtil.manageLong(object, PART_A1_ID);
        this.part_b1_id = DataUtil.manageLong(object, PART_B1_ID);
        // The third argument, false, is the fallback used for each picture flag.
        this.b1_has_pic = DataUtil.manageBoolean(object, B1_HAS_PIC, false);
        this.a1_has_pic = DataUtil.manageBoolean(object, A1_HAS_PIC, false);
        goals = new ArrayList<>();
        // optJSONArray returns null when the key is missing or is not an array. In both cases the
        // match keeps an empty goals list.
        JSONArray jarray = object.optJSONArray(GOALS);
        if (jarray != null && jarray.length() > 0) {
            for(int i = 0; i < jarray.length(); i++){
                    try {
                        // An entry that is not a JSON object throws and is dropped, so goals can
                        // hold fewer items than the array.
                        goals.add(new GameEvent(jarray.getJSONObject(i)));
                    }catch (JSONException e){}
                }
            }
    }

    public ConfrontationEvent(Parcel in) {
        this.id = in.readLong();
        this.part_b1_abbrev_name = in.readString();
        this.part_a1_abbrev_name = in.readString();
        this.part_a1_name = in.readString();
        this.datetime_utc = in.readLong();
        this.full_score_b = in.readInt();
        this.full_score_a = in.readInt();
        this.part_b1_name = in.readString();
        // The flags were written as byte 1 or 0. Any other byte would read as false.
        this.b1_has_pic = in.readByte() == 1;
        this.a1_has_pic = in.readByte() == 1;
        this.part_a1_id = in.readLong();
        this.part_b1_id = in.readLong();
        goals = new ArrayList<GameEvent>();
        // Each GameEvent is rebuilt through its CREATOR, with this class's loader used to find the
        // class.
        in.readList(goals, getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(part_b1_abbrev_name);
        dest.writeString(part_a1_abbrev_name);
        dest.writeString(part_a1_name);
        dest.writeLong(datetime_utc);
        dest.writeInt(full_score_b);
        dest.writeInt(full_score_a);
        dest.writeString(part_b1_name);
        dest.writeByte((byte)(b1_has_pic?1:0));
        dest.writeByte((byte)(a1_has_pic?1:0));
        dest.writeLong(part_a1_id);
        dest.writeLong(part_b1_id);
        dest.writeList(goals);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ConfrontationEvent> CREATOR = new Parcelable.Creator<ConfrontationEvent>() {
        @Override
        public ConfrontationEvent createFromParcel(Parcel in) {
            return new ConfrontationEvent(in);
        }

        @Override
        public ConfrontationEvent[] newArray(int size) {
            return new ConfrontationEvent[size];
        }
    };
}
