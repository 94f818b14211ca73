/*
 * Describes the connection to another account, parsed from JSON or from a Parcel. Connection
 * labels are kept as strings, and "none" entries are dropped during parsing. isFollowing and
 * isFollowedBy answer by looking for their label in that list. The Parcel writer and reader use
 * the same field order.
 */
package com.galvimex.netcoinstagramlib.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstagramRelationship implements Parcelable {
    private static final String CONNECTIONS = "connections";
    private static final String FOLLOWED_BY = "followed_by";
    private static final String FOLLOWING = "following";
    private static final String NONE = "none";

    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String ID_STR = "id_str";
    private static final String SCREEN_NAME = "screen_name";

    public final long id;
    public final String name;
    public final ArrayList<String> connections = new ArrayList<String>();
    public final String screen_name;
    public final int id_str;

    public InstagramRelationship(JSONObject root) {
        id = DataUtil.manageLong(root, ID);
        name = DataUtil.manageString(root, NAME);
        screen_name = DataUtil.manageString(root, SCREEN_NAME);
        id_str = DataUtil.manageInt(root, ID_STR);

        // Each "none" label is skipped, so ["followed_by", "none"] yields ["followed_by"]. An
        // empty list then means there is no connection.
        final JSONArray connections_root = root.optJSONArray(CONNECTIONS);
        for (int i = 0; i < connections_root.length(); i++) {
            if (!connections_root.optString(i).equals(NONE)) {
                this.connections.add(connections_root.optString(i));
            }
        }
    }

    public boolean isFollowing() {
        // The size check is only a shortcut; contains alone decides the result. Example:
        // ["following"] gives true here and false in isFollowedBy.
        return connections != null && connections.size() != 0 && connections.contains(FOLLOWING);
    }

    public boolean isFollowedBy() {
        return connections != null && connections.size() != 0 && connections.contains(FOLLOWED_BY);
    }

    public InstagramRelationship(Parcel p) {
        this.id = p.readLong();
        this.name = p.readString();
        this.screen_name = p.readString();
        // Connections are read back at the point where writeToParcel put them, after screen_name
        // and before id_str.
        p.readList(connections, String.class.getClassLoader());
        this.id_str = p.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(screen_name);
        dest.writeList(connections);
        dest.writeInt(id_str);
    }

    public static final Creator<InstagramRelationship> CREATOR = new Creator<InstagramRelationship>() {
        public InstagramRelationship createFromParcel(Parcel source) {
            return new InstagramRelationship(source);
        }

        public InstagramRelationship[] newArray(int size) {
            return new InstagramRelationship[size];
        }
    };
}
