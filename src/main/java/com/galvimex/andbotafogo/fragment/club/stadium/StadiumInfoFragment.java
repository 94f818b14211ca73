/*
 * Fills a stadium information screen from one Stadium parcelable. The image URL goes to an
 * AsyncImageView and each text field goes to its own TextView. The Stadium comes only from the
 * arguments set by newInstance. onStart logs the ARENA_INFORMATION screen view each time the
 * fragment starts.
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
import com.galvimex.andbotafogo.manager.AnalyticsHandler;
import com.galvimex.asyncimageview.AsyncImageView;

public class StadiumInfoFragment extends Fragment {

    /**
     * The key must match the one written in newInstance. The same string is used by the other
     * stadium fragments for their own arguments.
     */
    private static final String EXTRA_STADIUM = "extra_stadium";

    public static StadiumInfoFragment newInstance(Stadium stadium) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_STADIUM, stadium);

        StadiumInfoFragment info = new StadiumInfoFragment();
        info.setArguments(bundle);

        return info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.stadium_info_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every field is bound again whenever the view is created, reading the same argument
        // Bundle, so a recreated view shows the same stadium.
        Stadium stadium = getArguments().getParcelable(EXTRA_STADIUM);
        AsyncImageView image = (AsyncImageView) view.findViewById(R.id.image);
        // The image loads from the Stadium's img_url through the AsyncImageView. The text fields
        // below are set directly from the matching Stadium fields.
        image.setUrl(stadium.img_url);

        TextView history = (TextView) view.findViewById(R.id.stadium_history_text);
        history.setText(stadium.description);
        TextView localization = (TextView) view.findViewById(R.id.stadium_info_localization_text);
        localization.setText(stadium.localization);
        TextView capacity = (TextView) view.findViewById(R.id.stadium_info_capacity_text);
        capacity.setText(stadium.capacity);
        TextView parking = (TextView) view.findViewById(R.id.stadium_info_parking_text);
        parking.setText(stadium.parking);
        TextView work = (TextView) view.findViewById(R.id.stadium_info_work_text);
        work.setText(stadium.work);
        TextView specialAccess = (TextView) view.findViewById(R.id.stadium_info_special_accesss_text);
        specialAccess.setText(stadium.specialAccess);
        TextView system = (TextView) view.findViewById(R.id.stadium_info_system_text);
        system.setText(stadium.system);
        TextView accessAndOutputs = (TextView) view.findViewById(R.id.stadium_access_and_output_text);
        accessAndOutputs.setText(stadium.accessAndOutputs);
        TextView category = (TextView) view.findViewById(R.id.stadium_info_category_text);
        category.setText(stadium.categoryAndSports);
    }

    @Override
    public void onStart() {
        // The screen view is logged in onStart rather than onViewCreated, so returning to a
        // fragment that was stopped logs it again.
        super.onStart();
        AnalyticsHandler.with().logScreenView(getActivity(), AnalyticsHandler.Screen.ARENA_INFORMATION);
    }
}
