/*
 * Holds one player row of the sports feed: two team ids, a name and four counts, each read from
 * its JSON key through DataUtil. The object travels between components as a Parcel: writeToParcel
 * writes the seven fields in declaration order and the Parcel constructor reads them back in that
 * same order, so the two must change together.
 */
package com.galvimex.gsm.bo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

/**
 * A player row of the sports feed: scorer and booking rankings and match lineups. A null object
 * gives a player with every number at -1 and every text null.
 */
public class Player implements Parcelable {

    private static final String TID = "tid";
    private static final String FK_TEAM_ID = "fk_team_id";
    private static final String P_NAME = "p_name";
    private static final String NGOALS = "ngoals";
    private static final String YELLOW_CARDS = "yellow_cards";
    private static final String RED_CARDS = "red_cards";
    private static final String POINTS = "points";

    /**
     * Team of a ranking row; fk_team_id is the team of a lineup row.
     */
    public final long tid;
    public final long fk_team_id;
    public final String p_name;
    /**
     * A missing count holds -1 rather than 0, so code that adds up or shows ngoals, cards or
     * points must tell the two apart.
     */
    public final int ngoals;
    public final int yellow_cards;
    public final int red_cards;
    public final int points;

    public Player(Context context, JSONObject object) {
        tid = DataUtil.manageLong(object, TID);
        fk_team_id = DataUtil.manageLong(object, FK_TEAM_ID);
        p_name = DataUtil.manageString(object, P_NAME);
        ngoals = DataUtil.manageInt(object, NGOALS);
        yellow_cards = DataUtil.manageInt(object, YELLOW_CARDS);
        red_cards = DataUtil.manageInt(object, RED_CARDS);
        points = DataUtil.manageInt(object, POINTS);
    }

    /**
     * Reads in writeToParcel's order.
     */
    public Player(Parcel in) {
        tid = in.readLong();
        fk_team_id = in.readLong();
        p_name = in.readString();
        ngoals = in.readInt();
        yellow_cards = in.readInt();
        red_cards = in.readInt();
        points = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two longs first, then the name, then the four ints; any change of type or order here
        // must be mirrored in the Parcel constructor.
        dest.writeLong(tid);
        dest.writeLong(fk_team_id);
        dest.writeString(p_name);
        dest.writeInt(ngoals);
        dest.writeInt(yellow_cards);
        dest.writeInt(red_cards);
        dest.writeInt(points);
    }

    /**
     * Android finds this field by name to rebuild players from a Parcel, and uses newArray for
     * typed arrays of them.
     */
    public static final Parcelable.Creator<Player> CREATOR = new Parcelable.Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };
}
