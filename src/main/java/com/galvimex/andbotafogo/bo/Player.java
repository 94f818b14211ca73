/*
 * Holds one player profile read from a JSON object as immutable public fields, and carries it
 * across Android components as a Parcelable. The JSON constructor reads each value from the key
 * named by the private constants. The Parcel constructor and writeToParcel exchange the same
 * twelve fields in one shared order, and CREATOR relies on that order to rebuild the object.
 */
package com.galvimex.andbotafogo.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class Player implements Parcelable {
    private static final String PLAYER_HEIGHT_AND_WEIGHT = "player_height_and_weight";
    private static final String IMG_URL = "img_url";
    private static final String PLAYER_NAME = "player_name";
    /**
     * The id is read from "id_jogador", not from a key named after the field, so this constant
     * alone decides where the id comes from.
     */
    private static final String ID = "id_jogador";
    private static final String PLAYER_POSITION = "player_position";
    private static final String TSHIRT_NUMBER = "tshirt_number";
    private static final String PLAYER_ARRIVAL = "player_arrival";
    private static final String PLAYER_CITY_AND_BIRTHDATE = "player_city_and_birthdate";
    private static final String PLAYER_NUMBER_MATCHES = "player_number_matches";
    private static final String PLAYER_GOALS = "player_goals";
    private static final String PLAYER_LAST_TEAM = "player_last_team";
    private static final String PLAYER_CONTENT = "curiosidade";

    private static final String PLAYER_CITY = "player_city";

    public static final String POSITION_GOALKEEPER = "Goleiro";

    public final String player_height_and_weight;
    public final String img_url;
    public final String player_name;
    public final long id;
    public final String player_position;
    public final int tshirt_number;
    public final String player_arrival;
    public final String player_city_and_birthdate;
    public final int player_number_matches;
    public final int player_goals;
    public final String player_last_team;
    public final String player_content;

    /**
     * Each value is taken from its key with the DataUtil helper that matches its field type: id is
     * read as a long, the shirt number as an int, and the text fields as strings.
     */
    public Player(JSONObject json) {
        player_height_and_weight = DataUtil.manageString(json, PLAYER_HEIGHT_AND_WEIGHT);
        img_url = DataUtil.manageString(json, IMG_URL);
        player_name = DataUtil.manageString(json, PLAYER_NAME);
        id = DataUtil.manageLong(json, ID);
        player_position = DataUtil.manageString(json, PLAYER_POSITION);
        tshirt_number = DataUtil.manageInt(json, TSHIRT_NUMBER);
        player_arrival = DataUtil.manageString(json, PLAYER_ARRIVAL);
        player_city_and_birthdate = DataUtil.manageString(json, PLAYER_CITY_AND_BIRTHDATE);
        // Matches and goals use the manageInt overload that also takes 0. tshirt_number uses the
        // two-argument form instead.
        player_number_matches = DataUtil.manageInt(json, PLAYER_NUMBER_MATCHES, 0);
        player_goals = DataUtil.manageInt(json, PLAYER_GOALS, 0);
        player_last_team = DataUtil.manageString(json, PLAYER_LAST_TEAM);
        player_content = DataUtil.manageString(json, PLAYER_CONTENT);
    }

    /**
     * Field order here mirrors writeToParcel exactly. The parcel does not tag strings and numbers,
     * so reading id before player_name, for example, would decode string bytes as a long.
     */
    public Player(Parcel in) {
        player_height_and_weight = in.readString();
        img_url = in.readString();
        player_name = in.readString();
        id = in.readLong();
        player_position = in.readString();
        tshirt_number = in.readInt();
        player_arrival = in.readString();
        player_city_and_birthdate = in.readString();
        player_number_matches = in.readInt();
        player_goals = in.readInt();
        player_last_team = in.readString();
        player_content = in.readString();
    }

    public static final Parcelable.Creator<Player> CREATOR = new Parcelable.Creator<Player>() {
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        public Player[] newArray(int size) {
            return new Player[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence defines the parcel layout. Add any new field at the same position both
        // here and in the Parcel constructor.
        dest.writeString(player_height_and_weight);
        dest.writeString(img_url);
        dest.writeString(player_name);
        dest.writeLong(id);
        dest.writeString(player_position);
        dest.writeInt(tshirt_number);
        dest.writeString(player_arrival);
        dest.writeString(player_city_and_birthdate);
        dest.writeInt(player_number_matches);
        dest.writeInt(player_goals);
        dest.writeString(player_last_team);
        dest.writeString(player_content);
    }
}
