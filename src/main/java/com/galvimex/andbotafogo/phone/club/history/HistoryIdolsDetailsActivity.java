/*
 * Opens the shared details pager on a list of idols, starting at the given position. Each idol
 * gets its own HistoryIdolsDetailsFragment, and the Up behaviour is inherited unchanged.
 */
package com.galvimex.andbotafogo.phone.club.history;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.galvimex.andbotafogo.bo.Idol;
import com.galvimex.andbotafogo.fragment.club.history.HistoryIdolsDetailsFragment;
import com.galvimex.andbotafogo.phone.club.DetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryIdolsDetailsActivity extends DetailsActivity<Idol> {

    public static void launch(Context context, List<Idol> idols, int position) {
        Intent intent = new Intent(context, HistoryIdolsDetailsActivity.class);
        // The list is copied into an ArrayList for the intent extra. A null idols list would throw
        // in the ArrayList constructor.
        intent.putParcelableArrayListExtra(EXTRA_ITEMS, new ArrayList<Idol>(idols));
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected DetailsPagerAdapter<Idol> getPagerAdapter() {
        // Anonymous adapter that only maps each idol to its details fragment. Paging and the start
        // position are handled by the base class.
        return new DetailsPagerAdapter<Idol>(getSupportFragmentManager()) {
            @Override
            protected Fragment getItem(Idol item) {
                return HistoryIdolsDetailsFragment.newInstance(item);
            }
        };
    }
}
