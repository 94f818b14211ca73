/*
 * Shows matches grouped under section headers in a ListView. setData flattens a list of (title,
 * matches) pairs into one list, with each title String followed by its Match objects.
 * getItemViewType tells the two kinds apart by type, and getView inflates a layout per type and
 * then binds it. Header rows are disabled for clicks. Match rows show logos through Picasso, a
 * date and time converted from GMT to the device zone, and either the kickoff time or the final
 * score.
 */
package com.galvimex.andbotafogo.fragment.standings;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.helpers.Helper;
import com.galvimex.gsm.bo.Match;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class GroupAdapter extends BaseAdapter {

    /**
     * Shared "dd.MM" formatter for the day-and-month label; bindMatchView resets its time zone to
     * the device default before each use.
     */
    private final  static SimpleDateFormat sDateTimeFormat = new SimpleDateFormat("dd'.'MM");
    private Context context;

    public GroupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Example: [("1ª Rodada", [m1, m2]), ("2ª Rodada", [m3])] becomes ["1ª Rodada", m1, m2, "2ª
     * Rodada", m3], so the headers sit at positions 0 and 3. Old rows are dropped first, and
     * notifyDataSetChanged redraws the list.
     */
    public void setData(List<Pair<String, List<Match>>> data) {
        mData.clear();

        for (Pair<String, List<Match>> section : data) {
            mData.add(section.first);

            for (Match match : section.second) {
                mData.add(match);
            }
        }

        notifyDataSetChanged();
    }

    private List<Object> mData = new ArrayList<Object>();

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not distinguish rows.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view only comes back for a row of the same view type, because
        // getViewTypeCount returns 2 and ListView keeps one recycle pool per type. The inflated
        // layout therefore always matches the item being bound.
        if (view == null) {
            view = newView(i, viewGroup);
        }

        bindView(view, i);

        return view;
    }

    private View newView(int position, ViewGroup parent) {
        final int viewType = getItemViewType(position);

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = null;
        switch (viewType) {
            case TYPE_HEADER:
                view = inflater.inflate(R.layout.list_header_item, parent, false);
                break;
            // Match rows get a MatchViewHolder in their tag. Header rows have none and look up
            // their title on each bind.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_match, parent, false);
                final MatchViewHolder viewHolder = new MatchViewHolder(view);
                view.setTag(viewHolder);
                break;
        }
        return view;
    }

    private void bindView(View view, int position) {
        final int viewType = getItemViewType(position);

        final Object item = getItem(position);

        switch (viewType) {
            case TYPE_HEADER:
                bindHeaderView(view, (String) item);
                break;
            case TYPE_MATCH_EVEN:
                bindMatchView(view, (Match) item);
                break;
        }
    }

    private void bindHeaderView(View view, String headerText) {
        final TextView title = (TextView) view.findViewById(R.id.title_text_view);
        title.setText(headerText);
    }

    //one match
    private void bindMatchView(View view, Match match) {
        final MatchViewHolder viewHolder = (MatchViewHolder) view.getTag();

        //hide icon for notifications
        viewHolder.alertIcon.setVisibility(View.GONE);

        // Each logo is loaded with Picasso when its URL is non-empty, with def_logo as the
        // placeholder while loading; otherwise def_logo is set directly.
        if (match != null) {
            if (match.homeTeamLogo != null && !match.homeTeamLogo.isEmpty()) {
                Picasso.with(context).load(match.homeTeamLogo).placeholder(R.drawable.def_logo).into(viewHolder.team_a_logo);
            } else {
                viewHolder.team_a_logo.setImageResource(R.drawable.def_logo);
            }

            if (match.awayTeamLogo != null && !match.awayTeamLogo.isEmpty()) {
                Picasso.with(context).load(match.awayTeamLogo).placeholder(R.drawable.def_logo).into(viewHolder.team_b_logo);
            } else {
                viewHolder.team_b_logo.setImageResource(R.drawable.def_logo);
            }

            try {
                // dateTime is parsed as "MM/dd/yyyy HH:mm:ss" in GMT and shown in the device's
                // default zone, so 01:00 GMT appears as 22:00 of the previous day under GMT-3. The
                // time follows the user's 12- or 24-hour format.
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                Date value = formatter.parse(match.dateTime);
                sDateTimeFormat.setTimeZone(TimeZone.getDefault());
                viewHolder.date.setText(sDateTimeFormat.format(value));
                viewHolder.time.setText(DateFormat.getTimeFormat(context).format(value));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            viewHolder.stadium.setText(match.stadium);
            viewHolder.championship.setText(Helper.loadCompName(context, (int) match.compId));

            // Before the match, the time box is shown and both scores read "-". Afterwards the
            // score box shows full_score_a and full_score_b. INVISIBLE keeps the hidden box's
            // space in the layout.
            if (match.isPreMatch()) {
                viewHolder.time_box.setVisibility(View.VISIBLE);
                viewHolder.score_box.setVisibility(View.INVISIBLE);
                viewHolder.score_a.setText("-");
                viewHolder.score_b.setText("-");
            } else {
                viewHolder.time_box.setVisibility(View.INVISIBLE);
                viewHolder.score_box.setVisibility(View.VISIBLE);
                viewHolder.score_a.setText(String.valueOf(match.full_score_a));
                viewHolder.score_b.setText(String.valueOf(match.full_score_b));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Any String item is a header; every other item is treated as a match.
        return item instanceof String ? TYPE_HEADER : TYPE_MATCH_EVEN;
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MATCH_EVEN = 1;
    private static final int TYPE_COUNT = 2;

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Headers return false here, so ListView neither highlights them nor delivers clicks for them.
     */
    @Override
    public boolean isEnabled(int position) {
        final int viewType = getItemViewType(position);
        return viewType != TYPE_HEADER;
    }

    /**
     * Caches the match row's child views once per inflated view.
     */
    private static class MatchViewHolder {
        private final View alertIcon;
        private final ImageView team_a_logo;
        private final ImageView team_b_logo;
        private final TextView date;
        private final TextView time;
        private final View score_box;
        private final View time_box;
        private final TextView score_a;
        private final TextView score_b;
        private final TextView stadium;
        private final TextView championship;

        private MatchViewHolder(View view) {
            team_a_logo = (ImageView) view.findViewById(R.id.team_a_logo);
            team_b_logo = (ImageView) view.findViewById(R.id.team_b_logo);
            date = (TextView) view.findViewById(R.id.date);
            time = (TextView) view.findViewById(R.id.time);
            stadium = (TextView) view.findViewById(R.id.stadium);
            score_a = (TextView) view.findViewById(R.id.score_a);
            score_b = (TextView) view.findViewById(R.id.score_b);
            score_box = view.findViewById(R.id.score_box);
            time_box = view.findViewById(R.id.time_box);
            alertIcon = view.findViewById(R.id.alerts);
            championship = (TextView) view.findViewById(R.id.championship);
        }
    }
}
