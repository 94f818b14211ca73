/*
 * Groups a month label with its list of Match objects so both can be passed between Android
 * components as one Parcelable. writeToParcel writes the list first and then the label. The Parcel
 * constructor reads them back in that same order, so any change to one method has to be made in
 * the other as well.
 */
package com.galvimex.gsm.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CalendarMonth implements Parcelable {

    public String month;
    public ArrayList<Match> calendars;

    public CalendarMonth(String month, ArrayList<Match> calendars) {
        this.month = month;
        this.calendars = calendars;
    }

    public CalendarMonth(Parcel in) {
        calendars = new ArrayList<Match>();
        // The list is created just above because readList adds into an existing list instead of
        // returning a new one. Match elements are looked up with this class's class loader.
        in.readList(calendars, getClass().getClassLoader());
        month = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(calendars);
        dest.writeString(month);
    }

    public static final Parcelable.Creator<CalendarMonth> CREATOR = new Parcelable.Creator<CalendarMonth>() {
        @Override
        public CalendarMonth createFromParcel(Parcel in) {
            return new CalendarMonth(in);
        }

        @Override
        public CalendarMonth[] newArray(int size) {
            return new CalendarMonth[size];
        }
    };
}
