/*
 * Holds a player profile with three strings (description, name and image URL) read from JSON keys
 * or from a Parcel. writeToParcel and the Parcel constructor use the same order (description,
 * name, URL), so reordering one requires reordering the other.
 */
package com.galvimex.andbotafogo.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class Idol implements Parcelable {
	private static final String PLAYER_DESCRIPTION = "player_description";
	private static final String PLAYER_NAME = "player_name";
	private static final String IMG_URL = "img_url";

	public final String player_description;
	public final String player_name;
	public final String img_url;

	public Idol(JSONObject object) {
		player_description = DataUtil.manageString(object, PLAYER_DESCRIPTION);
		player_name = DataUtil.manageString(object, PLAYER_NAME);
		img_url = DataUtil.manageString(object, IMG_URL);
	}

	/**
	 * Reads the three strings in the order writeToParcel writes them.
	 */
	public Idol(Parcel in) {
		player_description = in.readString();
		player_name = in.readString();
		img_url = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(player_description);
		dest.writeString(player_name);
		dest.writeString(img_url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Idol> CREATOR = new Parcelable.Creator<Idol>() {
		@Override
		public Idol createFromParcel(Parcel in) {
			return new Idol(in);
		}

		@Override
		public Idol[] newArray(int size) {
			return new Idol[size];
		}
	};
}
