/*
 * Holds one row of team statistics with total, home and away counts, read from JSON or a Parcel,
 * plus a static helper that turns a row key into a localized label. The public row constants are
 * the keys that getRowTranslation recognises. writeToParcel and the Parcel constructor share the
 * order total, away, home, then the row string.
 */
package com.galvimex.gsm.bo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;
import com.galvimex.gsm.R;

import org.json.JSONObject;

public class TeamStat implements Parcelable {

    // constants for row translation
    public final static String WON_PERCENT = "won_percent";
    public final static String LOST_PERCENT = "lost_percent";
    public final static String DRAW_PERCENT = "draw_percent";
    public final static String NUM_MATCHES = "num_matches";

    // json ids
    private final static String TOTAL = "total";
    private final static String AWAY = "away";
    private final static String HOME = "home";
    private final static String ROW = "row";

    public final int total;
    public final int away;
    public final int home;
    public final String row;

    public static final Creator<TeamStat> CREATOR = new Creator<TeamStat>() {
        @Override
        public TeamStat createFromParcel(Parcel parcel) {
            return new TeamStat(parcel);
        }

        @Override
        public TeamStat[] newArray(int i) {
            return new TeamStat[i];
        }
    };

    public TeamStat(final JSONObject jsonObject) {
        this.total = DataUtil.manageInt(jsonObject, TOTAL);
        this.away = DataUtil.manageInt(jsonObject, AWAY);
        this.home = DataUtil.manageInt(jsonObject, HOME);
        this.row = DataUtil.manageString(jsonObject, ROW);
    }

    /**
     * Reads in the same order that writeToParcel writes. Swapping away and home here would
     * silently exchange the two counts, since both are ints.
     */
    public TeamStat(Parcel parcel) {
        this.total = parcel.readInt();
        this.away = parcel.readInt();
        this.home = parcel.readInt();
        this.row = parcel.readString();
    }

    /**
     * Compares row with the four public constants and returns the matching string resource from
     * context. Any other key, for example "goals", comes back unchanged. row must not be null,
     * because row.equals is called on it, whereas context is only used when a key matches.
     */
    public static String getRowTranslation(final Context context, String row) {
        if (row.equals(NUM_MATCHES)) {
            return context.getString(R.string.team_stats_jogos);
        } else if (row.equals(WON_PERCENT)) {
            return context.getString(R.string.team_stats_vitorias);
        } else if (row.equals(LOST_PERCENT)) {
            return context.getString(R.string.team_stats_derrotas);
        } else if (row.equals(DRAW_PERCENT)) {
            return context.getString(R.string.team_stats_empates);
        }
        return row;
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
        dest.writeInt(this.total);
        dest.writeInt(this.away);
        dest.writeInt(this.home);
        dest.writeString(this.row);
    }
}
