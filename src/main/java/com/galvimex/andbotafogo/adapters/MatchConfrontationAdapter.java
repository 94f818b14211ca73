/*
 * Lists confrontation events in an expandable list, with one group per event and one child per
 * entry in its goals list. setData copies the given events into the adapter's own list, treating
 * null as empty, and refreshes; the group and child lookups then index that list. Group rows show
 * both teams' logos, abbreviated names, full scores and date, with an expand icon only when there
 * are goals. Child rows show the running score and the scorer with the minute on the home or away
 * side. Both kinds of row shade by the group index, so goals share their event's shading.
 */
package com.galvimex.andbotafogo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.helpers.AppHelper;
import com.galvimex.andbotafogo.helpers.DateUtils;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.gsm.bo.ConfrontationEvent;
import com.galvimex.gsm.bo.GameEvent;
import com.galvimex.utils.EvenRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class MatchConfrontationAdapter extends BaseExpandableListAdapter {

  private List<ConfrontationEvent> mEvents = new ArrayList<ConfrontationEvent>();

  public void setData(List<ConfrontationEvent> events) {
    mEvents.clear();
    if (events != null) {
      mEvents.addAll(events);
    }
    notifyDataSetChanged();
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public GameEvent getChild(int groupPosition, int childPosition) {
    return mEvents.get(groupPosition).goals.get(childPosition);
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return 0;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    final ChildViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.confrontation_child_list_item, parent, false);
      holder = new ChildViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ChildViewHolder) convertView.getTag();
    }

    final GameEvent event = getChild(groupPosition, childPosition);

    // Children use the group's parity rather than their own, so a group and its goals get the same
    // shading.
    holder.container.setEven(groupPosition % 2 == 0);

    // A score such as "2 - 1" splits into "2 " and " 1" and is trimmed to 2 and 1. Any other
    // number of parts leaves the score views unchanged, which on a recycled row keeps the previous
    // score.
    String[] scores = event.score.split("-");
    if (scores.length == 2) {
      holder.team1_score.setText(scores[0].trim());
      holder.team2_score.setText(scores[1].trim());
    }

    // The scorer's name and time show only in the scoring side's columns; the other side's views
    // are set to GONE.
    if (event.is_home) {
      holder.name1.setText(event.person_name);
      holder.time1.setText(getEventTimeString(event));
      holder.name1.setVisibility(View.VISIBLE);
      holder.time1.setVisibility(View.VISIBLE);

      holder.name2.setVisibility(View.GONE);
      holder.time2.setVisibility(View.GONE);
    } else {
      holder.name2.setText(event.person_name);
      holder.time2.setText(getEventTimeString(event));

      holder.name1.setVisibility(View.GONE);
      holder.time1.setVisibility(View.GONE);

      holder.name2.setVisibility(View.VISIBLE);
      holder.time2.setVisibility(View.VISIBLE);
    }

    return convertView;
  }

  private static String getEventTimeString(final GameEvent event) {
    // Example: 45 minutes with 2 extra gives "45'+2"; zero or negative extra gives just "45'".
    String time = event.minutes + "'";
    if (event.minutes_extra > 0) {
      time += "+" + event.minutes_extra;
    }
    return time;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    return mEvents.get(groupPosition).goals.size();
  }

  @Override
  public ConfrontationEvent getGroup(int groupPosition) {
    return mEvents.get(groupPosition);
  }

  @Override
  public int getGroupCount() {
    return mEvents != null ? mEvents.size() : 0;

  }

  @Override
  public long getGroupId(int groupPosition) {
    return 0;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

    ViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.confrontation_group_list_item, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    final ConfrontationEvent event = getGroup(groupPosition);

    holder.container.setEven(groupPosition % 2 == 0);
    holder.team1_logo.setUrl(AppHelper.getTeamLogoUrl(event.part_a1_id, event.a1_has_pic));
    holder.team2_logo.setUrl(AppHelper.getTeamLogoUrl(event.part_b1_id, event.b1_has_pic));
    holder.team1_name.setText(event.part_a1_abbrev_name);
    holder.team2_name.setText(event.part_b1_abbrev_name);
    holder.team1_score.setText(String.valueOf(event.full_score_a));
    holder.team2_score.setText(String.valueOf(event.full_score_b));
    // The event's UTC date is shown as day/month/two-digit year.
    holder.time.setText(DateUtils.formatDate("dd/MM/yy", event.datetime_utc));
    // INVISIBLE hides the competition label but keeps its space in the row.
    holder.competition.setVisibility(View.INVISIBLE);
    holder.expander.setImageResource(isExpanded ? R.drawable.bt_vermenos : R.drawable.bt_vermais);
    // The icon is hidden first and shown again only when the event has goals, so a recycled row
    // never keeps a visible icon from an earlier event.
    holder.expander.setVisibility(View.INVISIBLE);
    if (getChildrenCount(groupPosition) != 0) {
      holder.expander.setVisibility(View.VISIBLE);
    }
    return convertView;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return false;
  }

  private class ViewHolder {

    private final EvenRelativeLayout container;
    private final AsyncImageView team1_logo;
    private final AsyncImageView team2_logo;
    private final TextView team1_name;
    private final TextView team2_name;
    private final TextView team1_score;
    private final TextView team2_score;
    private final TextView time;
    private final TextView competition;
    private final ImageView expander;

    public ViewHolder(View view) {
      // The row's root view is itself the shaded container, so this cast needs the group layout's
      // root to be an EvenRelativeLayout.
      container = (EvenRelativeLayout) view;
      team1_logo = (AsyncImageView) view.findViewById(R.id.team1_logo);
      team2_logo = (AsyncImageView) view.findViewById(R.id.team2_logo);
      team1_name = (TextView) view.findViewById(R.id.team1_name);
      team2_name = (TextView) view.findViewById(R.id.team2_name);
      // The score views are bound to the teamA_score and teamB_score ids of the group layout.
      team1_score = (TextView) view.findViewById(R.id.teamA_score);
      team2_score = (TextView) view.findViewById(R.id.teamB_score);
      time = (TextView) view.findViewById(R.id.competition_time);
      competition = (TextView) view.findViewById(R.id.competition);
      expander = (ImageView) view.findViewById(R.id.plus_minus_clashes_image);
    }
  }

  private class ChildViewHolder {

    private final EvenRelativeLayout container;

    private final TextView team1_score;
    private final TextView team2_score;
    private final TextView time1;
    private final TextView time2;
    private final TextView name1;
    private final TextView name2;

    public ChildViewHolder(View view) {
      // The child layout's root is also cast to the shaded container, so it must be an
      // EvenRelativeLayout.
      container = (EvenRelativeLayout) view;
      team1_score = (TextView) view.findViewById(R.id.team1_score);
      team2_score = (TextView) view.findViewById(R.id.team2_score);
      time1 = (TextView) view.findViewById(R.id.time1);
      time2 = (TextView) view.findViewById(R.id.time2);
      name1 = (TextView) view.findViewById(R.id.name1);
      name2 = (TextView) view.findViewById(R.id.name2);
    }
  }
}
