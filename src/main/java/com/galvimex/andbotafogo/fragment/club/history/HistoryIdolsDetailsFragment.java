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
import com.galvimex.andbotafogo.bo.Idol;
import com.squareup.picasso.Picasso;

/**
 * One page of the idols' detail pager: the idol's picture, name and text.
 */
public class HistoryIdolsDetailsFragment extends Fragment {

    private static final String EXTRA_IDOL = "extra_idol";

    public static HistoryIdolsDetailsFragment newInstance(Idol idol) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_IDOL, idol);

        HistoryIdolsDetailsFragment fragment = new HistoryIdolsDetailsFragment();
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
        Idol idol = getArguments().getParcelable(EXTRA_IDOL);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        if (!TextUtils.isEmpty(idol.img_url)) {
            Picasso.with(view.getContext()).load(idol.img_url).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
        view.findViewById(R.id.subtitle).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.title)).setText(idol.player_name);
        ((TextView) view.findViewById(R.id.desc)).setText(idol.player_description);
    }
}
