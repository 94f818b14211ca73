/*
 * Holds an account's public profile: numeric id, profile picture address, username, full name,
 * website and bio. It is built from explicit values, from a JSON object whose keys match the
 * constants, or from a Parcel. Posts, comments and like lists embed it. writeToParcel and the
 * Parcel constructor use the same field order.
 */
package com.galvimex.netcoinstagramlib.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class InstagramUser implements Parcelable {
    public final long id;
    public final String profile_picture;
    public final String username;
    public final String full_name;
    public final String website;
    public final String bio;

    private static final String ID = "id";
    private static final String PROFILE_PICTURE = "profile_picture";
    private static final String USERNAME = "username";
    private static final String FULL_NAME = "full_name";
    private static final String WEBSITE = "website";
    private static final String BIO = "bio";


    public InstagramUser(long id, String picture, String name, String fullName, String url, String bio) {
        this.id = id;
        this.profile_picture = picture;
        this.username = name;
        this.full_name = fullName;
        this.website = url;
        this.bio = bio;
    }

    /**
     * Each field is read by key through DataUtil. The value for an absent key is whatever DataUtil
     * returns.
     */
    public InstagramUser(JSONObject root) {
        id = DataUtil.manageLong(root, ID);
        profile_picture = DataUtil.manageString(root, PROFILE_PICTURE);
        username = DataUtil.manageString(root, USERNAME);
        full_name = DataUtil.manageString(root, FULL_NAME);
        website = DataUtil.manageString(root, WEBSITE);
        bio = DataUtil.manageString(root, BIO);
    }

    /**
     * Reads in the exact order writeToParcel writes: the id first, then the five strings.
     */
    public InstagramUser(Parcel p) {
        id = p.readLong();
        profile_picture = p.readString();
        username = p.readString();
        full_name = p.readString();
        website = p.readString();
        bio = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(profile_picture);
        dest.writeString(username);
        dest.writeString(full_name);
        dest.writeString(website);
        dest.writeString(bio);
    }

    /**
     * The other classes reach this field through readParcelable, to which they pass
     * InstagramUser's class loader.
     */
    public static final Creator<InstagramUser> CREATOR = new Creator<InstagramUser>() {
        public InstagramUser createFromParcel(Parcel source) {
            return new InstagramUser(source);
        }

        public InstagramUser[] newArray(int size) {
            return new InstagramUser[size];
        }
    };
}
