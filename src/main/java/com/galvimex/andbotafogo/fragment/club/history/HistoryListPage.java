/*
 * Base for the list pages of the history screen. Each subclass passes a worker type and an
 * empty-text resource. onViewCreated builds the list and sends one request for that worker, and
 * the result callbacks fill the adapter and switch the switcher to its second child. A row tap
 * passes the adapter's current list and the position to openDetails, so the detail pager starts on
 * the tapped item.
 */
package com.galvimex.andbotafogo.fragment.club.history;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.abstracts.NetcoDataFragment;
import com.galvimex.andbotafogo.adapters.ArrayListAdapter;
import com.galvimex.andbotafogo.data.DataService;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A page of the history screen: loads its list with one worker, shows it with the item's picture
 * in each row, and a tap opens the detail pager at that item.
 */
public abstract class HistoryListPage<T extends Parcelable> extends NetcoDataFragment {

    /**
     * Each result's worker type is compared with this one, so the page takes only the list it
     * asked for.
     */
    private final DataService.WORKER_TYPE mWorkerType;
    private final int mEmptyTextResId;
    private ViewSwitcher mSwitcher;
    private RowsAdapter mAdapter;

    protected HistoryListPage(DataService.WORKER_TYPE workerType, int emptyTextResId) {
        mWorkerType = workerType;
        mEmptyTextResId = emptyTextResId;
    }

    /**
     * Opens the detail pager of the items at the given position.
     */
    protected abstract void openDetails(Context context, List<T> items, int position);

    protected abstract String getImageUrl(T item);

    /**
     * Fills the texts of a history_list_item row.
     */
    protected abstract void showRow(View row, T item);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.history_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The switcher stays on its first child until a request ends. Then both the success and
        // the error callback switch it to its second child.
        mSwitcher = (ViewSwitcher) view.findViewById(R.id.content_switcher);
        TextView empty = (TextView) view.findViewById(R.id.empty);
        empty.setText(mEmptyTextResId);

        mAdapter = new RowsAdapter();
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(mAdapter);
        // The empty view appears whenever the adapter has no rows, which covers both an empty
        // result and a failed request.
        list.setEmptyView(empty);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's own list is passed, so the position matches the row that was
                // tapped.
                openDetails(view.getContext(), mAdapter.getData(), position);
            }
        });

        loadRequest(mWorkerType, new Bundle());
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
        // This happens before the payload check, so a null payload or a result for another worker
        // still ends the waiting state.
        mSwitcher.setDisplayedChild(1);
        if (payload != null && workerType == mWorkerType) {
            // A missing "result" key gives null here, and setData then leaves the list empty.
            mAdapter.setData(payload.<T>getParcelableArrayList("result"));
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
        mSwitcher.setDisplayedChild(1);
    }

    private class RowsAdapter extends ArrayListAdapter<T> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated only when ListView has none to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_list_item, parent, false);
            }
            T item = getItem(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            String imageUrl = getImageUrl(item);
            if (!TextUtils.isEmpty(imageUrl)) {
                Picasso.with(parent.getContext()).load(imageUrl).fit().centerCrop().into(image);
            } else {
                // The image must be cleared because rows are recycled. Without this, a row whose
                // item has no picture would keep the previous item's image.
                image.setImageDrawable(null);
            }
            showRow(convertView, item);
            return convertView;
        }
    }
}
