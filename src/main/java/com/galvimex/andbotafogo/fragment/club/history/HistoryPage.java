package com.galvimex.andbotafogo.fragment.club.history;

import android.os.Bundle;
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
import com.galvimex.andbotafogo.bo.History;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.phone.club.history.HistoryEventsDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the club's history events; a tap opens the events' detail pager at that event.
 */
public class HistoryPage extends NetcoDataFragment {

    private ViewSwitcher mSwitcher;
    private EventsAdapter mAdapter;
    private List<History> mEvents = new ArrayList<History>();

    public static HistoryPage newInstance() {
        return new HistoryPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.history_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwitcher = (ViewSwitcher) view.findViewById(R.id.content_switcher);
        TextView empty = (TextView) view.findViewById(R.id.empty);
        empty.setText(R.string.history_events_empty);

        mAdapter = new EventsAdapter();
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(mAdapter);
        list.setEmptyView(empty);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HistoryEventsDetailsActivity.launch(view.getContext(), mEvents, position);
            }
        });

        loadRequest(DataService.WORKER_TYPE.GET_HISTORY, new Bundle());
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
        mSwitcher.setDisplayedChild(1);
        if (payload != null && workerType == DataService.WORKER_TYPE.GET_HISTORY) {
            List<History> events = payload.getParcelableArrayList("result");
            mEvents = events != null ? events : new ArrayList<History>();
            mAdapter.setData(mEvents);
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
        mSwitcher.setDisplayedChild(1);
    }

    private static class EventsAdapter extends ArrayListAdapter<History> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_list_item, parent, false);
            }
            History event = getItem(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            if (!TextUtils.isEmpty(event.img_url)) {
                Picasso.with(parent.getContext()).load(event.img_url).fit().centerCrop().into(image);
            } else {
                image.setImageDrawable(null);
            }
            ((TextView) convertView.findViewById(R.id.title)).setText(event.date);
            ((TextView) convertView.findViewById(R.id.subtitle)).setText(event.title);
            return convertView;
        }
    }
}
