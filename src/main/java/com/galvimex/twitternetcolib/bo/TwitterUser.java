/*
 * Holds the three user fields read from a Twitter user JSON object and passes them between Android
 * components as a Parcelable. The JSON constructor reads each key through DataUtil.manageString.
 * writeToParcel and the Parcel constructor must write and read the fields in the same order: name,
 * screen_name, profile_image_url. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.galvimex.twitternetcolib.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

/**
 * A Twitter 1.1 user object: name, screen name and avatar.
 */
public class TwitterUser implements Parcelable {
	public final String name;
	public final String screen_name;
	public final String profile_image_url;

	private static final String NAME = "name";
	private static final String SCREEN_NAME = "screen_name";
	private static final String PROFILE_IMAGE_URL = "profile_image_url";

	public TwitterUser(JSONObject root) {
		this.name = DataUtil.manageString(root, NAME);
		this.screen_name = DataUtil.manageString(root, SCREEN_NAME);
		this.profile_image_url = DataUtil.manageString(root, PROFILE_IMAGE_URL);
	}

	/**
	 * Reads the strings back in exactly the order writeToParcel writes them; reordering either
	 * side would silently swap fields.
	 */
	public TwitterUser(Parcel p) {
		this.name = p.readString();
		this.screen_name = p.readString();
		this.profile_image_url = p.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(screen_name);
		dest.writeString(profile_image_url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<TwitterUser> CREATOR = new Creator<TwitterUser>() {

		@Override
		public TwitterUser createFromParcel(Parcel source) {
			return new TwitterUser(source);
		}

		@Override
		public TwitterUser[] newArray(int size) {
			return new TwitterUser[size];
		}

	};
}
