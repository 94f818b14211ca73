/*
 * Parses one media post from a JSON object into public fields: link and caption, author, tagged
 * users, three image sizes, location, and likes and comments with their counts. Nested objects go
 * to InstagramUser, InstagramPicture, InstagramLocation and InstagramComment. The whole post can
 * travel through a Parcel, and writeToParcel and the Parcel constructor walk the fields in one
 * fixed order. Equality and hash code rest on id alone, and the page adapter relies on this to
 * find a post again. Of the fields, only user_has_liked and mTagsStrings can be reassigned after
 * construction.
 */
package com.galvimex.netcoinstagramlib.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.foxykeep.datadroid.helpers.DataUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstagramFeed implements Parcelable {
    public final String link;
    public final String caption;
    public boolean user_has_liked;
    /**
     * The final lists are created empty here so that both constructors can fill them in place. A
     * post without the matching JSON keeps an empty list, not null.
     */
    public final ArrayList<String> tags = new ArrayList<String>();
    public final String type;
    public final String attribution;
    public final String filter;
    public final String id;
    public final long created_time;
    public final InstagramLocation location;
    public final InstagramUser user;
    public final ArrayList<InstagramUser> users_in_photo = new ArrayList<InstagramUser>();
    public final InstagramPicture standard_resolution;
    public final InstagramPicture thumbnail;
    public final InstagramPicture low_resolution;
    public final ArrayList<InstagramUser> likes = new ArrayList<InstagramUser>();
    public final ArrayList<InstagramComment> comments = new ArrayList<InstagramComment>();

    /**
     * Both counts are read from the "count" fields, separately from the lists, so they need not
     * equal the list sizes.
     */
    public final int likesCount;
    public final int commentsCount;

    private static final String LINK = "link";
    private static final String COMMENTS = "comments";
    private static final String CAPTION = "caption";
    private static final String TEXT = "text";
    private static final String USER = "user";
    private static final String TAGS = "tags";
    private static final String USER_HAS_LIKED = "user_has_liked";
    private static final String TYPE = "type";
    private static final String CREATED_TIME = "created_time";
    private static final String ATTRIBUTION = "attribution";
    private static final String FILTER = "filter";
    private static final String ID = "id";
    private static final String LOCATION = "location";
    private static final String USERS_IN_PHOTO = "users_in_photo";
    private static final String LIKES = "likes";
    private static final String IMAGES = "images";
    private static final String STANDARD_RESOLUTION = "standard_resolution";
    private static final String LOW_RESOLUTION = "low_resolution";
    private static final String THUMBNAIL = "thumbnail";
    private static final String DATA = "data";
    private static final String COUNT = "count";

    private static final String TAG_SEPARATOR = ", ";

    public InstagramFeed(JSONObject root) {
        link = DataUtil.manageString(root, LINK);
        // The caption text sits one level down, under caption.text.
        caption = DataUtil.manageString(root.optJSONObject(CAPTION), TEXT);
        user_has_liked = DataUtil.manageBoolean(root, USER_HAS_LIKED, false);
        type = DataUtil.manageString(root, TYPE);
        id = DataUtil.manageString(root, ID);
        created_time = DataUtil.manageInt(root, CREATED_TIME);
        user = new InstagramUser(root.optJSONObject(USER));
        attribution = DataUtil.manageString(root, ATTRIBUTION);
        filter = DataUtil.manageString(root, FILTER);
        // Missing tags leave the list empty. Each entry is read with optString.
        JSONArray tags = root.optJSONArray(TAGS);
        if (tags != null) {
            for (int i = 0; i < tags.length(); i++) {
                this.tags.add(tags.optString(i));
            }
        }

        JSONArray users_in_photo = root.optJSONArray(USERS_IN_PHOTO);
        if (users_in_photo != null) {
            for (int i = 0; i < users_in_photo.length(); i++) {
                this.users_in_photo.add(new InstagramUser(users_in_photo.optJSONObject(i)));
            }
        }

        // Without an images object, all three picture fields are null. With it, each size is built
        // from its own key.
        JSONObject images = root.optJSONObject(IMAGES);
        if (images != null) {
            thumbnail = new InstagramPicture(images.optJSONObject(THUMBNAIL));
            standard_resolution = new InstagramPicture(images.optJSONObject(STANDARD_RESOLUTION));
            low_resolution = new InstagramPicture(images.optJSONObject(LOW_RESOLUTION));
        } else {
            thumbnail = null;
            standard_resolution = null;
            low_resolution = null;
        }
        location = new InstagramLocation(root.optJSONObject(LOCATION));

        // Likes and comments share the shape {count, data[]}. A missing object gives a count of 0
        // and an empty list.
        JSONObject likes = root.optJSONObject(LIKES);
        if (likes != null) {
            JSONArray data = likes.optJSONArray(DATA);
            likesCount = DataUtil.manageInt(likes, COUNT);
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    this.likes.add(new InstagramUser(data.optJSONObject(i)));
                }
            }
        } else {
            likesCount = 0;
        }

        JSONObject comments = root.optJSONObject(COMMENTS);
        if (comments != null) {
            JSONArray data = comments.optJSONArray(DATA);
            commentsCount = DataUtil.manageInt(comments, COUNT);
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    this.comments.add(new InstagramComment(data.optJSONObject(i)));
                }
            }
        } else {
            commentsCount = 0;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly, since a Parcel holds no field
        // names. A new field has to go in at the same place in both.
        dest.writeString(link);
        dest.writeString(caption);
        dest.writeInt(user_has_liked ? 1 : 0);
        dest.writeString(type);
        dest.writeLong(created_time);
        dest.writeString(attribution);
        dest.writeString(filter);
        dest.writeString(id);
        // writeParcelable also records null, so the null pictures of a post without images survive
        // the round trip.
        dest.writeParcelable(location, 0);
        dest.writeParcelable(thumbnail, 0);
        dest.writeParcelable(standard_resolution, 0);
        dest.writeParcelable(low_resolution, 0);
        dest.writeParcelable(user, 0);
        // writeList stores each element with its class, and the reader resolves it with the class
        // loaders it passes to readList.
        dest.writeList(users_in_photo);
        dest.writeStringList(tags);
        dest.writeList(likes);
        dest.writeList(comments);
        dest.writeInt(likesCount);
        dest.writeInt(commentsCount);
    }

    public static final Creator<InstagramFeed> CREATOR = new Creator<InstagramFeed>() {
        public InstagramFeed createFromParcel(Parcel source) {
            return new InstagramFeed(source);
        }

        public InstagramFeed[] newArray(int size) {
            return new InstagramFeed[size];
        }
    };

    /**
     * Cached result of getTags. It is not written to the Parcel, so an unparcelled copy builds it
     * again on its first call.
     */
    public String mTagsStrings;

    public String getTags() {
        // Builds the string once and caches it, so later changes to tags are not reflected.
        // Example: ["sun", "sea"] builds "sun, sea, ". Trimming two characters gives "sun, sea".
        // With no tags, the cached value is returned as it is, which is null unless it was set.
        if (TextUtils.isEmpty(mTagsStrings) && tags != null && tags.size() != 0) {
            final StringBuilder stringBuilder = new StringBuilder();
            for(final String tag:tags){
                stringBuilder.append(tag).append(TAG_SEPARATOR);
            }
            // Cuts off the trailing separator, which is two characters long.
            stringBuilder.setLength(stringBuilder.length() - 2);
            mTagsStrings = stringBuilder.toString();
        }
        return mTagsStrings;
    }

    public InstagramFeed(Parcel source) {
        link = source.readString();
        caption = source.readString();
        user_has_liked = source.readInt() == 1;
        type = source.readString();
        created_time = source.readLong();
        attribution = source.readString();
        filter = source.readString();
        id = source.readString();
        location = source.readParcelable(InstagramLocation.class.getClassLoader());
        thumbnail = source.readParcelable(InstagramPicture.class.getClassLoader());
        standard_resolution = source.readParcelable(InstagramPicture.class.getClassLoader());
        low_resolution = source.readParcelable(InstagramPicture.class.getClassLoader());
        user = source.readParcelable(InstagramUser.class.getClassLoader());
        // readList appends into the lists that were already created at declaration.
        source.readList(users_in_photo, InstagramUser.class.getClassLoader());
        source.readStringList(tags);
        source.readList(likes, InstagramUser.class.getClassLoader());
        source.readList(comments, InstagramComment.class.getClassLoader());
        likesCount = source.readInt();
        commentsCount = source.readInt();
    }

    public void setUserHasLiked(boolean value) {
        user_has_liked = value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof InstagramFeed) {
            final InstagramFeed feed = (InstagramFeed) o;
            // Only id is compared, null-safely, through TextUtils.equals. hashCode uses the same
            // id, so equal posts hash alike.
            return TextUtils.equals(id, feed.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
