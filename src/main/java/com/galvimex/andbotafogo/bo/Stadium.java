/*
 * Holds one stadium description read from JSON, keeping every value as an immutable string, and
 * passes it between Android components as a Parcelable. The JSON constructor reads each field from
 * its key. The Parcel constructor and writeToParcel exchange the same eleven strings in a shared
 * order, which CREATOR uses to rebuild the object.
 */
package com.galvimex.andbotafogo.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class Stadium implements Parcelable {
    private static final String NAME = "stadium_name";
    private static final String IMG_URL = "img_url";
    private static final String DESCRIPTION = "stadium_description";
    /**
     * The aspect keys are numbered in the feed, and only this mapping decides which field each one
     * fills. For example, capacity comes from aspect 2 and special access from aspect 3, not in
     * field order.
     */
    private static final String LOCALIZATION = "stadium_aspect_1";
    private static final String SPECIAL_ACCESS = "stadium_aspect_3";
    private static final String CAPACITY = "stadium_aspect_2";
    private static final String PARKING = "stadium_aspect_4";
    private static final String WORK = "stadium_aspect_5";
    private static final String SYSTEM = "stadium_aspect_6";
    private static final String ACCESS_AND_OUTPUTS = "stadium_aspect_7";
    private static final String CATEGORY_AND_SPORTS = "stadium_aspect_8";

    public final String name;
    public final String img_url;
    public final String description;
    public final String localization;
    public final String specialAccess;
    public final String capacity;
    public final String parking;
    public final String work;
    public final String system;
    public final String accessAndOutputs;
    public final String categoryAndSports;


    public Stadium(JSONObject object) {
        name = DataUtil.manageString(object, NAME);
        img_url = DataUtil.manageString(object, IMG_URL);
        description = DataUtil.manageString(object, DESCRIPTION);
        localization = DataUtil.manageString(object, LOCALIZATION);
        specialAccess = DataUtil.manageString(object, SPECIAL_ACCESS);
        capacity = DataUtil.manageString(object, CAPACITY);
        parking = DataUtil.manageString(object, PARKING);
        work = DataUtil.manageString(object, WORK);
        system = DataUtil.manageString(object, SYSTEM);
        accessAndOutputs = DataUtil.manageString(object, ACCESS_AND_OUTPUTS);
        categoryAndSports = DataUtil.manageString(object, CATEGORY_AND_SPORTS);
    }

    /**
     * The parcel puts capacity third, before description. That differs from the JSON constructor's
     * order but matches writeToParcel. Because all eleven values are strings, a mismatch would
     * silently swap values rather than fail.
     */
    public Stadium(Parcel in) {
        name = in.readString();
        img_url = in.readString();
        capacity = in.readString();
        description = in.readString();
        localization = in.readString();
        specialAccess = in.readString();
        parking = in.readString();
        work = in.readString();
        system = in.readString();
        accessAndOutputs = in.readString();
        categoryAndSports = in.readString();
    }

    public static final Creator<Stadium> CREATOR = new Creator<Stadium>() {
        @Override
        public Stadium createFromParcel(Parcel in) {
            return new Stadium(in);
        }

        @Override
        public Stadium[] newArray(int size) {
            return new Stadium[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are held, so zero flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(img_url);
        // This must stay third to match where the Parcel constructor reads capacity.
        dest.writeString(capacity);
        dest.writeString(description);
        dest.writeString(localization);
        dest.writeString(specialAccess);
        dest.writeString(parking);
        dest.writeString(work);
        dest.writeString(system);
        dest.writeString(accessAndOutputs);
        dest.writeString(categoryAndSports);
    }
}
