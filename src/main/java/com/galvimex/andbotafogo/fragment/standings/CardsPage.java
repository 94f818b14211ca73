/*
 * Shows a card ranking of players for one competition and season in a list. newInstance stores
 * both ids in the fragment arguments, and onViewCreated builds the list and calls loadData.
 * loadData reads the ids back and passes a GET_CARD_RANKINGS request to
 * NetcoDataFragment.loadRequest. The result arrives in onRequestFinishedSuccess, which hands the
 * players to CardsAdapter. Both the success and the error callbacks flip the ViewSwitcher to its
 * second child, so the list or its empty view appears either way.
 */
package com.galvimex.andbotafogo.fragment.standings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataFragment;
import com.galvimex.andbotafogo.adapters.ArrayListAdapter;
import com.galvimex.andbotafogo.adapters.MatchPlayersAdapter;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.helpers.AppHelper;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.gsm.RequestManagerHelper;
import com.galvimex.gsm.bo.Player;
import com.galvimex.utils.EvenLinearLayout;

import java.util.List;

public class CardsPage extends NetcoDataFragment {

    private static final String EXTRA_COMPETITION_ID = "extra_cid";
    private static final String EXTRA_SEASON_ID = "extra_sid";

    private ViewSwitcher mSwitcher;
    private ListView mList;
    private CardsAdapter mAdapter;

    /**
     * The ids go into the arguments Bundle rather than fields so they survive the framework
     * recreating the fragment through its no-argument constructor.
     */
    public static CardsPage newInstance(long competitionId, long seasonId) {

        final Bundle args = new Bundle();
        args.putLong(EXTRA_COMPETITION_ID, competitionId);
        args.putLong(EXTRA_SEASON_ID, seasonId);

        final CardsPage fragment = new CardsPage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cards_page, container, Boolean.FALSE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwitcher = (ViewSwitcher) view.findViewById(R.id.loader_switcher);

        final TextView empty = (TextView) view.findViewById(R.id.empty);
        empty.setText(R.string.standing_empty);

        // A blank footer with competitions_bar_height as its minimum height adds that much empty
        // space after the last row.
        final View footer = new View(view.getContext());

        footer.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.competitions_bar_height));

        mAdapter = new CardsAdapter();
        mList = (ListView) view.findViewById(R.id.list);

        // The footer is added before setAdapter because ListView before API 19 throws if a footer
        // is added after an adapter is set.
        mList.addFooterView(footer);
        mList.setAdapter(mAdapter);
        mList.setEmptyView(empty);

        loadData();
    }

    private void loadData() {
        // Bundle.getLong returns 0 for a missing key, so absent arguments request ids 0.
        final long cmpId = getArguments().getLong(EXTRA_COMPETITION_ID);
        final long seasonId = getArguments().getLong(EXTRA_SEASON_ID);

        loadRequest(DataService.WORKER_TYPE.GET_CARD_RANKINGS, RequestManagerHelper.getCardsRankingBundle(cmpId, seasonId));
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle bundle) {
        // Child 1 is shown before the bundle is checked, so a null bundle still ends loading and
        // leaves the empty view visible.
        mSwitcher.setDisplayedChild(1);

        if (bundle != null) {
            switch (workerType) {
                case GET_CARD_RANKINGS:
                    // Players are read from the "result" key; any other worker type is ignored.
                    final List<Player> players = bundle.getParcelableArrayList("result");

                    mAdapter.setData(players);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle bundle) {
        mSwitcher.setDisplayedChild(1);
    }

    /**
     * Binds one Player per row. Rows are recycled through a ViewHolder stored in the view's tag,
     * so findViewById runs only when a row is first inflated.
     */
    private static class CardsAdapter extends ArrayListAdapter<Player> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cards_page_list_item, parent, false);

                viewHolder = new ViewHolder(convertView);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Player rank = getItem(position);

            // The rank shown is the list index plus one, so the adapter's order is the ranking
            // order: item 0 shows 1.
            viewHolder.position.setText(String.valueOf(position + 1));
            viewHolder.image.setUrl(AppHelper.getTeamPhotoUrl(rank.tid, AppHelper.PHOTO_SIZE.HIDEF));
            viewHolder.label.setText(rank.p_name);

            // Rows whose tid equals MatchPlayersAdapter.ID_BOTA get the white_transparent_66
            // color. Every other row is reset to transparent, because a recycled view may still
            // carry the highlight.
            if(rank.tid == MatchPlayersAdapter.ID_BOTA){
            	viewHolder.background.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white_transparent_66));
            } else {
            	viewHolder.background.setBackgroundColor(Color.TRANSPARENT);
            }
            
            viewHolder.yellow.setText(String.valueOf(rank.yellow_cards));
            viewHolder.red.setText(String.valueOf(rank.red_cards));
            // The view with id played receives the points field.
            viewHolder.played.setText(String.valueOf(rank.points));

            return convertView;
        }

        /**
         * Holds the row's child views, looked up once per inflated row.
         */
        private static class ViewHolder {
            final TextView position;
            final AsyncImageView image;
            final TextView label;
            final EvenLinearLayout background;
            final TextView yellow;
            final TextView red;
            final TextView played;

            ViewHolder(View view) {
                position = (TextView) view.findViewById(R.id.position);
                image = (AsyncImageView) view.findViewById(R.id.image);
                label = (TextView) view.findViewById(R.id.label);
                background = (EvenLinearLayout) view.findViewById(R.id.standings_page_list_cards_item_container);
                yellow = (TextView) view.findViewById(R.id.yellow_cards);
                red = (TextView) view.findViewById(R.id.red_cards);
                played = (TextView) view.findViewById(R.id.played);
            }
        }
    }
}
