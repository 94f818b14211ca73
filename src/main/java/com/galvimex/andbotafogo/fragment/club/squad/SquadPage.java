/*
 * Shows the club squad as an expandable list of players grouped under position headers.
 * onViewCreated sets up the list and adapter and sends a GET_SQUAD request through the inherited
 * loadRequest. onRequestFinishedSuccess buckets the returned players by player_position in
 * first-seen order, hands the sections to PlayersAdapter and expands every group. The flat
 * mPlayers list is kept beside the grouped adapter data so a tapped row can be mapped back to its
 * index and the whole list passed to PlayerDetailsActivity. Both request outcomes flip the
 * ViewSwitcher to its second child.
 */
package com.galvimex.andbotafogo.fragment.club.squad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataFragment;
import com.galvimex.andbotafogo.abstracts.SectionAdapter;
import com.galvimex.andbotafogo.bo.Player;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.helpers.ImageHelper;
import com.galvimex.andbotafogo.phone.club.squad.PlayerDetailsActivity;
import com.galvimex.utils.EvenLinearLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SquadPage extends NetcoDataFragment {

    private ViewSwitcher mSwitcher;
    private PlayersAdapter mAdapter;
    private ExpandableListView mList;

    /**
     * Flat, ungrouped player list from the last successful GET_SQUAD response, null until then.
     * The child-click handler searches it by id to find the index it passes to the details screen.
     */
    private List<Player> mPlayers;

    public static SquadPage newInstance() {
        return new SquadPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.squad_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwitcher = (ViewSwitcher) findViewById(R.id.content_switcher);
        mAdapter = new PlayersAdapter();
        mList = (ExpandableListView) view.findViewById(R.id.list);
        mList.setAdapter(mAdapter);
        // ExpandableListView shows this view whenever the adapter reports zero groups, which
        // includes the time before the first response and a response with no players.
        mList.setEmptyView(view.findViewById(R.id.empty));
        // Consuming every group click stops sections from collapsing, so the expandGroup calls
        // after each load keep every player visible.
        mList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    return true;
                }
            });
        mList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter's grouped position must become an index into the flat mPlayers list,
                // because PlayerDetailsActivity receives that list. The search matches by id: the
                // first row of the second section, when the first section holds two players, gives
                // pos 2. If no id matches, pos stays 0.
                Player player = mAdapter.getChild(groupPosition, childPosition);
                int pos = 0;
                for (int i = 0; i < mPlayers.size(); ++i) {
                    if (mPlayers.get(i).id == player.id) {
                        pos = i;
                        break;
                    }
                }

                PlayerDetailsActivity.launch(v.getContext(), mPlayers, pos);
                return true;
            }
        });

        // The request is sent with an empty Bundle. The result comes back through
        // onRequestFinishedSuccess or onRequestFinishedError.
        loadRequest(DataService.WORKER_TYPE.GET_SQUAD, new Bundle());
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
        // The switch happens before the payload is checked, so child 0 is replaced even when the
        // payload is null and nothing is bound.
        mSwitcher.setDisplayedChild(1);
        if (payload != null) {
            switch (workerType) {
                case GET_SQUAD:
                    mPlayers = payload.<Player>getParcelableArrayList("result");
                    // A missing "result" entry becomes an empty list, so the grouping below and
                    // later click lookups never see null.
                    if (mPlayers == null) {
                        mPlayers = new ArrayList<Player>();
                    }

                    // LinkedHashMap keeps positions in the order they first appear in the
                    // response. For example, players with positions A, B, A produce section A with
                    // two players, followed by section B with one.
                    Map<String, List<Player>> map = new LinkedHashMap<>();
                    for (Player player : mPlayers) {
                        List<Player> list;
                        if (map.containsKey(player.player_position)) {
                            list = map.get(player.player_position);
                        } else {
                            list = new ArrayList<>();
                            map.put(player.player_position, list);
                        }
                        list.add(player);
                    }

                    // Each map entry becomes one Section whose title is the position string and
                    // whose items are that position's players, in response order.
                    List<SectionAdapter.Section<String, Player>> data = new ArrayList<>();
                    for (String order : map.keySet()) {
                        data.add(new SectionAdapter.Section<>(order, map.get(order)));
                    }

                    mAdapter.setData(data);
                    // Expansion runs after setData so getGroupCount already counts the new
                    // sections. Together with the group-click handler, every section stays open.
                    for (int i = 0, length = mAdapter.getGroupCount(); i < length; ++i) {
                        mList.expandGroup(i);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
        // An error only moves off child 0. The adapter keeps whatever sections it already had, so
        // the previous list or the empty view is shown.
        mSwitcher.setDisplayedChild(1);
    }

    /**
     * Adapter over the sections built in onRequestFinishedSuccess: each Section is one group, its
     * title is the header text and its items are the child rows.
     */
    private static class PlayersAdapter extends BaseExpandableListAdapter {
        private List<SectionAdapter.Section<String, Player>> mData = new ArrayList<>();

        /**
         * The sections are copied into the adapter's own list, so adding or removing items in the
         * caller's list later does not change what is shown. Null clears the list.
         * notifyDataSetChanged makes the list redraw.
         */
        public void setData(List<SectionAdapter.Section<String, Player>> data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return mData.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mData.get(groupPosition).getItemsCount();
        }

        @Override
        public SectionAdapter.Section<String, Player> getGroup(int groupPosition) {
            return mData.get(groupPosition);
        }

        @Override
        public Player getChild(int groupPosition, int childPosition) {
            return mData.get(groupPosition).getItem(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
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
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            final TitleViewHolder titleViewHolder;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.generic_list_item_header, null);
                titleViewHolder = new TitleViewHolder(convertView);
                convertView.setTag(titleViewHolder);
            } else {
                titleViewHolder = (TitleViewHolder) convertView.getTag();
            }
            // The header text is the section title upper-cased with the default locale.
            titleViewHolder.title.setText(getGroup(groupPosition).getTitle().toUpperCase());
            return convertView;
        }


        @Override
        public View getChildView(final int groupPosition,
                                 final int childPosition,
                                 boolean isLastChild,
                                 View convertView,
                                 ViewGroup parent) {
            // Rows reuse convertView with a ViewHolder stored in its tag. Each row is then flagged
            // even or odd by childPosition, so the alternation restarts under every header.
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.squad_list_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ((EvenLinearLayout) convertView).setEven(childPosition % 2 == 0);
            
            final Player player = getChild(groupPosition, childPosition);

            // Without an image URL a null path cancels the recycled row's pending load and clears
            // its picture.
            if (!TextUtils.isEmpty(player.img_url)) {
                // The callback sets visibility from the load result: a loaded image is shown, and
                // a failed load is hidden but keeps its space. ImageHelper receives groupPosition
                // * childPosition, so group 2, child 3 gives 6, and any row in group 0 or at child
                // 0 gives 0.
                Picasso.with(parent.getContext())
                    .load(player.img_url)
                    .fit()
                    .transform(new ImageHelper(groupPosition * childPosition))
                    .into(viewHolder.image, new Callback() {
                        @Override
                        public void onSuccess() {
                            viewHolder.image.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onError() {
                            viewHolder.image.setVisibility(View.INVISIBLE);
                        }
                    });
            } else {
                Picasso.with(parent.getContext()).load((String) null).into(viewHolder.image);
            }

            // Every text field is set on each bind so a recycled row never keeps the previous
            // player's text.
            viewHolder.name.setText(player.player_name);
            viewHolder.bithday_and_birthplace.setText(player.player_city_and_birthdate);
            viewHolder.height_weight.setText(player.player_height_and_weight);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Caches the header's title view so recycled headers skip the lookup.
         */
        private static class TitleViewHolder {
            public final TextView title;

            public TitleViewHolder(View view) {
                this.title = (TextView) view.findViewById(R.id.title_name);
            }
        }

        /**
         * Caches the four row views once per inflated row, so getChildView only looks them up when
         * convertView is null.
         */
        private static class ViewHolder {
            public final ImageView image;
            public final TextView name;
            public final TextView bithday_and_birthplace;
            public final TextView height_weight;

            public ViewHolder(View view) {
                this.image = (ImageView) view.findViewById(R.id.image);
                this.name = (TextView) view.findViewById(R.id.name);
                this.bithday_and_birthplace = (TextView) view.findViewById(R.id.birthday_and_birthplace);
                this.height_weight = (TextView) view.findViewById(R.id.height_weight);
            }
        }
    }
}
