/*
 * Loads the head-to-head record of two teams and shows it as an expandable list of past matches,
 * with a statistics table as a non-selectable list footer. The team ids arrive as string arguments
 * and are parsed to longs in onCreate. They are then used for the GET_LIVE_CONFRONTATION request,
 * sent from onViewCreated through refresh, and for the two logos in the footer. On success the
 * match list is capped at MAX_MATCHES and handed to the adapter, while the per-statistic rows fill
 * the footer. Errors leave the screen as it was.
 */
package com.galvimex.andbotafogo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataFragment;
import com.galvimex.andbotafogo.adapters.MatchConfrontationAdapter;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.helpers.AppHelper;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.gsm.RequestManagerHelper;
import com.galvimex.gsm.bo.ConfrontationEvent;
import com.galvimex.gsm.bo.ConfrontationTabRow;
import com.galvimex.utils.EvenLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfrontationFragment extends NetcoDataFragment {

	private ExpandableListView mList;

	private MatchConfrontationAdapter mAdapter;

	private static final String EXTRA_TEAM1_ID = "extra_team1_id";
	private static final String EXTRA_TEAM2_ID = "extra_team2_id";

	private long mTeam1Id, mTeam2Id;

	private View mFooter;

	/**
	 * Upper bound on the matches shown. With 5 returned events, only the first 2 reach the
	 * adapter.
	 */
	private static final int MAX_MATCHES = 2;

	public static ConfrontationFragment newInstance(String team1Id, String team2Id) {
		Bundle args = new Bundle();
		args.putString(EXTRA_TEAM1_ID, team1Id);
		args.putString(EXTRA_TEAM2_ID, team2Id);
		ConfrontationFragment fragment = new ConfrontationFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTeam1Id = parseId(getArguments().getString(EXTRA_TEAM1_ID));
		mTeam2Id = parseId(getArguments().getString(EXTRA_TEAM2_ID));
	}

	// Team ids are stored as strings in the arguments; missing or invalid ones give 0
	private static long parseId(String value) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout attributes are not resolved against a
		// container.
		return inflater.inflate(R.layout.fgt_confrontation, null, false);
	}

	/**
	 * Public so it can be called again to reload. It reuses the ids parsed in onCreate, which are
	 * 0 for missing or invalid arguments.
	 */
	public void refresh() {
		loadRequest(DataService.WORKER_TYPE.GET_LIVE_CONFRONTATION, RequestManagerHelper.getConfrontationsBundle(mTeam1Id, mTeam2Id));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mFooter = View.inflate(getActivity(), R.layout.confrontations_table, null);
		mFooter.setVisibility(View.GONE);

		mList = (ExpandableListView) findViewById(R.id.list);
		// The footer is added as not selectable and stays hidden until fillFooter gets at least
		// one row.
		mList.addFooterView(mFooter, null, false);
		mAdapter = new MatchConfrontationAdapter();
		mList.setAdapter(mAdapter);

		// Started only after mAdapter and mFooter are set, so a result always has both to fill.
		refresh();

	}

	@Override
	public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
		switch (workerType) {
		case GET_LIVE_CONFRONTATION: {
			// "result" holds the match events and "Rows" the table rows. A missing result list
			// becomes an empty one, so the adapter is still given data.
			List<ConfrontationEvent> confrontations = payload.getParcelableArrayList("result");
			List<ConfrontationTabRow> rows = payload.getParcelableArrayList("Rows");
			if (confrontations == null) {
				confrontations = new ArrayList<ConfrontationEvent>();
			}
			// A null or empty row list leaves the footer as it was, which is hidden on the first
			// load.
			if (rows != null && !rows.isEmpty()) {
				fillFooter(rows);
			}
			if (confrontations.size() > MAX_MATCHES) {
				// subList returns a view of the first two elements, not a copy.
				confrontations = confrontations.subList(0, MAX_MATCHES);
			}
			mAdapter.setData(confrontations);
		}
		default:
			break;
		}
	}

	@Override
	public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
		// do nothing
	}

	private void fillFooter(List<ConfrontationTabRow> rows) {
		mFooter.setVisibility(View.VISIBLE);
		AsyncImageView logo1 = (AsyncImageView) mFooter.findViewById(R.id.team1_logo);
		logo1.setUrl(AppHelper.getTeamLogoUrl(mTeam1Id, true));
		AsyncImageView logo2 = (AsyncImageView) mFooter.findViewById(R.id.team2_logo);
		logo2.setUrl(AppHelper.getTeamLogoUrl(mTeam2Id, true));

		// Rows are keyed by their row name; if two rows share a name, the later one wins.
		Map<String, ConfrontationTabRow> map = new HashMap<String, ConfrontationTabRow>();
		for (ConfrontationTabRow row : rows) {
			map.put(row.row, row);
		}
		// The three arrays are parallel: index i ties together a table view, its title string and
		// the row name looked up in map. They must keep the same length and order.
		int[] viewIds = new int[] { R.id.matches, R.id.won, R.id.draw, R.id.lost, R.id.goalsfor, R.id.goalsagainst, R.id.points };
		int[] titleIds = new int[] { R.string.md_conf_game_played, R.string.md_conf_won, R.string.md_conf_draw, R.string.md_conf_lost,
				R.string.md_conf_goal_scored, R.string.md_conf_goal_taken, R.string.md_conf_points };
		String[] rowNames = new String[] { "num_match", "wins", "draw", "lost", "goalsfor", "goalsagainst", "points" };
		for (int i = 0; i < viewIds.length; i++) {
			EvenLinearLayout rowView = (EvenLinearLayout) mFooter.findViewById(viewIds[i]);
			// Shading follows the position i, not the count of visible rows. Even indices get the
			// first color and odd ones the second, so if "draw" (i = 2) is missing, "won" (i = 1)
			// and "lost" (i = 3) end up adjacent with the same shading.
			rowView.setEven(i % 2 != 0);
			ConfrontationTabRow row = map.get(rowNames[i]);
			if (row != null) {
				if (i % 2 == 0) {
					rowView.setBackgroundColor(0x07FFFFFF);
				} else {
					rowView.setBackgroundColor(0x10FFFFFF);
				}
				rowView.setVisibility(View.VISIBLE);
				fillRow(rowView, titleIds[i], row.t1, row.t2);
			} else {
				rowView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Writes the title resource and both teams' values as decimal text: team 1 goes in team1_value
	 * and team 2 in team2_value.
	 */
	private void fillRow(View row, int titleId, long val1, long val2) {
		TextView title = (TextView) row.findViewById(R.id.title);
		title.setText(titleId);
		TextView tv1 = (TextView) row.findViewById(R.id.team1_value);
		tv1.setText(String.valueOf(val1));
		TextView tv2 = (TextView) row.findViewById(R.id.team2_value);
		tv2.setText(String.valueOf(val2));
	}
}
