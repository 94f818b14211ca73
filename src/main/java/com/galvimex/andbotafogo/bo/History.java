/*
 * Immutable value object built from one JSON object of the history feed and passed between screens
 * as a Parcelable. The JSON constructor reads four keys through DataUtil.manageString. The Parcel
 * constructor must read the strings in the same order writeToParcel writes them: date, title,
 * description, img_url.
 */
package com.galvimex.andbotafogo.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

/**
 * One event of the club's history: its date, title, text and picture.
 */
public class History implements Parcelable {
	private static final String DATE = "date";
	private static final String TITLE = "title";
	private static final String DESCRIPTION = "description";
	private static final String IMG_URL = "img_url";

	public final String date;
	public final String title;
	public final String description;
	public final String img_url;

	public History(JSONObject object) {
		date = DataUtil.manageString(object, DATE);
		title = DataUtil.manageString(object, TITLE);
		description = DataUtil.manageString(object, DESCRIPTION);
		img_url = DataUtil.manageString(object, IMG_URL);
	}

	/**
	 * The read order must match writeToParcel exactly. All four fields are strings, so swapping
	 * two reads would mix up the fields with no error.
	 */
	public History(Parcel in) {
		date = in.readString();
		title = in.readString();
		description = in.readString();
		img_url = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(date);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(img_url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<History> CREATOR = new Parcelable.Creator<History>() {
		@Override
		public History createFromParcel(Parcel in) {
			return new History(in);
		}

		@Override
		public History[] newArray(int size) {
			return new History[size];
		}
	};
}
