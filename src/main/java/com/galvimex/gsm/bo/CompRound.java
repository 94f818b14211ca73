/*
 * Holds one competition round (its gameweek number, round id and round name), read from a JSON
 * object through the key constants below. It is passed between Android components as a Parcelable.
 * writeToParcel writes the two ints and then the string, which is the order the Parcel constructor
 * reads them in.
 */
package com.galvimex.gsm.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class CompRound implements Parcelable {

    private static final String GAMEWEEK = "gameweek";
    private static final String RID = "rid";
    private static final String RND_NAME = "rnd_name";

    public final int gameweek;
    public final int rid;
    public final String rnd_name;

    public CompRound(JSONObject object) {
        gameweek = DataUtil.manageInt(object, GAMEWEEK);
        rid = DataUtil.manageInt(object, RID);
        rnd_name = DataUtil.manageString(object, RND_NAME);
    }

    /**
     * The read order must stay gameweek, rid, rnd_name to match writeToParcel. Swapping the two
     * int reads would silently exchange gameweek and rid, with no error raised.
     */
    public CompRound(Parcel in) {
        gameweek = in.readInt();
        rid = in.readInt();
        rnd_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameweek);
        dest.writeInt(rid);
        dest.writeString(rnd_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CompRound> CREATOR = new Parcelable.Creator<CompRound>() {
        @Override
        public CompRound createFromParcel(Parcel in) {
            return new CompRound(in);
        }

        @Override
        public CompRound[] newArray(int size) {
            return new CompRound[size];
        }
    };
}
