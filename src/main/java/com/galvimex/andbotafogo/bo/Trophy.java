/*
 * Parses a group of titles from JSON and carries it between components as a Parcelable. The outer
 * constructor walks the "titles" array and builds one nested Title per element. The list is then
 * written and read as a typed list, with Title's own CREATOR rebuilding each entry. A missing
 * "titles" array leaves the list empty instead of failing.
 */
package com.galvimex.andbotafogo.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A group of the club's titles, each title being a competition and the dates it was won.
 */
public class Trophy implements Parcelable {
    private static final String TITLES = "titles";

    /**
     * The list is final but mutable: both constructors fill it in place instead of assigning a new
     * list.
     */
    public final List<Title> titles = new ArrayList<Title>();

    public Trophy(JSONObject object) {
        JSONArray array = object.optJSONArray(TITLES);
        if (array != null) {
            // The elements are added in array order, so the titles keep the order the feed gives
            // them.
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an element that is not a JSON object, and that null
                // is passed to Title's constructor as it is.
                titles.add(new Title(array.optJSONObject(i)));
            }
        }
    }

    public Trophy(Parcel in) {
        // The Title entries must come back through Title.CREATOR, the counterpart of the
        // writeTypedList call in writeToParcel.
        in.readTypedList(titles, Title.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(titles);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Trophy> CREATOR = new Parcelable.Creator<Trophy>() {
        @Override
        public Trophy createFromParcel(Parcel in) {
            return new Trophy(in);
        }

        @Override
        public Trophy[] newArray(int size) {
            return new Trophy[size];
        }
    };

    public static class Title implements Parcelable {
        private static final String COMPETITION = "competition";
        private static final String DATES = "dates";

        public final String competition;
        public final String dates;

        public Title(JSONObject object) {
            competition = DataUtil.manageString(object, COMPETITION);
            dates = DataUtil.manageString(object, DATES);
        }

        /**
         * Reads competition first and then dates, the same order writeToParcel uses.
         */
        public Title(Parcel in) {
            competition = in.readString();
            dates = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(competition);
            dest.writeString(dates);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Title> CREATOR = new Parcelable.Creator<Title>() {
            @Override
            public Title createFromParcel(Parcel in) {
                return new Title(in);
            }

            @Override
            public Title[] newArray(int size) {
                return new Title[size];
            }
        };
    }
}
