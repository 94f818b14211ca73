/*
 * Holds one competition entry (a numeric id, a season id, a format string, the season name and the
 * competition name), filled from a JSON object or rebuilt from a Parcel. Each field has its own
 * key constant. writeToParcel emits the long, the int and the three strings in the same order the
 * Parcel constructor consumes them.
 */
package com.galvimex.gsm.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class CompetitionsByApps implements Parcelable {

    private static final String ID = "id";
    private static final String SID = "sid";
    private static final String SNAME = "sname";
    private static final String COMP_FORMAT = "comp_format";
    private static final String COMP_NAME= "comp_name";

    public final long id;
    public final int sid;
    public final String comp_format;
    public final String sname;
    public final String comp_name;

    public CompetitionsByApps(JSONObject object) {
        id = DataUtil.manageLong(object, ID);
        sid = DataUtil.manageInt(object, SID);
        comp_format = DataUtil.manageString(object, COMP_FORMAT);
        sname = DataUtil.manageString(object, SNAME);
        comp_name = DataUtil.manageString(object, COMP_NAME);
    }

    /**
     * The order must stay id, sid, comp_format, sname, comp_name to match writeToParcel. Because
     * the last three are all strings, reordering them on one side alone would swap their values
     * without any error.
     */
    public CompetitionsByApps(Parcel in) {
        id = in.readLong();
        sid = in.readInt();
        comp_format = in.readString();
        sname = in.readString();
        comp_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(sid);
        dest.writeString(comp_format);
        dest.writeString(sname);
        dest.writeString(comp_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CompetitionsByApps> CREATOR = new Parcelable.Creator<CompetitionsByApps>() {
        @Override
        public CompetitionsByApps createFromParcel(Parcel in) {
            return new CompetitionsByApps(in);
        }

        @Override
        public CompetitionsByApps[] newArray(int size) {
            return new CompetitionsByApps[size];
        }
    };

}
