/*
 * Lays out a match's two lineups as one expandable list in which only the first of five groups has
 * children. Those children are section header rows for attack, midfield, defence and goalkeeper,
 * each followed by rows that pair a home player name with an away player name. Lineups come in
 * through setHomeLineups and setAwayLineups. setTeamsPositionsRatingPlayers then sorts the players
 * into eight per-side section lists and builds, via setAllChildsPositions, maps from child
 * position to header text and to home and away names. getChildrenCount, getChildType and
 * getChildView read only those lists and maps, so until that method runs the first group reports
 * four children with no header or name data behind them.
 */
package com.galvimex.andbotafogo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.gsm.bo.LineupPlayer;
import com.galvimex.gsm.bo.Match;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchPlayersAdapter extends BaseExpandableListAdapter {


    /**
     * Group and child type values double as view-type indices, so they must stay in the range 0 to
     * count minus 1 that getGroupTypeCount and getChildTypeCount report.
     */
    public static final int TYPE_GROUP_HEADER = 0;
    public static final int TYPE_GROUP_FIELD = 1;
    public static final int TYPE_GROUP_COUNT = TYPE_GROUP_FIELD + 1;
    public static final int TYPE_CHILD_HEADER = 0;
    public static final int TYPE_CHILD_PLAYER = 1;
    public static final int TYPE_CHILD_COUNT = TYPE_CHILD_PLAYER + 1;

    public static final long ID_BOTA = 14;
    /**
     * The four section header rows that getChildrenCount adds to the player rows.
     */
    public static final int COUNT_CHILD_HEADERS = 4;

    private Context mContext;
    private List<LineupPlayer> mPlayers;
    private boolean mIsHome;

    private Match mMatch;
    private boolean mIsBotafogo;
    private List<LineupPlayer> mHomeLineups;
    private List<LineupPlayer> mAwayLineups;

    /**
     * Per-side section buckets filled by setPlayerPosition; a section's row count is the larger of
     * its home and away sizes.
     */
    private List<LineupPlayer> mPlayersAttackHome = new ArrayList<>();
    private List<LineupPlayer> mPlayersDefenceHome = new ArrayList<>();
    private List<LineupPlayer> mPlayersMidFielderHome = new ArrayList<>();
    private List<LineupPlayer> mPlayersGoalkeeperHome = new ArrayList<>();

    private List<LineupPlayer> mPlayersAttackAway = new ArrayList<>();
    private List<LineupPlayer> mPlayersDefenceAway = new ArrayList<>();
    private List<LineupPlayer> mPlayersMidFielderAway = new ArrayList<>();
    private List<LineupPlayer> mPlayersGoalkeeperAway = new ArrayList<>();

    /**
     * Child position to player name for each side; a position with an entry on only one side is a
     * row where just that side has a player.
     */
    private Map<Integer, String> mPositionHomeChildPlayer = new HashMap<>();
    private Map<Integer, String> mPositionAwayChildPlayer = new HashMap<>();

    /**
     * Child position to section header text; a key being present here is what makes a child a
     * header row in getChildType.
     */
    private Map<Integer, String> mPositionChildHeader = new HashMap<>();

    public MatchPlayersAdapter(Context context, Match match) {
        mContext = context;
        mMatch = match;
        // True when the match's part_a1_id equals the team_id string resource; setData recomputes
        // it the same way.
        mIsBotafogo = mMatch.part_a1_id.equals(context.getString(R.string.team_id));
    }


    @Override
    public int getGroupCount() {
        // Fixed at five: group 0 holds every lineup row, and groups 1 to 4 are field-type groups
        // with no children.
        return 5;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int type = getGroupType(groupPosition);
        // With attack 3 home and 2 away, midfield 4 and 5, defence 4 and 4, goalkeeper 1 and 1,
        // this gives 4 + 3 + 5 + 4 + 1 = 17 children, which matches the last position
        // setAllChildsPositions assigns (16).
        return type == TYPE_GROUP_HEADER ? COUNT_CHILD_HEADERS + getSizeListsPlayers() : 0;
    }

    private int getSizeListsPlayers() {
        // Sums the larger of the home and away counts for each section, because each row pairs one
        // home name with one away name.
        return Math.max(mPlayersAttackHome.size(), mPlayersAttackAway.size()) +
                Math.max(mPlayersDefenceHome.size(), mPlayersDefenceAway.size()) +
                Math.max(mPlayersMidFielderHome.size(), mPlayersMidFielderAway.size()) +
                Math.max(mPlayersGoalkeeperHome.size(), mPlayersGoalkeeperAway.size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        getGroupType(groupPosition);
        View result = convertView;

        if (convertView == null) {
            // Every group, whatever its type, uses the same header layout, and no data is bound to
            // it.
            result = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_lineup_details_header, parent, false);
        }

        return result;
    }

    @Override
    public int getGroupTypeCount() {
        return TYPE_GROUP_COUNT;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Only group 0 is the header type, which is the only type getChildrenCount gives children.
        return groupPosition == 0 ? TYPE_GROUP_HEADER : TYPE_GROUP_FIELD;
    }

    @Override
    public int getChildTypeCount() {
        return TYPE_CHILD_COUNT;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Depends only on childPosition because only group 0 has children; if the header map has
        // not been filled, every row is typed as a player row.
        return mPositionChildHeader.containsKey(childPosition) ? TYPE_CHILD_HEADER : TYPE_CHILD_PLAYER;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int type = getChildType(groupPosition, childPosition);

        View result = convertView;

        // A recycled convertView has the same type as this row because the child type is reported
        // to the list, so the tag casts below match the holder created here.
        if (convertView == null) {
            switch (type) {
                case TYPE_CHILD_HEADER:
                    ViewHolderChildHeader headerChildViewHolder = new ViewHolderChildHeader();
                    result = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_lineup_details_child_header, parent, false);
                    headerChildViewHolder.positionName = result.findViewById(R.id.tvPositonName);
                    result.setTag(headerChildViewHolder);
                    break;
                case TYPE_CHILD_PLAYER:
                    ViewHolderChildPlayer playerChildViewHolder = new ViewHolderChildPlayer();
                    result = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_lineup_details_child_player, parent, false);

                    playerChildViewHolder.homePlayerName = result.findViewById(R.id.tvPlayerHome);
                    playerChildViewHolder.awayPlayerName = result.findViewById(R.id.tvPlayerAway);
                    playerChildViewHolder.divider = result.findViewById(R.id.matchPlayersListDivider);
                    result.setTag(playerChildViewHolder);
                    break;
            }

        }
        if (type == TYPE_CHILD_HEADER) {
            ViewHolderChildHeader viewHolderChildHeader = (ViewHolderChildHeader) result.getTag();
            viewHolderChildHeader.positionName.setText(mPositionChildHeader.get(childPosition));
        } else if (type == TYPE_CHILD_PLAYER) {
            ViewHolderChildPlayer viewHolderChildPlayer = (ViewHolderChildPlayer) result.getTag();
            // A lookup returns null for whichever side has fewer players in the section than the
            // other.
            viewHolderChildPlayer.awayPlayerName.setText(mPositionAwayChildPlayer.get(childPosition));
            viewHolderChildPlayer.homePlayerName.setText(mPositionHomeChildPlayer.get(childPosition));

            // The divider is hidden on the row just above the next section header and on the last
            // row, so no line sits over a header.
            if (isLastChild || getChildType(groupPosition, childPosition + 1) == TYPE_CHILD_HEADER) {
                viewHolderChildPlayer.divider.setVisibility(View.INVISIBLE);
            } else {
                viewHolderChildPlayer.divider.setVisibility(View.VISIBLE);
            }
        }
        return result;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public void setData(List<LineupPlayer> players, boolean isHome) {
        mPlayers = players;
        mIsHome = isHome;
        // Stores the list and side flag and recomputes the team flag the same way as the
        // constructor before refreshing.
        mIsBotafogo = mMatch.part_a1_id.equals(mContext.getString(R.string.team_id));
        notifyDataSetChanged();
    }

    /**
     * Only stores the list; the rows change when setTeamsPositionsRatingPlayers next runs.
     */
    public void setHomeLineups(List<LineupPlayer> homeLineups) {
        mHomeLineups = homeLineups;
    }

    public void setAwayLineups(List<LineupPlayer> awayLineups) {
        mAwayLineups = awayLineups;
    }

    /**
     * Set both lineups before calling this. The section lists and rows of an earlier call are
     * cleared first.
     */
    public void setTeamsPositionsRatingPlayers() {
        // Without this clearing, a second call would append the same players again and shift every
        // row position.
        for (List<LineupPlayer> section : Arrays.asList(mPlayersAttackHome, mPlayersDefenceHome, mPlayersMidFielderHome,
                mPlayersGoalkeeperHome, mPlayersAttackAway, mPlayersDefenceAway, mPlayersMidFielderAway, mPlayersGoalkeeperAway)) {
            section.clear();
        }
        mPositionHomeChildPlayer.clear();
        mPositionAwayChildPlayer.clear();
        if (mHomeLineups != null) {
            for (LineupPlayer lineupPlayer : mHomeLineups) {
                // Players without a position are left out of every section.
                if (lineupPlayer.hasPosition()) {
                    setPlayerPosition(lineupPlayer, true);
                }
            }
        }
        if (mAwayLineups != null) {
            for (LineupPlayer lineupPlayer : mAwayLineups) {
                if (lineupPlayer.hasPosition()) {
                    setPlayerPosition(lineupPlayer, false);
                }
            }
        }
        setAllChildsPositions();
        notifyDataSetChanged();
    }

    private void setPlayerPosition(LineupPlayer lineupPlayer, boolean isHome) {
        // AM and A go to attack, M and DM to midfield, GK to goalkeeper, and D1 and D2 to defence;
        // a player with any other code is added to no section.
        switch (lineupPlayer.positionX) {
            case AM:
            case A:
                if (isHome) {
                    mPlayersAttackHome.add(lineupPlayer);
                } else {
                    mPlayersAttackAway.add(lineupPlayer);
                }
                break;
            case M:
            case DM:
                if (isHome) {
                    mPlayersMidFielderHome.add(lineupPlayer);
                } else {
                    mPlayersMidFielderAway.add(lineupPlayer);
                }
                break;
            case GK:
                if (isHome) {
                    mPlayersGoalkeeperHome.add(lineupPlayer);
                } else {
                    mPlayersGoalkeeperAway.add(lineupPlayer);
                }
                break;
            case D1:
            case D2:
                if (isHome) {
                    mPlayersDefenceHome.add(lineupPlayer);
                } else {
                    mPlayersDefenceAway.add(lineupPlayer);
                }
                break;
        }
    }

    private void setAllChildsPositions() {
        // The player maps are cleared by the caller.
        mPositionChildHeader.clear();
        // Sections run attack, midfield, defence, goalkeeper. Each header takes one position, and
        // the next header comes right after the longer side's rows. For example, attack with 3
        // home and 2 away puts the attack header at 0, home names at 1 to 3, away names at 1 to 2,
        // and the midfield header at 4.
        int position = 0;
        mPositionChildHeader.put(position, mContext.getString(R.string.lineup_attack_header));
        setHomePlayersPositions(position, mPlayersAttackHome);
        setAwayPlayersPositions(position, mPlayersAttackAway);
        position = position + Math.max(mPlayersAttackHome.size(), mPlayersAttackAway.size()) + 1;
        mPositionChildHeader.put(position, mContext.getString(R.string.lineup_midlefield_header));
        setHomePlayersPositions(position, mPlayersMidFielderHome);
        setAwayPlayersPositions(position, mPlayersMidFielderAway);
        position = position + Math.max(mPlayersMidFielderHome.size(), mPlayersMidFielderAway.size()) + 1;
        mPositionChildHeader.put(position, mContext.getString(R.string.lineup_defence_header));
        setHomePlayersPositions(position, mPlayersDefenceHome);
        setAwayPlayersPositions(position, mPlayersDefenceAway);
        position = position + Math.max(mPlayersDefenceHome.size(), mPlayersDefenceAway.size()) + 1;
        mPositionChildHeader.put(position, mContext.getString(R.string.lineup_goalkeeper_header));
        setHomePlayersPositions(position, mPlayersGoalkeeperHome);
        setAwayPlayersPositions(position, mPlayersGoalkeeperAway);
    }

    private void setHomePlayersPositions(int position, List<LineupPlayer> lineupPlayers) {
        // Starts one past the header position, so the names take positions position+1 onward, in
        // list order.
        position++;
        for (LineupPlayer lineupPlayer : lineupPlayers) {
            mPositionHomeChildPlayer.put(position, lineupPlayer.personName);
            position++;
        }
    }

    private void setAwayPlayersPositions(int position, List<LineupPlayer> lineupPlayers) {
        // Uses the same numbering as setHomePlayersPositions but writes to the away map.
        position++;
        for (LineupPlayer lineupPlayer : lineupPlayers) {
            mPositionAwayChildPlayer.put(position, lineupPlayer.personName);
            position++;
        }
    }

    /**
     * Holds the header row's text view in the row's tag.
     */
    private class ViewHolderChildHeader {
        TextView positionName;
    }

    /**
     * Holds a player row's two name views and its divider in the row's tag.
     */
    private class ViewHolderChildPlayer {
        TextView homePlayerName;
        TextView awayPlayerName;
        ImageView divider;
    }
}
