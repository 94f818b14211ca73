/*
 * Holds one link from a tweet's URL entities and passes it between Android components as a
 * Parcelable. The JSON constructor fills the three strings through DataUtil.manageString.
 * writeToParcel and the Parcel constructor keep one fixed order, url, expanded_url, display_url,
 * and CREATOR rebuilds instances from a Parcel through that constructor.
 */
package com.galvimex.twitternetcolib.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

/**
 * A link of a tweet's "entities.urls": the short URL found in the text, its expanded and display
 * forms.
 */
public class UrlEntity implements Parcelable {
	public final String url;
	public final String expanded_url;
	public final String display_url;

	private static final String URL = "url";
	private static final String EXPANDED_URL = "expanded_url";
	private static final String DISPLAY_URL = "display_url";

	public UrlEntity(JSONObject root) {
		this.url = DataUtil.manageString(root, URL);
		this.expanded_url = DataUtil.manageString(root, EXPANDED_URL);
		this.display_url = DataUtil.manageString(root, DISPLAY_URL);
	}

	/**
	 * Must mirror the order of writeToParcel; a mismatch would put the display form where the
	 * short URL belongs without any error.
	 */
	public UrlEntity(Parcel p) {
		this.url = p.readString();
		this.expanded_url = p.readString();
		this.display_url = p.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(expanded_url);
		dest.writeString(display_url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<UrlEntity> CREATOR = new Creator<UrlEntity>() {

		@Override
		public UrlEntity createFromParcel(Parcel source) {
			return new UrlEntity(source);
		}

		@Override
		public UrlEntity[] newArray(int size) {
			return new UrlEntity[size];
		}

	};
}
