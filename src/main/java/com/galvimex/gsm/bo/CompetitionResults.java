/*
 * Pairs an index string with a list of Match objects so both can be passed between Android
 * components as one Parcelable. The list is written before the index, matching the read order in
 * the Parcel constructor.
 */
package com.galvimex.gsm.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CompetitionResults implements Parcelable {

    public String index;
    public ArrayList<Match> competitions;

    public CompetitionResults(String index, ArrayList<Match> competitions) {
        this.index = index;
        this.competitions = competitions;
    }

    public CompetitionResults(Parcel in) {
        // The list has to exist before readList, which appends into the list it is given. Elements
        // are resolved with this class's class loader.
        competitions = new ArrayList<Match>();
        in.readList(competitions, getClass().getClassLoader());
        index = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(competitions);
        dest.writeString(index);
    }

    public static final Parcelable.Creator<CompetitionResults> CREATOR = new Parcelable.Creator<CompetitionResults>() {
        @Override
        public CompetitionResults createFromParcel(Parcel in) {
            return new CompetitionResults(in);
        }

        @Override
        public CompetitionResults[] newArray(int size) {
            return new CompetitionResults[size];
        }
    };
}
