/*
 * Holds one comment on a post: its id, text, creation time and author. It can be built from a JSON
 * object, from values given directly, or from a Parcel. writeToParcel and the Parcel constructor
 * must keep the same field order (id, text, time, author), because a Parcel is read back strictly
 * in sequence.
 */
package com.galvimex.netcoinstagramlib.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class InstagramComment implements Parcelable {
    public final long id;
    public final InstagramUser from;
    public final String text;
    public final long created_time;
    private static final String ID = "id";
    private static final String FROM = "from";
    private static final String TEXT = "text";
    private static final String CREATED_TIME = "created_time";

    public InstagramComment(JSONObject root) {
        this.id = DataUtil.manageLong(root, ID);
        this.text = DataUtil.manageString(root, TEXT);
        this.created_time = DataUtil.manageLong(root, CREATED_TIME);
        // optJSONObject returns null when "from" is missing, and that value is passed to
        // InstagramUser as is.
        final JSONObject fromRoot = root.optJSONObject(FROM);
        this.from = new InstagramUser(fromRoot);
    }

    public InstagramComment(String txt, InstagramUser user, long time) {
        // Comments built from local values have no parsed id and always get -1.
        this.id = -1;
        this.text = txt;
        this.created_time = time;
        this.from = user;
    }

    public InstagramComment(Parcel p) {
        this.id = p.readLong();
        this.text = p.readString();
        this.created_time = p.readLong();
        this.from = p.readParcelable(InstagramUser.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(text);
        dest.writeLong(created_time);
        dest.writeParcelable(from, 0);
    }

    public static final Creator<InstagramComment> CREATOR = new Creator<InstagramComment>() {
        public InstagramComment createFromParcel(Parcel source) {
            return new InstagramComment(source);
        }

        public InstagramComment[] newArray(int size) {
            return new InstagramComment[size];
        }
    };
}
