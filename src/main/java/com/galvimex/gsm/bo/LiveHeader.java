/*
 * Holds the two team ids of a match sheet's JSON and carries them across a Parcel. The JSON
 * constructor reads part_a1_id and part_b1_id through DataUtil, while writeToParcel and the Parcel
 * constructor write and read the same two longs in the same order, a then b, so the two must
 * change together.
 */
package com.galvimex.gsm.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

/**
 * Head of a match sheet: the two teams' ids, which the head-to-head request is built from.
 */
public class LiveHeader implements Parcelable {

    private static final String PART_A1_ID = "part_a1_id";
    private static final String PART_B1_ID = "part_b1_id";

    public final long part_a1_id;
    public final long part_b1_id;

    public LiveHeader(JSONObject object) {
        part_a1_id = DataUtil.manageLong(object, PART_A1_ID);
        part_b1_id = DataUtil.manageLong(object, PART_B1_ID);
    }

    public LiveHeader(Parcel in) {
        part_a1_id = in.readLong();
        part_b1_id = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(part_a1_id);
        dest.writeLong(part_b1_id);
    }

    /**
     * Android looks up this public static field by name to rebuild headers from a Parcel.
     */
    public static final Parcelable.Creator<LiveHeader> CREATOR = new Parcelable.Creator<LiveHeader>() {
        @Override
        public LiveHeader createFromParcel(Parcel in) {
            return new LiveHeader(in);
        }

        @Override
        public LiveHeader[] newArray(int size) {
            return new LiveHeader[size];
        }
    };
}
