package com.galvimex.netcoinstagramlib.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

/**
 * One size of a media's image, as found under "images" (thumbnail, low or standard resolution).
 */
public class InstagramPicture implements Parcelable {
	public final String url;

	private static final String URL = "url";

	/**
	 * A null object gives a picture with a null url.
	 */
	public InstagramPicture(JSONObject root) {
		url = DataUtil.manageString(root, URL);
	}

	/**
	 * Reads in writeToParcel order.
	 */
	public InstagramPicture(Parcel p) {
		url = p.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
	}

	public static final Creator<InstagramPicture> CREATOR = new Creator<InstagramPicture>() {
		public InstagramPicture createFromParcel(Parcel source) {
			return new InstagramPicture(source);
		}

		public InstagramPicture[] newArray(int size) {
			return new InstagramPicture[size];
		}
	};
}
