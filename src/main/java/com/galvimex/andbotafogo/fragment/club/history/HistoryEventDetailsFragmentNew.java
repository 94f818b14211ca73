package com.galvimex.andbotafogo.fragment.club.history;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.History;
import com.squareup.picasso.Picasso;

/**
 * One page of the history events' detail pager: the event's picture, date, title and text.
 */
public class HistoryEventDetailsFragmentNew extends Fragment {

    private static final String EXTRA_EVENT = "extra_event";

    public static HistoryEventDetailsFragmentNew newInstance(History event) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_EVENT, event);

        HistoryEventDetailsFragmentNew fragment = new HistoryEventDetailsFragmentNew();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.history_details_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        History event = getArguments().getParcelable(EXTRA_EVENT);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        if (!TextUtils.isEmpty(event.img_url)) {
            Picasso.with(view.getContext()).load(event.img_url).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.subtitle)).setText(event.date);
        ((TextView) view.findViewById(R.id.title)).setText(event.title);
        ((TextView) view.findViewById(R.id.desc)).setText(event.description);
    }
}
