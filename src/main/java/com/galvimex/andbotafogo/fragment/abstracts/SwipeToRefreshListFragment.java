/*
 * Base class for list screens that load data through DataService requests and offer
 * pull-to-refresh. onViewCreated wires the list, its empty view, a ViewSwitcher and a
 * SwipeRefreshLayout. Both the pull gesture and a tap on the empty view call refresh(), which
 * subclasses override to start a request. Both request outcomes stop the refresh indicator and
 * show the switcher's child 1. Subclasses reach the views through final getters, which return null
 * until onViewCreated has run.
 */
package com.galvimex.andbotafogo.fragment.abstracts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataFragment;
import com.galvimex.andbotafogo.data.DataService;

public abstract class SwipeToRefreshListFragment extends NetcoDataFragment implements AdapterView.OnItemClickListener {

    private ListView mList;
    private TextView mEmptyView;
    private ViewSwitcher mSwitcher;
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // The layout must provide the ids looked up in onViewCreated: empty, content_switcher,
        // list and refresh_layout.
        return inflater.inflate(R.layout.swipe_to_refresh_list_view, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEmptyView = (TextView) view.findViewById(R.id.empty);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Shows child 0 before the new request starts; the request callbacks switch back
                // to child 1.
                mSwitcher.setDisplayedChild(0);
                refresh();
            }
        });

        mSwitcher = (ViewSwitcher) view.findViewById(R.id.content_switcher);

        mList = (ListView) view.findViewById(R.id.list);
        // The list shows this view whenever its adapter is empty, which is what makes the
        // tap-to-retry reachable.
        mList.setEmptyView(mEmptyView);
        // Item clicks go to onItemClick, which does nothing until a subclass overrides it.
        mList.setOnItemClickListener(this);

        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.accent_color);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Final getters let subclasses reach the views without reassigning them; each returns null
     * before onViewCreated.
     */
    protected final ListView getListView() {
        return mList;
    }

    protected final ViewSwitcher getViewSwitcher() {
        return mSwitcher;
    }

    protected final SwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    protected final TextView getEmptyView() {
        return mEmptyView;
    }

    //region Overridable methods
    protected void refresh() {
    }
    //endregion

    //region List callbacks
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    }
    //endregion

    //region Requests handling
    @Override
    public void onRequestFinishedSuccess(final DataService.WORKER_TYPE workerType, final Bundle payload) {
        // Runs for any worker type; a subclass that overrides this must call super, or the spinner
        // keeps turning.
        mRefreshLayout.setRefreshing(false);
        mSwitcher.setDisplayedChild(1);
    }

    @Override
    public void onRequestFinishedError(final DataService.WORKER_TYPE workerType, final Bundle payload) {
        // Errors reset the UI in the same way as success, so the user can pull again or tap the
        // empty view to retry.
        mRefreshLayout.setRefreshing(false);
        mSwitcher.setDisplayedChild(1);
    }
    //endregion
}
