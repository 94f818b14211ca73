/*
 * Collects per-match statistics as sixteen int counters and one float possession value. They are
 * filled from JSON through the key constants, restored from a Parcel, or left at zero by the empty
 * constructor. writeToParcel and the Parcel constructor handle all seventeen fields in the same
 * declaration order, with possession sixth as a float. Missing possession is kept as -1, which
 * distinguishes it from a real 0.
 */
package com.galvimex.andbotafogo.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class MatchStats implements Parcelable {
	public static final String VALUE = "value";

	/**
	 * JSON key names, each mapped to the field of the same meaning in the JSON constructor.
	 */
	public static final String	SHOTS_WIDE = "shot_off_target",
			SHOTS_TARGET = "ontarget_scoring_att",
			FOULS = "fk_foul_lost",
			CORNERS = "won_corners",
			OFFSIDES = "total_offside",
			POSSESSION = "possession_percentage",
			ATTACK = "attacks",
			DANGERS_ATTACK = "dangerous_attacks",
			FREE_KICKS = "att_freekick_total",
			GOAL_KICKS = "goal_kicks",
			GOALS = "goals",
			PENALTIES = "penalties",
			SHOTS_BLOCKED = "blocked_scoring_att",
			SHOTS_WOODWORK = "hit_woodwork",
			SHOTS_SUBSTITUTIONS = "subs_made",
			THROW_INS = "accurate_throws",
			YELLOW_CARDS = "total_yel_card",
			RED_CARDS = "total_red_card";

	/**
	 * Fields are public and mutable, so callers can fill or adjust them after using the empty
	 * constructor.
	 */
	public int shots_wide;
	public int shots_target;
	public int fouls;
	public int corners;
	public int offsides;
	public float possession;
	public int attacks;
	public int dangerous_attacks;
	public int free_kicks;
	public int goal_kicks;
	public int goals;
	public int penalties;
	public int shots_blocked;
	public int shots_woodwork;
	public int substitutions;
	public int throw_ins;
	public int yellow_cards;

	/**
	 * Leaves every counter at 0 and possession at 0.0f, unlike the JSON path, where missing
	 * possession becomes -1.
	 */
	public MatchStats() {}

	public MatchStats(JSONObject object) {
		shots_wide = DataUtil.manageInt(object, SHOTS_WIDE);
		shots_target = DataUtil.manageInt(object, SHOTS_TARGET);
		fouls = DataUtil.manageInt(object, FOULS);
		corners = DataUtil.manageInt(object, CORNERS);
		offsides = DataUtil.manageInt(object, OFFSIDES);
		// optDouble returns -1 when the key is missing or not numeric, and otherwise narrows the
		// double to float, for example 54.3 to 54.3f.
		possession = (float) object.optDouble(POSSESSION, -1);
		attacks = DataUtil.manageInt(object, ATTACK);
		dangerous_attacks = DataUtil.manageInt(object, DANGERS_ATTACK);
		free_kicks = DataUtil.manageInt(object, FREE_KICKS);
		goal_kicks = DataUtil.manageInt(object, GOAL_KICKS);
		goals = DataUtil.manageInt(object, GOALS);
		penalties = DataUtil.manageInt(object, PENALTIES);
		shots_blocked = DataUtil.manageInt(object, SHOTS_BLOCKED);
		shots_woodwork = DataUtil.manageInt(object, SHOTS_WOODWORK);
		// The substitutions field is read from the subs_made key held in SHOTS_SUBSTITUTIONS.
		substitutions = DataUtil.manageInt(object, SHOTS_SUBSTITUTIONS);
		throw_ins = DataUtil.manageInt(object, THROW_INS);
		yellow_cards = DataUtil.manageInt(object, YELLOW_CARDS);
	}

	/**
	 * The reads must follow writeToParcel one to one; possession is the sixth value and the only
	 * float.
	 */
	public MatchStats(Parcel in) {
		shots_wide = in.readInt();
		shots_target = in.readInt();
		fouls = in.readInt();
		corners = in.readInt();
		offsides = in.readInt();
		possession = in.readFloat();
		attacks = in.readInt();
		dangerous_attacks = in.readInt();
		free_kicks = in.readInt();
		goal_kicks = in.readInt();
		goals = in.readInt();
		penalties = in.readInt();
		shots_blocked = in.readInt();
		shots_woodwork = in.readInt();
		substitutions = in.readInt();
		throw_ins = in.readInt();
		yellow_cards = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(shots_wide);
		dest.writeInt(shots_target);
		dest.writeInt(fouls);
		dest.writeInt(corners);
		dest.writeInt(offsides);
		dest.writeFloat(possession);
		dest.writeInt(attacks);
		dest.writeInt(dangerous_attacks);
		dest.writeInt(free_kicks);
		dest.writeInt(goal_kicks);
		dest.writeInt(goals);
		dest.writeInt(penalties);
		dest.writeInt(shots_blocked);
		dest.writeInt(shots_woodwork);
		dest.writeInt(substitutions);
		dest.writeInt(throw_ins);
		dest.writeInt(yellow_cards);
	}

	public static final Parcelable.Creator<MatchStats> CREATOR = new Parcelable.Creator<MatchStats>() {
		@Override
		public MatchStats createFromParcel(Parcel in) {
			return new MatchStats(in);
		}

		@Override
		public MatchStats[] newArray(int size) {
			return new MatchStats[size];
		}
	};
}
