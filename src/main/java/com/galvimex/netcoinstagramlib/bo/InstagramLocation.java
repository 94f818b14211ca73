/*
 * Holds the place a media was tagged with. It is built either from the media's JSON object or from
 * a Parcel, and writeToParcel writes it back in the same field order that the Parcel constructor
 * reads.
 */
package com.galvimex.netcoinstagramlib.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

/**
 * The place a media was taken at. Media without a place have a JSON null "location", which gives
 * null fields.
 */
public class InstagramLocation implements Parcelable {
	public final String id;
	public final String name;
	public final double latitude;
	public final double longitude;

	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";

	public InstagramLocation(JSONObject root) {
		id = DataUtil.manageString(root, ID);
		name = DataUtil.manageString(root, NAME);
		// A null root or a missing or non-numeric key gives optDouble's fallback of 0, so a
		// location with no place reads as 0, 0.
		latitude = root != null ? root.optDouble(LATITUDE, 0) : 0;
		longitude = root != null ? root.optDouble(LONGITUDE, 0) : 0;
	}

	/**
	 * Reads in writeToParcel order.
	 */
	public InstagramLocation(Parcel p) {
		// Any change here has to be made in writeToParcel too, or the fields read back shifted.
		id = p.readString();
		name = p.readString();
		latitude = p.readDouble();
		longitude = p.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}

	/**
	 * Used by Parcel to rebuild instances and arrays of them from parcelled data.
	 */
	public static final Creator<InstagramLocation> CREATOR = new Creator<InstagramLocation>() {
		public InstagramLocation createFromParcel(Parcel source) {
			return new InstagramLocation(source);
		}

		public InstagramLocation[] newArray(int size) {
			return new InstagramLocation[size];
		}
	};
}
