/*
 * Records which alerts are on for one match: goals, events and lineups flags plus the match id. It
 * is built directly, from JSON, or from a Parcel. Parcel writing and reading use the same order
 * (goals, events, lineups, id), so the two must change together.
 */
package com.galvimex.andbotafogo.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class AlertMatch implements Parcelable {
	private static final String A_BUT = "a_but";
	private static final String A_TIME = "a_time";
	private static final String A_COMP = "a_comp";
	private static final String ID = "id";

	public final boolean goals;
	public final boolean lineups;
	public final boolean events;
	public final String id;

	public AlertMatch(String id, boolean lineups, boolean events, boolean goals) {
		this.lineups = lineups;
		this.events = events;
		this.goals = goals;
		this.id = id;
	}

	public AlertMatch(JSONObject object, boolean isAlerted) {
		// Each flag is stored as an int under its key and any non-zero value means on, so a_but of
		// 2 gives goals true and 0 gives false.
		goals = DataUtil.manageInt(object, A_BUT) != 0;
		events = DataUtil.manageInt(object, A_TIME) != 0;
		lineups = DataUtil.manageInt(object, A_COMP) != 0;
		id = DataUtil.manageString(object, ID);
	}

	public AlertMatch(Parcel in) {
		goals = in.readInt() != 0;
		events = in.readInt() != 0;
		lineups = in.readInt() != 0;
		id = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Booleans travel as ints, 1 for true and 0 for false, matching the non-zero test in the
		// Parcel constructor.
		dest.writeInt(goals ? 1 : 0);
		dest.writeInt(events ? 1 : 0);
		dest.writeInt(lineups ? 1 : 0);
		dest.writeString(id);
	}

	public static final Parcelable.Creator<AlertMatch> CREATOR = new Parcelable.Creator<AlertMatch>() {
		@Override
		public AlertMatch createFromParcel(Parcel in) {
			return new AlertMatch(in);
		}

		@Override
		public AlertMatch[] newArray(int size) {
			return new AlertMatch[size];
		}
	};
}
