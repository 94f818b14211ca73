/*
 * Holds one lineup entry parsed from JSON: person, event and team ids, name, shirt number, bench
 * flag and an optional pitch position made of a Y_POSITION and an X_POSITION. The position is kept
 * only when both coordinates are present, and withPosition reports whether it was. For Parcel
 * transport, each enum is written as its ordinal, with -1 standing for no position.
 */
package com.galvimex.andbotafogo.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class BTLineupPlayer implements Parcelable {
	private static final String FK_PERSON_ID = "fk_person_id";
	private static final String PERSON_NAME = "person_name";
	private static final String FK_EVENT_ID = "fk_event_id";
	private static final String ONBENCH = "onbench";
	private static final String FK_TEAM_ID = "fk_team_id";
	private static final String SHIRTNUMBER = "shirtnumber";
	private static final String PITCH_POS_Y = "pitch_pos_y";
	private static final String PITCH_POS_X = "pitch_pos_x";

	public final long fk_person_id;
	public final String person_name;
	public final long fk_event_id;
	public final boolean onbench;
	public final long fk_team_id;
	public final String shirtnumber;
	public final Y_POSITION pitch_pos_y;
	public final X_POSITION pitch_pos_x;

	public BTLineupPlayer(JSONObject object) {
		this.fk_person_id = DataUtil.manageLong(object, FK_PERSON_ID);
		this.person_name = DataUtil.manageString(object, PERSON_NAME);
		this.fk_event_id = DataUtil.manageLong(object, FK_EVENT_ID);
		this.onbench = DataUtil.manageBoolean(object, ONBENCH, false);
		this.fk_team_id = DataUtil.manageLong(object, FK_TEAM_ID);
		this.shirtnumber = DataUtil.manageString(object, SHIRTNUMBER);
		String y = DataUtil.manageString(object, PITCH_POS_Y);
		String x = DataUtil.manageString(object, PITCH_POS_X);
		// Both names must be present, or both fields are set to null; a name that matches no
		// constant makes valueOf throw IllegalArgumentException.
		if(y != null && x != null) {
			this.pitch_pos_y = Y_POSITION.valueOf(y);
			this.pitch_pos_x = X_POSITION.valueOf(x);
		} else {
			this.pitch_pos_y = null;
			this.pitch_pos_x = null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public BTLineupPlayer(Parcel in) {
		this.fk_person_id = in.readLong();
		this.person_name = in.readString();
		this.fk_event_id = in.readLong();
		// The bench flag is a single byte, where 1 means true.
		this.onbench = in.readByte() == 1;
		this.fk_team_id = in.readLong();
		this.shirtnumber = in.readString();
		// -1 marks a missing position
		int y = in.readInt();
		int x = in.readInt();
		// Ordinals index into values(), so decoding relies on the enum constants being in the same
		// order as when the Parcel was written; -1 maps back to null.
		this.pitch_pos_y = y >= 0 ? Y_POSITION.values()[y] : null;
		this.pitch_pos_x = x >= 0 ? X_POSITION.values()[x] : null;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(fk_person_id);
		dest.writeString(person_name);
		dest.writeLong(fk_event_id);
		dest.writeByte((byte) (onbench ? 1 : 0));
		dest.writeLong(fk_team_id);
		dest.writeString(shirtnumber);
		// A missing position is written as -1; otherwise, for example, C is written as ordinal 2.
		dest.writeInt(pitch_pos_y != null ? pitch_pos_y.ordinal() : -1);
		dest.writeInt(pitch_pos_x != null ? pitch_pos_x.ordinal() : -1);
	}

	public static final Creator<BTLineupPlayer> CREATOR = new Creator<BTLineupPlayer>() {
		@Override
		public BTLineupPlayer createFromParcel(Parcel in) {
			return new BTLineupPlayer(in);
		}

		@Override
		public BTLineupPlayer[] newArray(int size) {
			return new BTLineupPlayer[size];
		}
	};

	/**
	 * Each constant carries a fixed int position, and the constant name is what the pitch_pos_y
	 * JSON value must spell exactly.
	 */
	public enum Y_POSITION {
		L(17),
		CL(44),
		C(82),
		CR(120),
		R(147);

		public int position;

		Y_POSITION(int position) {
			this.position = position;
		}
	}

	public enum X_POSITION {
		GK(0),
		D1(10),
		D2(24),
		DM(32),
		M(46),
		AM(60),
		A(74);

		public int position;

		X_POSITION(int position) {
			this.position = position;
		}
	}

	/**
	 * True only when both coordinates were parsed, so callers can skip the positions of players
	 * without placement.
	 */
	public boolean withPosition() {
		return pitch_pos_x != null && pitch_pos_y != null;
	}
}
