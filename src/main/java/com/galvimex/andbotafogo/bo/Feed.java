/*
 * Holds one news item (id, title, content, image URL, intro and publication time) built from JSON
 * or from a Parcel. Parcel fields are written and read in the same order, with pub_date placed
 * between content and img, so the two methods must change together.
 */
package com.galvimex.andbotafogo.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class Feed implements Parcelable {
	private static final String ID = "id";
	private static final String TITLE = "title";
	private static final String CONTENT = "content";
	private static final String PUB_DATE = "pub_date";
	private static final String IMG = "img_url";
	private static final String INTRO = "intro";

	public final String id;
	public final String title;
	public final String content;
	public final String img;
	public final String intro;
	public final long pub_date;

	/**
	 * The read order must mirror writeToParcel exactly: three strings, the long pub_date, then two
	 * more strings.
	 */
	protected Feed(Parcel in) {
		id = in.readString();
		title = in.readString();
		content = in.readString();
		pub_date = in.readLong();
		img = in.readString();
		intro = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeLong(pub_date);
		dest.writeString(img);
		dest.writeString(intro);
	}

	public static final Parcelable.Creator<Feed> CREATOR = new Parcelable.Creator<Feed>() {
		@Override
		public Feed createFromParcel(Parcel in) {
			return new Feed(in);
		}

		@Override
		public Feed[] newArray(int size) {
			return new Feed[size];
		}
	};

	public Feed(JSONObject object) {
		id = DataUtil.manageString(object, ID);
		title = DataUtil.manageString(object, TITLE);
		content = DataUtil.manageString(object, CONTENT);
		// The stored time is 1000 times the JSON number, for example 1500 becomes 1500000, which
		// turns epoch seconds into the millisecond scale Java date APIs use.
		pub_date = DataUtil.manageLong(object, PUB_DATE) * 1000;
		img = DataUtil.manageString(object, IMG);
		intro = DataUtil.manageString(object, INTRO);
	}
}
