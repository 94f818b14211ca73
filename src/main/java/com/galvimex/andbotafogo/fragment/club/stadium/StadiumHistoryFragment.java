/*
 * Displays a Stadium's description in a single TextView. The Stadium must arrive through
 * newInstance, whose argument Bundle onViewCreated reads back under EXTRA_STADIUM.
 */
package com.galvimex.andbotafogo.fragment.club.stadium;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.Stadium;
import com.galvimex.asyncimageview.AsyncImageView;

public class StadiumHistoryFragment extends Fragment {

    /**
     * The key must match the one newInstance writes, and the same string is used by the sibling
     * stadium fragments.
     */
    private static final String EXTRA_STADIUM = "extra_stadium";

    public static StadiumHistoryFragment newInstance(Stadium stadium) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_STADIUM, stadium);

        StadiumHistoryFragment history = new StadiumHistoryFragment();
        history.setArguments(bundle);

        return history;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.stadium_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments are read on every view creation, so a recreated view is bound again from
        // the same Stadium.
        Stadium stadium = getArguments().getParcelable(EXTRA_STADIUM);
        AsyncImageView image = (AsyncImageView) view.findViewById(R.id.image);

        TextView tv = (TextView) view.findViewById(R.id.desc);
        tv.setText(stadium.description);
    }
}
