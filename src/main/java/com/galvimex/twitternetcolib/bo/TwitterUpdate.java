/*
 * Models one tweet, built from its JSON or from a Parcel. A retweet's original is nested as
 * another TwitterUpdate, and the media and URL entities are copied into lists. The JSON
 * constructor recurses once per retweeted_status level. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. retweeted, favorited, retweet_count and
 * current_user_retweet are left mutable, while the rest are final.
 */
package com.galvimex.twitternetcolib.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A tweet, read from the Twitter 1.1 JSON. A retweet holds the original in retweeted_status.
 */
public class TwitterUpdate implements Parcelable {
	public final long id;
	public final String text;
	/** Creation time in milliseconds. */
	public final long created_at;
	public final TwitterUser user;
	public final TwitterUpdate retweeted_status;
	public boolean retweeted;
	public boolean favorited;
	public int retweet_count;
	/** Id of the signed-in user's retweet of this tweet, null when there is none. */
	public String current_user_retweet;
	public final ArrayList<MediaEntity> media_entities = new ArrayList<MediaEntity>();
	public final ArrayList<UrlEntity> url_entities = new ArrayList<UrlEntity>();

	private static final String ID = "id";
	private static final String TEXT = "text";
	private static final String CREATED_AT = "created_at";
	private static final String USER = "user";
	private static final String RETWEETED_STATUS = "retweeted_status";
	private static final String RETWEETED = "retweeted";
	private static final String FAVORITED = "favorited";
	private static final String RETWEET_COUNT = "retweet_count";
	private static final String CURRENT_USER_RETWEET = "current_user_retweet";
	private static final String ID_STR = "id_str";
	private static final String ENTITIES = "entities";
	private static final String MEDIA = "media";
	private static final String URLS = "urls";

	/** Twitter's date format, e.g. "Wed Aug 27 13:08:45 +0000 2008". */
	private static final String DATE_FORMAT = "EEE MMM dd HH:mm:ss Z yyyy";

	public TwitterUpdate(JSONObject root) {
		this.id = DataUtil.manageLong(root, ID);
		this.text = DataUtil.manageString(root, TEXT);
		this.created_at = parseDate(DataUtil.manageString(root, CREATED_AT));
		// user is always constructed, even from a null object when the "user" key is missing.
		this.user = new TwitterUser(root.optJSONObject(USER));
		final JSONObject retweetedStatus = root.optJSONObject(RETWEETED_STATUS);
		// Non-null only for a retweet; the original is parsed by this same constructor.
		this.retweeted_status = retweetedStatus == null ? null : new TwitterUpdate(retweetedStatus);
		this.retweeted = DataUtil.manageBoolean(root, RETWEETED, false);
		this.favorited = DataUtil.manageBoolean(root, FAVORITED, false);
		this.retweet_count = DataUtil.manageInt(root, RETWEET_COUNT, 0);
		this.current_user_retweet = DataUtil.manageString(root, CURRENT_USER_RETWEET, ID_STR);
		final JSONObject entities = root.optJSONObject(ENTITIES);
		if (entities != null) {
			final JSONArray media = entities.optJSONArray(MEDIA);
			// The null check sits in the loop condition, so a tweet without a "media" array adds
			// nothing.
			for (int i = 0; media != null && i < media.length(); i++) {
				media_entities.add(new MediaEntity(media.optJSONObject(i)));
			}
			final JSONArray urls = entities.optJSONArray(URLS);
			for (int i = 0; urls != null && i < urls.length(); i++) {
				url_entities.add(new UrlEntity(urls.optJSONObject(i)));
			}
		}
	}

	public TwitterUpdate(Parcel p) {
		this.id = p.readLong();
		this.text = p.readString();
		this.created_at = p.readLong();
		// Nested parcelables need a class loader. readParcelable gives back null where
		// writeToParcel wrote a null retweeted_status.
		this.user = p.readParcelable(TwitterUser.class.getClassLoader());
		this.retweeted_status = p.readParcelable(TwitterUpdate.class.getClassLoader());
		// Booleans travel as ints, with 1 for true, matching the writeInt calls in writeToParcel.
		this.retweeted = p.readInt() == 1;
		this.favorited = p.readInt() == 1;
		this.retweet_count = p.readInt();
		this.current_user_retweet = p.readString();
		// Fills the lists that already exist, since they are final. These two reads must stay last
		// and in this order, as in writeToParcel.
		p.readTypedList(media_entities, MediaEntity.CREATOR);
		p.readTypedList(url_entities, UrlEntity.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(text);
		dest.writeLong(created_at);
		dest.writeParcelable(user, flags);
		// Null for an ordinary tweet; writeParcelable records the null so the reader restores it.
		dest.writeParcelable(retweeted_status, flags);
		dest.writeInt(retweeted ? 1 : 0);
		dest.writeInt(favorited ? 1 : 0);
		dest.writeInt(retweet_count);
		dest.writeString(current_user_retweet);
		dest.writeTypedList(media_entities);
		dest.writeTypedList(url_entities);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<TwitterUpdate> CREATOR = new Creator<TwitterUpdate>() {

		@Override
		public TwitterUpdate createFromParcel(Parcel source) {
			return new TwitterUpdate(source);
		}

		@Override
		public TwitterUpdate[] newArray(int size) {
			return new TwitterUpdate[size];
		}

	};

	/**
	 * True once the signed-in user retweeted this tweet.
	 */
	public boolean isRetweetedByUser() {
		// Either source counts: the JSON retweeted flag, or a stored id of the user's retweet.
		return retweeted || current_user_retweet != null;
	}

	/**
	 * A missing or unreadable date gives 0.
	 */
	private static long parseDate(String date) {
		if (date == null) {
			return 0;
		}
		try {
			// Locale.US lets the English day and month names parse on devices set to other
			// languages. Z reads the offset, so the result is absolute: "Wed Aug 27 13:08:45 +0000
			// 2008" gives 1219842525000.
			return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
