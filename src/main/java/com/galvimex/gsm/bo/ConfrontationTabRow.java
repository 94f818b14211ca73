/*
 * Holds one row of a head-to-head table between two teams: a row label plus one long value each
 * for t1 and t2, read from JSON through the key constants. The public constants give callers the
 * label strings to compare against row. The values travel through a Parcel in the order row, t1,
 * t2, which both the Parcel constructor and writeToParcel follow.
 */
package com.galvimex.gsm.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class ConfrontationTabRow implements Parcelable {

    public static final String WINS = "wins";
    public static final String LOST = "lost";
    public static final String DRAW = "draw";
    public static final String GOALS_FOR = "goalsfor";
    public static final String GOALS_AGAINST= "goalsagainst";
    public static final String POINTS = "points";

    private static final String TEAM1 = "t1";
    private static final String TEAM2 = "t2";
    // Row name is a column name like WINS, LOST...
    private static final String ROW_NAME = "row";
    public static final String NUM_MATCH = "num_match";

    /**
     * The label is stored exactly as received and may be null if the JSON lacks the row key.
     */
    public final String row;
    public final long t1, t2;

    public ConfrontationTabRow(JSONObject object) {
        row = DataUtil.manageString(object, ROW_NAME);
        t1 = DataUtil.manageLong(object, TEAM1);
        t2 = DataUtil.manageLong(object, TEAM2);
    }

    /**
     * Must read in the order writeToParcel writes. Swapping the two long reads would exchange the
     * teams' values with no error.
     */
    public ConfrontationTabRow(Parcel in) {
        row = in.readString();
        t1 = in.readLong();
        t2 = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(row);
        dest.writeLong(t1);
        dest.writeLong(t2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ConfrontationTabRow> CREATOR = new Parcelable.Creator<ConfrontationTabRow>() {
        @Override
        public ConfrontationTabRow createFromParcel(Parcel in) {
            return new ConfrontationTabRow(in);
        }

        @Override
        public ConfrontationTabRow[] newArray(int size) {
            return new ConfrontationTabRow[size];
        }
    };
}
