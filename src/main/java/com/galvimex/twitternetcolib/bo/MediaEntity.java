package com.galvimex.twitternetcolib.bo;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A media of a tweet's "entities.media". The fields, parcel order and isPhoto() are those of the
 * media entity kept in the Instagram library; this type only gives it its own creator.
 */
public class MediaEntity extends com.galvimex.netcoinstagramlib.bo.MediaEntity {

	public MediaEntity(JSONObject root) {
		super(root);
	}

	public MediaEntity(Parcel p) {
		super(p);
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
}
