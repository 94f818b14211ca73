/*
 * Shows a match lineup in an expandable list with a single group. The group row holds a
 * soccer-field view with both team names. Its children list the players line by line: a header row
 * for attack, midfield, defence and goalkeeper, each followed by rows that pair a home name with
 * an away name. Callers set the lineups with setHomeLineups and setAwayLineups and then call
 * setTeamsPositionsRatingPlayers, which sorts players into eight per-side lists and maps each
 * child position to a header label or to player names. getChildType and getChildView read only
 * those maps, while setData separately feeds the field view.
 */
package com.galvimex.andbotafogo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.views.LineupSoccerFieldView;
import com.galvimex.gsm.bo.LineupPlayer;
import com.galvimex.gsm.bo.Match;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineUpAdapter extends BaseExpandableListAdapter {

  public static final int TYPE_GROUP_HEADER = 0;
  public static final int TYPE_GROUP_FIELD = 1;
  public static final int TYPE_GROUP_COUNT = 2;

  public static final int TYPE_CHILD_HEADER = 0;
  public static final int TYPE_CHILD_PLAYER = 1;
  public static final int TYPE_CHILD_COUNT = 2;
  public static final int COUNT_CHILD_HEADERS = 4;

  private List<LineupPlayer> mPlayers;
  private boolean mIsHome;
  /**
   * True when team A's id equals the team_id string resource; recomputed in setData.
   */
  private boolean mIsBotafogo;

  private Match mMatch;

  private List<LineupPlayer> mHomeLineups;
  private List<LineupPlayer> mAwayLineups;

  private List<LineupPlayer> mPlayersAttackHome = new ArrayList<>();
  private List<LineupPlayer> mPlayersDefenceHome = new ArrayList<>();
  private List<LineupPlayer> mPlayersMidFielderHome = new ArrayList<>();
  private List<LineupPlayer> mPlayersGoalkeeperHome = new ArrayList<>();

  private List<LineupPlayer> mPlayersAttackAway = new ArrayList<>();
  private List<LineupPlayer> mPlayersDefenceAway = new ArrayList<>();
  private List<LineupPlayer> mPlayersMidFielderAway = new ArrayList<>();
  private List<LineupPlayer> mPlayersGoalkeeperAway = new ArrayList<>();

  private Context mContext;

  /**
   * Child position to player name for each side; a position is in a side's map only if that side
   * has a player in that row, so the shorter side of a line has no entry there.
   */
  private Map<Integer, String> mPositionHomeChildPlayer = new HashMap<>();
  private Map<Integer, String> mPositionAwayChildPlayer = new HashMap<>();

  /**
   * Child position to header label; getChildType treats any key in this map as a header row.
   */
  private Map<Integer, String> mPositionChildHeader = new HashMap<>();

  public LineUpAdapter(Context context, Match match) {
    mContext = context;
    mMatch = match;
    mIsBotafogo = mMatch.part_a1_id.equals(context.getString(R.string.team_id));
  }

  @Override
  public int getGroupCount() {
    // A single group, which getGroupType always reports as TYPE_GROUP_FIELD.
    return 1;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    final int type = getGroupType(groupPosition);
    // Four header rows plus the player rows, which matches the positions numbered by
    // setAllChildsPositions.
    return type == TYPE_GROUP_FIELD ? getSizeListsPlayers() + COUNT_CHILD_HEADERS : 0;
  }

  private int getSizeListsPlayers() {
    // Each line takes as many rows as its larger side, so 2 home and 3 away attackers take 3 rows.
    // The per-line lists are filled only by setTeamsPositionsRatingPlayers, so until it runs this
    // sum is 0 even when lineups are set.
    if (mHomeLineups == null && mAwayLineups == null) return 0;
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
    final int type = getGroupType(groupPosition);
    // A view is inflated only when none is recycled; because the group type is always the field
    // type, the lookups below find the views of the field layout.
    if (convertView == null && type == TYPE_GROUP_FIELD) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lineup_soccer_field, parent, false);
    }
    if (type == TYPE_GROUP_FIELD) {
      final LineupSoccerFieldView fieldView = (LineupSoccerFieldView) convertView.findViewById(R.id.soccerfield);
      final TextView teamAName = (TextView) convertView.findViewById(R.id.home_team_name);
      final TextView teamBName = (TextView) convertView.findViewById(R.id.away_team_name);
      teamAName.setText(mMatch.part_a1_name.toUpperCase());
      teamBName.setText(mMatch.part_b1_name.toUpperCase());
      fieldView.setData(mPlayers, mIsHome, mIsBotafogo);
      fieldView.setData(mAwayLineups, false, false);
      // The noResult view is shown only when no home lineup was set; the away lineup is not
      // checked.
      if (mHomeLineups == null) {
        convertView.findViewById(R.id.noResult).setVisibility(View.VISIBLE);
      } else {
        convertView.findViewById(R.id.noResult).setVisibility(View.GONE);
      }
    }
    return convertView;
  }

  @Override
  public int getGroupTypeCount() {
    return TYPE_GROUP_COUNT;
  }

  @Override
  public int getGroupType(int groupPosition) {
    return TYPE_GROUP_FIELD;
  }

  @Override
  public int getChildTypeCount() {
    return TYPE_CHILD_COUNT;
  }

  @Override
  public int getChildType(int groupPosition, int childPosition) {
    // The header keys are 0 and the row after each line's last player, so every other position up
    // to the count is a player row.
    return mPositionChildHeader.containsKey(childPosition) ? TYPE_CHILD_HEADER : TYPE_CHILD_PLAYER;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
      ViewGroup parent) {

    final int type = getChildType(groupPosition, childPosition);

    // Inflating by type and tagging a matching holder relies on the list recycling views per child
    // type, as declared by getChildTypeCount, so a recycled view's tag matches its type.
    if (convertView == null) {
      if (type == TYPE_CHILD_HEADER) {
        ViewHolderChildHeader viewHolderChildHeader = new ViewHolderChildHeader();
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lineup_details_child_header, parent, false);
        viewHolderChildHeader.positionName = (TextView) convertView.findViewById(R.id.tvPositonName);
        viewHolderChildHeader.homeTeamName = (TextView) convertView.findViewById(R.id.home_team_name);
        viewHolderChildHeader.awayTeamName = (TextView) convertView.findViewById(R.id.away_team_name);
        convertView.setTag(viewHolderChildHeader);

      } else if (type == TYPE_CHILD_PLAYER) {
        ViewHolderChildPlayer viewHolderChildPlayer = new ViewHolderChildPlayer();
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lineup_details_child_player, parent, false);
        viewHolderChildPlayer.homePlayerName = (TextView) convertView.findViewById(R.id.tvPlayerHome);
        viewHolderChildPlayer.awayPlayerName = (TextView) convertView.findViewById(R.id.tvPlayerAway);

        convertView.setTag(viewHolderChildPlayer);
      }
    }

    if (type == TYPE_CHILD_HEADER) {
      ViewHolderChildHeader viewHolderChildHeader = (ViewHolderChildHeader) convertView.getTag();
      viewHolderChildHeader.positionName.setText(mPositionChildHeader.get(childPosition));
      viewHolderChildHeader.homeTeamName.setText(mMatch.part_a1_abbrev_name);
      viewHolderChildHeader.awayTeamName.setText(mMatch.part_b1_abbrev_name);
    } else if (type == TYPE_CHILD_PLAYER) {
      ViewHolderChildPlayer viewHolderChildPlayer = (ViewHolderChildPlayer) convertView.getTag();
      // When a side has fewer players in this line, its map has no entry for this row and get
      // returns null.
      viewHolderChildPlayer.awayPlayerName.setText(mPositionAwayChildPlayer.get(childPosition));
      viewHolderChildPlayer.homePlayerName.setText(mPositionHomeChildPlayer.get(childPosition));
    }
    return convertView;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return false;
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  public void setData(List<LineupPlayer> players, boolean isHome) {
    mPlayers = players;
    mIsHome = isHome;
    mIsBotafogo = mMatch.part_a1_id.equals(mContext.getString(R.string.team_id));
    // Only the field data changes here; the child rows keep whatever
    // setTeamsPositionsRatingPlayers last built.
    notifyDataSetChanged();
  }

  public void setHomeLineups(List<LineupPlayer> homeLineups) {
    mHomeLineups = homeLineups;
  }

  public void setAwayLineups(List<LineupPlayer> awayLineups) {
    mAwayLineups = awayLineups;
  }

  /**
   * Sorts both lineups into per-line lists, skipping players without a position, then numbers the
   * child rows. The lists and rows of an earlier call are cleared first.
   */
  public void setTeamsPositionsRatingPlayers() {
    for (List<LineupPlayer> line : Arrays.asList(mPlayersAttackHome, mPlayersDefenceHome, mPlayersMidFielderHome,
        mPlayersGoalkeeperHome, mPlayersAttackAway, mPlayersDefenceAway, mPlayersMidFielderAway, mPlayersGoalkeeperAway)) {
      line.clear();
    }
    mPositionHomeChildPlayer.clear();
    mPositionAwayChildPlayer.clear();
    // A null lineup adds no players and leaves that side's lists empty.
    if (mHomeLineups != null) {
      for (LineupPlayer lineupPlayer : mHomeLineups) {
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
    // Positions are numbered only after both sides are sorted, because each line's row count
    // depends on its larger side.
    setAllChildsPositions();
    notifyDataSetChanged();
  }

  private void setPlayerPosition(LineupPlayer lineupPlayer, boolean isHome) {
    // A and AM go to attack, DM and M to midfield, D1 and D2 to defence, and GK to goalkeeper; any
    // other value puts the player in no list.
    switch (lineupPlayer.positionX) {
      case A:
      case AM:
        if (isHome) mPlayersAttackHome.add(lineupPlayer);
        else mPlayersAttackAway.add(lineupPlayer);
        break;
      case DM:
      case M:
        if (isHome) mPlayersMidFielderHome.add(lineupPlayer);
        else mPlayersMidFielderAway.add(lineupPlayer);
        break;
      case D1:
      case D2:
        if (isHome) mPlayersDefenceHome.add(lineupPlayer);
        else mPlayersDefenceAway.add(lineupPlayer);
        break;
      case GK:
        if (isHome) mPlayersGoalkeeperHome.add(lineupPlayer);
        else mPlayersGoalkeeperAway.add(lineupPlayer);
        break;
    }
  }

  private void setAllChildsPositions() {
    // nextPos holds the last row index used so far, and each header goes right after it. Example:
    // 2 home and 3 away attackers put the attack header at 0 and the attackers at 1 to 3. The
    // midfield header is at 4 and its players start at 5. With 4 midfielders nextPos becomes 3 + 1
    // + 4 = 8, so the defence header is at 9. With 4 defenders the goalkeeper header is at 14 and
    // a single goalkeeper at 15, giving the 16 rows that getChildrenCount reports.
    int nextPos;
    mPositionChildHeader.clear();
    mPositionChildHeader.put(0, mContext.getString(R.string.lineup_attack_header));
    setHomePlayersPositions(0, mPlayersAttackHome);
    setAwayPlayersPositions(0, mPlayersAttackAway);

    nextPos = Math.max(mPlayersAttackHome.size(), mPlayersAttackAway.size());
    mPositionChildHeader.put(nextPos + 1, mContext.getString(R.string.lineup_midlefield_header));
    setHomePlayersPositions(nextPos + 1, mPlayersMidFielderHome);
    setAwayPlayersPositions(nextPos + 1, mPlayersMidFielderAway);

    nextPos = nextPos + 1 + Math.max(mPlayersMidFielderHome.size(), mPlayersMidFielderAway.size());
    mPositionChildHeader.put(nextPos + 1, mContext.getString(R.string.lineup_defence_header));
    setHomePlayersPositions(nextPos + 1, mPlayersDefenceHome);
    setAwayPlayersPositions(nextPos + 1, mPlayersDefenceAway);

    nextPos = nextPos + 1 + Math.max(mPlayersDefenceHome.size(), mPlayersDefenceAway.size());
    mPositionChildHeader.put(nextPos + 1, mContext.getString(R.string.lineup_goalkeeper_header));
    setHomePlayersPositions(nextPos + 1, mPlayersGoalkeeperHome);
    setAwayPlayersPositions(nextPos + 1, mPlayersGoalkeeperAway);
  }

  private void setHomePlayersPositions(int startPosition, List<LineupPlayer> lineupPlayers) {
    // Players start one row after the header at startPosition and take one row each, in list
    // order.
    int childPosition = startPosition + 1;

    for (LineupPlayer lineupPlayer : lineupPlayers) {
      mPositionHomeChildPlayer.put(childPosition, lineupPlayer.personName);
      childPosition++;
    }
  }

  private void setAwayPlayersPositions(int startPosition, List<LineupPlayer> lineupPlayers) {
    // Numbered the same way as the home side, so both sides of a line share the same rows.
    int childPosition = startPosition + 1;

    for (LineupPlayer lineupPlayer : lineupPlayers) {
      mPositionAwayChildPlayer.put(childPosition, lineupPlayer.personName);
      childPosition++;
    }
  }

  /**
   * Tagged on header rows so that rebinding a recycled view skips the findViewById lookups.
   */
  private class ViewHolderChildHeader {
    TextView positionName;
    TextView homeTeamName;
    TextView awayTeamName;
  }

  /**
   * Tagged on player rows, holding one name view per side.
   */
  private class ViewHolderChildPlayer {
    TextView homePlayerName;
    TextView awayPlayerName;
  }
}
