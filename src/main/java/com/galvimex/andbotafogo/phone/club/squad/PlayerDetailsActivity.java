/*
 * Opens a swipeable detail screen over a list of players. launch puts the list and the starting
 * index into the intent extras declared by DetailsActivity. getPagerAdapter gives that base class
 * an adapter whose getItem builds a separate PlayerDetailsFragment for each player.
 */
package com.galvimex.andbotafogo.phone.club.squad;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.galvimex.andbotafogo.bo.Player;
import com.galvimex.andbotafogo.fragment.club.squad.PlayerDetailsFragment;
import com.galvimex.andbotafogo.phone.club.DetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class PlayerDetailsActivity extends DetailsActivity<Player> {

    public static void launch(Context context, List<Player> players, int position) {
        Intent intent = new Intent(context, PlayerDetailsActivity.class);
        // putParcelableArrayListExtra accepts only an ArrayList, so the incoming list, whatever
        // its implementation, is copied into one first.
        intent.putParcelableArrayListExtra(EXTRA_ITEMS, new ArrayList<Player>(players));
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected DetailsPagerAdapter<Player> getPagerAdapter() {
        return new DetailsPagerAdapter<Player>(getSupportFragmentManager()) {
            @Override
            protected Fragment getItem(Player value) {
                return PlayerDetailsFragment.newInstance(value);
            }
        };
    }
}
