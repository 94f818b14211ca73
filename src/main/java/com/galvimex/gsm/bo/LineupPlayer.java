package com.galvimex.gsm.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.helpers.DataUtil;

import org.json.JSONObject;

/**
 * A player of a Stats API lineup ("playerlist" entry). The lineup worker copies the side's teamId
 * and formation onto each player, then calls loadPosition to place the player on the pitch.
 */
public class LineupPlayer implements Parcelable {

    private static final String PLAYER_NAME = "playerName";
    private static final String SHIRT_NUMBER = "shirtNumber";
    private static final String POSITION = "position";

    public static final String GOALKEEPER = "Goalkeeper";
    public static final String DEFENDER = "Defender";
    public static final String MIDFIELDER = "Midfielder";
    public static final String FORWARD = "Forward";

    /**
     * Rows of the outfield lines, from the back, for formations of 3, 4 and 5 lines.
     */
    private static final X_POSITION[][] ROWS = {
            {X_POSITION.D1, X_POSITION.M, X_POSITION.A},
            {X_POSITION.D1, X_POSITION.DM, X_POSITION.AM, X_POSITION.A},
            {X_POSITION.D1, X_POSITION.DM, X_POSITION.M, X_POSITION.AM, X_POSITION.A}};

    /**
     * Columns of a line of 1 to 5 players, from left to right.
     */
    private static final Y_POSITION[][] COLUMNS = {
            {Y_POSITION.C},
            {Y_POSITION.CL, Y_POSITION.CR},
            {Y_POSITION.CL, Y_POSITION.C, Y_POSITION.CR},
            {Y_POSITION.L, Y_POSITION.CL, Y_POSITION.CR, Y_POSITION.R},
            {Y_POSITION.L, Y_POSITION.CL, Y_POSITION.C, Y_POSITION.CR, Y_POSITION.R}};

    public final String personName;
    public final String shirtNumber;
    /**
     * One of GOALKEEPER, DEFENDER, MIDFIELDER, FORWARD; other values (substitutes) get no place.
     */
    public final String position;
    public String teamId;
    /**
     * Lines from the back, e.g. "4-2-3-1".
     */
    public String formation;
    /**
     * Depth on the pitch and side to side; both null when the player has no place.
     */
    public X_POSITION positionX;
    public Y_POSITION positionY;

    public LineupPlayer(JSONObject object) {
        personName = DataUtil.manageString(object, PLAYER_NAME);
        shirtNumber = DataUtil.manageString(object, SHIRT_NUMBER);
        position = DataUtil.manageString(object, POSITION);
    }

    public LineupPlayer(Parcel in) {
        personName = in.readString();
        shirtNumber = in.readString();
        position = in.readString();
        teamId = in.readString();
        formation = in.readString();
        // -1 marks a missing place.
        final int x = in.readInt();
        final int y = in.readInt();
        positionX = x >= 0 ? X_POSITION.values()[x] : null;
        positionY = y >= 0 ? Y_POSITION.values()[y] : null;
    }

    /**
     * Places the player from the formation and index, the player's rank among the consecutive
     * players of the same position. Midfielders fill the middle lines from the back: in "4-2-3-1"
     * midfielders 0 and 1 are DM, 2 to 4 are AM. A player beyond the formation's count, or a
     * formation not of 3 to 5 lines of at most 5 players, gets no place.
     */
    public void loadPosition(int index) {
        positionX = null;
        positionY = null;
        if (GOALKEEPER.equals(position)) {
            positionX = X_POSITION.GK;
            positionY = Y_POSITION.C;
            return;
        }
        final String[] parts = formation.split("-");
        if (parts.length < 3 || parts.length > 5) {
            return;
        }
        final int[] lines = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            lines[i] = Integer.parseInt(parts[i].trim());
        }
        int line;
        int slot = index;
        if (DEFENDER.equals(position)) {
            line = 0;
        } else if (FORWARD.equals(position)) {
            line = lines.length - 1;
        } else if (MIDFIELDER.equals(position)) {
            line = 1;
            while (line < lines.length - 1 && slot >= lines[line]) {
                slot -= lines[line];
                line++;
            }
            if (line == lines.length - 1) {
                return;
            }
        } else {
            return;
        }
        if (slot >= lines[line] || lines[line] > COLUMNS.length) {
            return;
        }
        positionX = ROWS[lines.length - 3][line];
        positionY = COLUMNS[lines[line] - 1][slot];
    }

    public boolean hasPosition() {
        return positionX != null && positionY != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(personName);
        dest.writeString(shirtNumber);
        dest.writeString(position);
        dest.writeString(teamId);
        dest.writeString(formation);
        dest.writeInt(positionX != null ? positionX.ordinal() : -1);
        dest.writeInt(positionY != null ? positionY.ordinal() : -1);
    }

    public static final Parcelable.Creator<LineupPlayer> CREATOR = new Parcelable.Creator<LineupPlayer>() {
        @Override
        public LineupPlayer createFromParcel(Parcel in) {
            return new LineupPlayer(in);
        }

        @Override
        public LineupPlayer[] newArray(int size) {
            return new LineupPlayer[size];
        }
    };

    /**
     * Depth of a line on the pitch, in the pitch view's units (0 at the own goal line, 90 long).
     */
    public enum X_POSITION {
        GK(6),
        D1(20),
        D2(28),
        DM(36),
        M(48),
        AM(60),
        A(74);

        public final int position;

        X_POSITION(int position) {
            this.position = position;
        }
    }

    /**
     * Side-to-side place, in the pitch view's units (100 wide).
     */
    public enum Y_POSITION {
        L(12),
        CL(31),
        C(50),
        CR(69),
        R(88);

        public final int position;

        Y_POSITION(int position) {
            this.position = position;
        }
    }
}
