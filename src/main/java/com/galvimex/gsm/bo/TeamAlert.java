/*
 * Represents one team alert record, built from a JSON object or restored from a Parcel, with
 * writeToParcel producing the layout that the Parcel constructor consumes. Fifteen values travel
 * in a fixed order of strings, longs, ints and one byte, and both sides must stay aligned. Most
 * fields are final, but the four int fields and fk_comp_id can be reassigned after construction.
 */
package com.galvimex.gsm.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class TeamAlert implements Parcelable {

    private static final String T_LNG = "t_lng";
    private static final String T_ID = "t_id";
    private static final String T_TEMP = "t_temp";
    private static final String TEAM_NAME = "team_name";
    private static final String HAS_PHOTO = "has_photo";
    private static final String ID = "id";
    private static final String T_CARD = "t_card";
    private static final String T_COMP = "t_comp";
    private static final String T_UID = "t_uid";
    private static final String T_BUT = "t_but";
    private static final String FK_TEAM_ID = "fk_team_id";
    private static final String FK_COMP_ID = "fk_comp_id";
    private static final String T_TOKEN = "t_token";
    private static final String T_DATE = "t_date";
    private static final String T_BUNDLE = "t_bundle";

    public final String t_lng;
    public final long t_id;
    public int t_temp;
    public final String team_name;
    public final boolean has_photo;
    public final long id;
    public int t_card;
    public int t_comp;
    public final String t_uid;
    public final String fk_team_id;
    public int t_but;
    /**
     * This 0 initializer is always overwritten, since both constructors assign this field.
     */
    public long fk_comp_id = 0;
    public final String t_token;
    public final long t_date;
    public final String t_bundle;

    /**
     * Required by Parcelable so that Android can rebuild TeamAlert objects and arrays from a
     * Parcel.
     */
    public static final Creator<TeamAlert> CREATOR = new Creator<TeamAlert>() {
        @Override
        public TeamAlert createFromParcel(Parcel parcel) {
            return new TeamAlert(parcel);
        }

        @Override
        public TeamAlert[] newArray(int i) {
            return new TeamAlert[i];
        }
    };

    /**
     * Follows the order of writeToParcel, not the field declaration order; the declarations put
     * fk_team_id before t_but, but the parcel holds t_but first.
     */
    public TeamAlert(Parcel parcel) {
        this.t_lng = parcel.readString();
        this.t_id = parcel.readLong();
        this.t_temp = parcel.readInt();
        this.team_name = parcel.readString();
        // The boolean is stored as a single byte, and only the value 1 reads back as true,
        // matching the 1 or 0 that writeToParcel writes.
        this.has_photo = parcel.readByte() == 1;
        this.id = parcel.readLong();
        this.t_card = parcel.readInt();
        this.t_comp = parcel.readInt();
        this.t_uid = parcel.readString();
        this.t_but = parcel.readInt();
        this.fk_team_id = parcel.readString();
        this.fk_comp_id = parcel.readLong();
        this.t_token = parcel.readString();
        this.t_date = parcel.readLong();
        this.t_bundle = parcel.readString();
    }

    /**
     * Each field uses the DataUtil helper for its Java type. t_id, id, fk_comp_id and t_date go
     * through manageLong, while fk_team_id goes through manageString even though it sits beside
     * the numeric fk_comp_id.
     */
    public TeamAlert(final JSONObject jsonObject) {
        this.t_lng = DataUtil.manageString(jsonObject, T_LNG);
        this.t_id = DataUtil.manageLong(jsonObject, T_ID);
        this.t_temp = DataUtil.manageInt(jsonObject, T_TEMP);
        this.team_name = DataUtil.manageString(jsonObject, TEAM_NAME);
        this.has_photo = DataUtil.manageBoolean(jsonObject, HAS_PHOTO, false);
        this.id = DataUtil.manageLong(jsonObject, ID);
        this.t_card = DataUtil.manageInt(jsonObject, T_CARD);
        this.t_comp = DataUtil.manageInt(jsonObject, T_COMP);
        this.t_uid = DataUtil.manageString(jsonObject, T_UID);
        this.t_but = DataUtil.manageInt(jsonObject, T_BUT);
        this.fk_team_id = DataUtil.manageString(jsonObject, FK_TEAM_ID);
        this.fk_comp_id = DataUtil.manageLong(jsonObject, FK_COMP_ID);
        this.t_token = DataUtil.manageString(jsonObject, T_TOKEN);
        this.t_date = DataUtil.manageLong(jsonObject, T_DATE);
        this.t_bundle = DataUtil.manageString(jsonObject, T_BUNDLE);
    }

    /**
     * Returns 0 because no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        dest.writeString(this.t_lng);
        dest.writeLong(this.t_id);
        dest.writeInt(this.t_temp);
        dest.writeString(this.team_name);
        dest.writeByte((byte) (this.has_photo ? 1 : 0));
        dest.writeLong(this.id);
        dest.writeInt(this.t_card);
        dest.writeInt(this.t_comp);
        dest.writeString(this.t_uid);
        dest.writeInt(this.t_but);
        dest.writeString(this.fk_team_id);
        dest.writeLong(this.fk_comp_id);
        dest.writeString(this.t_token);
        dest.writeLong(this.t_date);
        dest.writeString(this.t_bundle);
    }
}
