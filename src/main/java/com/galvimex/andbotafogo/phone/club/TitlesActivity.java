/*
 * Loads the club's titles once and shows them as a flat list of rows that cannot be clicked.
 * setContentView sets the header text, wires the switcher and the adapter, then sends GET_TITLES.
 * When the request finishes, successfully or not, the switcher moves to its second child. On
 * success, the titles of every trophy are joined in order and handed to the adapter. The adapter
 * implements ListAdapter directly and keeps no data set observers.
 */
package com.galvimex.andbotafogo.phone.club;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataActivityWithDrawer;
import com.galvimex.andbotafogo.bo.Trophy;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.manager.AnalyticsHandler;

import java.util.ArrayList;
import java.util.List;

public class TitlesActivity extends NetcoDataActivityWithDrawer {

    /**
     * Starts on its first child and moves to child 1 once the GET_TITLES request ends, whether it
     * succeeded or failed.
     */
    private ViewSwitcher mSwitcher;
    private ListView mList;
    private TitlesAdapter mAdapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, TitlesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(getString(R.string.menu_titles));
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_titles);
        TextView header = (TextView) findViewById(R.id.titles_header);
        header.setText(getString(R.string.club_titles_trophies));
        mSwitcher = (ViewSwitcher) findViewById(R.id.content_switcher);
        mAdapter = new TitlesAdapter();
        mList = (ListView) findViewById(R.id.list);
        mList.setAdapter(mAdapter);
        // GET_TITLES needs no parameters, so an empty bundle is sent.
        loadRequest(DataService.WORKER_TYPE.GET_TITLES, new Bundle());
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHandler.with().logScreenView(this, AnalyticsHandler.Screen.TITLES);
    }

    @Override
    public void onRequestFinishedSuccess(final DataService.WORKER_TYPE workerType, final Bundle payload) {
        // The switch happens before the payload check, so a success with a null payload still
        // leaves the first child.
        mSwitcher.setDisplayedChild(1);
        if (payload != null) {
            switch (workerType) {
                case GET_TITLES: {
                    List<Trophy> trophylist = payload.getParcelableArrayList("result");
                    List<Trophy.Title> titleList = new ArrayList<Trophy.Title>();
                    // A null or empty trophy list leaves titleList empty, which clears the
                    // adapter's rows.
                    if (trophylist != null && !trophylist.isEmpty()) {
                        for (Trophy trophy : trophylist) {
                            // Titles are joined in trophy order. For example, trophies with 2 and
                            // 3 titles give 5 rows, the first trophy's 2 first.
                            titleList.addAll(trophy.titles);
                        }
                    }
                    if (mAdapter != null) {
                        mAdapter.setData(titleList);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
        mSwitcher.setDisplayedChild(1);
    }

    @Override
    public int getRibbonMenuId() {
        return R.id.ribbon_menu_titles;
    }

    /**
     * Implements ListAdapter by hand instead of extending a base adapter. Observer registration is
     * accepted and dropped, and every row has the same view type.
     */
    private static class TitlesAdapter implements ListAdapter {

        private List<Trophy.Title> mData = new ArrayList<Trophy.Title>();

        /**
         * Replaces the contents with a copy of data. Null leaves the adapter empty.
         */
        public void setData(List<Trophy.Title> data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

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
            // Every row reports id 0, which matches hasStableIds returning false.
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Inflated with no parent, and only when there is no recycled view. A recycled
                // view has both text fields rewritten below.
                view = View.inflate(viewGroup.getContext(), R.layout.titles_child_item, null);
            }

            // get related title
            Trophy.Title title = (Trophy.Title) getItem(i);

            // fill the row
            ((TextView) view.findViewById(R.id.titles_header_list_item)).setText(title.competition);
            ((TextView) view.findViewById(R.id.dates)).setText(viewGroup.getResources()
                    .getString(R.string.club_titles_dates, title.dates));
            return view;
        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            // Reports non-empty whatever the count, so an AdapterView's empty view is never shown
            // for this adapter.
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int i) {
            // Every row is disabled, so none can be tapped or selected.
            return false;
        }
    }
}
