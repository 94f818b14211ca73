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
import com.galvimex.andbotafogo.bo.Idol;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.phone.club.history.HistoryIdolsDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the club's idols; a tap opens the idols' detail pager at that idol.
 */
public class IdolsPage extends NetcoDataFragment {

    private ViewSwitcher mSwitcher;
    private IdolsAdapter mAdapter;
    private List<Idol> mIdols = new ArrayList<Idol>();

    public static IdolsPage newInstance() {
        return new IdolsPage();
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
        empty.setText(R.string.history_idols_empty);

        mAdapter = new IdolsAdapter();
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(mAdapter);
        list.setEmptyView(empty);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HistoryIdolsDetailsActivity.launch(view.getContext(), mIdols, position);
            }
        });

        loadRequest(DataService.WORKER_TYPE.GET_IDOLS, new Bundle());
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
        mSwitcher.setDisplayedChild(1);
        if (payload != null && workerType == DataService.WORKER_TYPE.GET_IDOLS) {
            List<Idol> idols = payload.getParcelableArrayList("result");
            mIdols = idols != null ? idols : new ArrayList<Idol>();
            mAdapter.setData(mIdols);
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
        mSwitcher.setDisplayedChild(1);
    }

    private static class IdolsAdapter extends ArrayListAdapter<Idol> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_list_item, parent, false);
            }
            Idol idol = getItem(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            if (!TextUtils.isEmpty(idol.img_url)) {
                Picasso.with(parent.getContext()).load(idol.img_url).fit().centerCrop().into(image);
            } else {
                image.setImageDrawable(null);
            }
            ((TextView) convertView.findViewById(R.id.title)).setText(idol.player_name);
            convertView.findViewById(R.id.subtitle).setVisibility(View.GONE);
            return convertView;
        }
    }
}
