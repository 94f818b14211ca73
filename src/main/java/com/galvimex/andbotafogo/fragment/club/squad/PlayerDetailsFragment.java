/*
 * Shows one player's details as a page. newInstance stores the Player in the fragment's arguments
 * as a Parcelable, onCreateView inflates the layout, and onViewCreated reads the Player back and
 * fills the photo and the text fields. Because the player lives in the arguments, the framework
 * restores it when it re-creates the fragment.
 */
package com.galvimex.andbotafogo.fragment.club.squad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.Player;
import com.squareup.picasso.Picasso;

/**
 * One page of the player details pager: everything the squad feed holds about one player.
 */
public class PlayerDetailsFragment extends Fragment {

    /**
     * Bundle key shared by newInstance, which writes the player, and onViewCreated, which reads
     * it, so both must use this one constant.
     */
    private static final String EXTRA_PLAYER = "extra_player";

    /**
     * Use this instead of the constructor: the framework re-creates fragments with the no-argument
     * constructor and hands back the arguments, so the player survives rotation and process
     * restore.
     */
    public static PlayerDetailsFragment newInstance(Player player) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_PLAYER, player);

        PlayerDetailsFragment fragment = new PlayerDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.player_details_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on newInstance having put the player into the arguments.
        Player player = getArguments().getParcelable(EXTRA_PLAYER);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        // The photo is loaded only when there is a URL; otherwise the ImageView keeps what the
        // layout gives it.
        if (!TextUtils.isEmpty(player.img_url)) {
            Picasso.with(view.getContext()).load(player.img_url).into(image);
        }

        ((TextView) view.findViewById(R.id.name)).setText(player.player_name);
        ((TextView) view.findViewById(R.id.number)).setText(String.valueOf(player.tshirt_number));
        ((TextView) view.findViewById(R.id.position)).setText(player.player_position);
        ((TextView) view.findViewById(R.id.birthday_and_birthplace)).setText(player.player_city_and_birthdate);
        ((TextView) view.findViewById(R.id.height_weight)).setText(player.player_height_and_weight);
        ((TextView) view.findViewById(R.id.arrival)).setText(player.player_arrival);
        ((TextView) view.findViewById(R.id.last_team)).setText(player.player_last_team);
        ((TextView) view.findViewById(R.id.matches)).setText(String.valueOf(player.player_number_matches));
        ((TextView) view.findViewById(R.id.goals)).setText(String.valueOf(player.player_goals));
        ((TextView) view.findViewById(R.id.desc)).setText(player.player_content);
    }
}
