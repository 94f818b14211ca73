/*
 * Holds one media attachment: its addresses, its type and a two-element indices pair, parsed from
 * JSON or from a Parcel. isPhoto compares the type with "photo" regardless of case. The writer and
 * the Parcel constructor keep the same field order, with indices second.
 */
package com.galvimex.netcoinstagramlib.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaEntity implements Parcelable {
	public final String expanded_url;
	public final String media_url;
	public final String url;
	public int[] indices;
	public final String type;
	public final String display_url;

	private static final String EXPANDED_URL = "expanded_url";
	private static final String MEDIA_URL = "media_url";
	private static final String TYPE = "type";
	private static final String INDICES = "indices";
	private static final String DISPLAY_URL = "display_url";
	private static final String URL = "url";

	public static final String TYPE_PHOTO = "photo";

	public MediaEntity(JSONObject root) {
		this.expanded_url = DataUtil.manageString(root, EXPANDED_URL);
		this.media_url = DataUtil.manageString(root, MEDIA_URL);
		this.type = DataUtil.manageString(root, TYPE);
		try {
			JSONArray indicesArray = root.optJSONArray(INDICES);
			// The array is created before the reads. If the indices array is missing or has fewer
			// than two entries, the caught exception leaves the unread entries at 0.
			indices = new int[2];
			indices[0] = indicesArray.getInt(0);
			indices[1] = indicesArray.getInt(1);
		} catch (Exception e) {
		}

		this.display_url = DataUtil.manageString(root, DISPLAY_URL);
		this.url = DataUtil.manageString(root, URL);
	}

	public MediaEntity(Parcel p) {
		this.expanded_url = p.readString();
		// readIntArray fills an existing array, and its length has to equal the written one. Two
		// matches the array the JSON constructor builds.
		this.indices = new int[2];
		p.readIntArray(indices);
		this.display_url = p.readString();
		this.url = p.readString();
		this.media_url = p.readString();
		this.type = p.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(expanded_url);
		dest.writeIntArray(indices);
		dest.writeString(display_url);
		dest.writeString(url);
		dest.writeString(media_url);
		dest.writeString(type);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<MediaEntity> CREATOR = new Creator<MediaEntity>() {

		@Override
		public MediaEntity createFromParcel(Parcel source) {
			return new MediaEntity(source);
		}

		@Override
		public MediaEntity[] newArray(int size) {
			return new MediaEntity[size];
		}

	};

	public boolean isPhoto() {
		// Example: "Photo" and "PHOTO" give true. Null or empty types give false.
		return !TextUtils.isEmpty(type) && type.equalsIgnoreCase(TYPE_PHOTO);
	}
}
