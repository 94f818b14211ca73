/*
 * Shows a ranked list of goal scorers for one competition and season. newInstance stores both ids
 * in the fragment arguments. onViewCreated wires the list, the adapter and the empty text, then
 * calls loadData, which asks the inherited loadRequest for the scorer ranking. The request
 * callbacks move the ViewSwitcher off its loading child and, on success, pass the returned Player
 * list to TopScorersAdapter, which draws one row per player with rank, team image, name and goal
 * count.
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

public class TopScorersPage extends NetcoDataFragment {

    /**
     * These keys are shared by newInstance, which writes them, and loadData, which reads them; if
     * the two disagree, getLong silently returns 0.
     */
    private static final String EXTRA_COMPETITION_ID = "extra_cid";

    private static final String EXTRA_SEASON_ID = "extra_sid";

    private ViewSwitcher mSwitcher;
    private ListView mList;
    private TopScorersAdapter mAdapter;

    /**
     * Build the fragment through this method, because loadData reads its ids from getArguments().
     */
    public static TopScorersPage newInstance(long competitionId, long seasonId) {
        Bundle args = new Bundle();
        args.putLong(EXTRA_COMPETITION_ID, competitionId);
        args.putLong(EXTRA_SEASON_ID, seasonId);
        TopScorersPage fragment = new TopScorersPage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.top_scorers_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwitcher = (ViewSwitcher) view.findViewById(R.id.loader_switcher);

        final TextView empty = (TextView) view.findViewById(R.id.empty);
        empty.setText(R.string.standing_empty);

        // A blank footer whose minimum height is the competitions bar dimension adds that much
        // empty space below the last row.
        final View footer = new View(view.getContext());
        footer.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.competitions_bar_height));

        mAdapter = new TopScorersAdapter();
        mList = (ListView) view.findViewById(R.id.list);
        // The footer is added before setAdapter, which older ListView versions require. The empty
        // view takes over whenever the adapter holds no players.
        mList.addFooterView(footer);
        mList.setAdapter(mAdapter);
        mList.setEmptyView(empty);

        loadData();
    }

    private void loadData() {
        final long cmpId = getArguments().getLong(EXTRA_COMPETITION_ID);
        final long seasonId = getArguments().getLong(EXTRA_SEASON_ID);
        loadRequest(DataService.WORKER_TYPE.GET_TOP_SCORER_RANKINGS, RequestManagerHelper.getScorersRankingBundle(cmpId, seasonId));
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
        // Child 1 is shown on every outcome, including a null payload, so the loading child never
        // stays on screen after a reply.
        mSwitcher.setDisplayedChild(1);
        if (payload != null) {
            switch (workerType) {
            case GET_TOP_SCORER_RANKINGS: {
                // The ranking arrives under the "result" key, and its list order becomes the rank
                // shown on each row.
                final List<Player> players = payload.getParcelableArrayList("result");
                mAdapter.setData(players);
                break;
            }
            default:
                break;
            }
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
        // No data is set on error, so the adapter stays empty and the list shows its empty text.
        mSwitcher.setDisplayedChild(1);
    }

    private static class TopScorersAdapter extends ArrayListAdapter<Player> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled. A row is inflated only when none is offered, and its ViewHolder
            // is kept in the tag so that reuse skips the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_scorers_page_list_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final Player scorer = getItem(position);

            // Rows whose team id equals MatchPlayersAdapter.ID_BOTA get a semi-transparent white
            // background. Every other row is reset to transparent, which also clears a highlight
            // left on a recycled view.
            if (scorer.tid == MatchPlayersAdapter.ID_BOTA) {
                viewHolder.background.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white_transparent_66));
            } else {
                viewHolder.background.setBackgroundColor(Color.TRANSPARENT);
            }

            // Rank is 1-based and comes from the adapter position, not the player data; for
            // example, position 0 shows "1".
            viewHolder.position.setText(String.valueOf(position + 1));

            // HIDEF size adds no size suffix to the team image URL.
            viewHolder.image.setUrl(AppHelper.getTeamPhotoUrl(scorer.tid, AppHelper.PHOTO_SIZE.HIDEF));

            viewHolder.label.setText(scorer.p_name);

            viewHolder.goals.setText(String.valueOf(scorer.ngoals));
            return convertView;
        }

        private static class ViewHolder {
            final TextView position;
            final AsyncImageView image;
            final TextView label;
            final EvenLinearLayout background;
            final TextView goals;

            ViewHolder(View view) {
                this.position = (TextView) view.findViewById(R.id.position);
                this.image = (AsyncImageView) view.findViewById(R.id.image);
                this.label = (TextView) view.findViewById(R.id.label);
                this.background = (EvenLinearLayout) view.findViewById(R.id.standings_page_list_strikers_container);
                this.goals = (TextView) view.findViewById(R.id.goals);
            }
        }
    }
}
