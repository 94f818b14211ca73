/*
 * Describes a competition season linked to a team, built from JSON or a Parcel, and can be turned
 * into a Competition. All five fields are final, so an instance is fixed after construction. The
 * Parcel constructor and writeToParcel share the order long, string, int, int, string.
 */
package com.galvimex.gsm.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class TeamSeason implements Parcelable {

    private static final String ID = "id";
    private static final String AREA_NAME = "area_name";
    private static final String CID = "cid";
    private static final String SEAS_NAME = "seas_name";
    private static final String COMP_NAME = "comp_name";

    public final long id;
    public final String area_name;
    public final int cid;
    public final int seas_name;
    public final String comp_name;

    public static final Creator<TeamSeason> CREATOR = new Creator<TeamSeason>() {
        @Override
        public TeamSeason createFromParcel(Parcel parcel) {
            return new TeamSeason(parcel);
        }

        @Override
        public TeamSeason[] newArray(int i) {
            return new TeamSeason[i];
        }
    };

    public TeamSeason(final JSONObject jsonObject) {
        this.id = DataUtil.manageLong(jsonObject, ID);
        this.area_name = DataUtil.manageString(jsonObject, AREA_NAME);
        this.cid = DataUtil.manageInt(jsonObject, CID);
        this.seas_name = DataUtil.manageInt(jsonObject, SEAS_NAME);
        this.comp_name = DataUtil.manageString(jsonObject, COMP_NAME);
    }

    public TeamSeason(Parcel parcel) {
        this.id = parcel.readLong();
        this.area_name = parcel.readString();
        this.cid = parcel.readInt();
        this.seas_name = parcel.readInt();
        this.comp_name = parcel.readString();
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.area_name);
        dest.writeInt(this.cid);
        dest.writeInt(this.seas_name);
        dest.writeString(this.comp_name);
    }

    /**
     * Passes cid, comp_name, id and seas_name to Competition in that order, converting the int
     * season to text with String.valueOf, so a seas_name of 5 becomes "5".
     */
    public Competition toCompetition() {
        return new Competition(cid, comp_name, id, String.valueOf(seas_name));
    }
}
