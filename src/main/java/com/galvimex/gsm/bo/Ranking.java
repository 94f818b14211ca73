/*
 * Holds one team's standing row in a competition table, filled either from a server JSON object or
 * from a Parcel. The JSON constructor maps each field from a fixed key. writeToParcel and the
 * Parcel constructor carry the same fourteen values so that a Ranking can be passed between
 * Android components, and the two must read and write in exactly the same order.
 */
package com.galvimex.gsm.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

public class Ranking implements Parcelable {

    /**
     * JSON keys do not always match the field names: this key fills id, TEAM_NAME fills name, LOSS
     * fills lost, and TEAM_LOGO is the only key starting with a capital letter, so the key case
     * must match the server's exactly.
     */
    private static final String ID = "teamref";

    private static final String TEAM_NAME = "team";

    private static final String COMPETITION = "competition";

    private static final String GROUP = "group";

    private static final String POSITION = "position";

    private static final String GAME = "games";

    private static final String WIN = "wins";

    private static final String DRAW = "draws";

    private static final String LOSS = "loss";

    private static final String GOAL = "goals";

    private static final String OWN_GOAL = "ownGoals";

    private static final String GOAL_BALANCE = "goalBalance";

    private static final String POINT = "points";

    private static final String TEAM_LOGO = "TeamLogo";

    public String id;

    public String name;

    public String competition;

    public String group;

    public int position;

    public int game;

    public int win;

    public int draw;

    public int lost;

    public int goal;

    public int ownGoal;

    public int goalBalance;

    public int point;

    public String teamLogo;

    /**
     * Android uses this creator to rebuild single instances and arrays when unparcelling; it
     * delegates to the Parcel constructor.
     */
    public static final Creator<Ranking> CREATOR = new Creator<Ranking>() {
        public Ranking createFromParcel(Parcel source) {
            return new Ranking(source);
        }

        public Ranking[] newArray(int size) {
            return new Ranking[size];
        }
    };

    /**
     * Each value comes through DataUtil under its key. The fields are public and non-final, so
     * callers may change them after construction.
     */
    public Ranking(JSONObject jsonObject) {
        this.id = DataUtil.manageString(jsonObject, ID);
        this.name = DataUtil.manageString(jsonObject, TEAM_NAME);
        this.competition = (DataUtil.manageString(jsonObject, COMPETITION));
        this.group = (DataUtil.manageString(jsonObject, GROUP));
        this.position = (DataUtil.manageInt(jsonObject, POSITION));
        this.game = (DataUtil.manageInt(jsonObject, GAME));
        this.win = (DataUtil.manageInt(jsonObject, WIN));
        this.draw = (DataUtil.manageInt(jsonObject, DRAW));
        this.lost = (DataUtil.manageInt(jsonObject, LOSS));
        this.goal = (DataUtil.manageInt(jsonObject, GOAL));
        this.ownGoal = (DataUtil.manageInt(jsonObject, OWN_GOAL));
        this.goalBalance = (DataUtil.manageInt(jsonObject, GOAL_BALANCE));
        this.point = (DataUtil.manageInt(jsonObject, POINT));
        this.teamLogo = (DataUtil.manageString(jsonObject, TEAM_LOGO));
    }

    /**
     * Reads four strings, nine ints and then one string, mirroring writeToParcel. Reordering
     * either side shifts every later value; for example, goal would receive ownGoal's number.
     */
    public Ranking(Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.competition = parcel.readString();
        this.group = parcel.readString();
        this.position = parcel.readInt();
        this.game = parcel.readInt();
        this.win = parcel.readInt();
        this.draw = parcel.readInt();
        this.lost = parcel.readInt();
        this.goal = parcel.readInt();
        this.ownGoal = parcel.readInt();
        this.goalBalance = parcel.readInt();
        this.point = parcel.readInt();
        this.teamLogo = parcel.readString();
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.competition);
        dest.writeString(this.group);
        dest.writeInt(this.position);
        dest.writeInt(this.game);
        dest.writeInt(this.win);
        dest.writeInt(this.draw);
        dest.writeInt(this.lost);
        dest.writeInt(this.goal);
        dest.writeInt(this.ownGoal);
        dest.writeInt(this.goalBalance);
        dest.writeInt(this.point);
        dest.writeString(this.teamLogo);
    }
}
