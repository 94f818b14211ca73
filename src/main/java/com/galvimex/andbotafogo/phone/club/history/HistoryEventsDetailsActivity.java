/*
 * Opens the shared details pager on a list of history events, starting at the chosen event. Each
 * event is shown by a HistoryEventDetailsFragmentNew built from that event.
 */
package com.galvimex.andbotafogo.phone.club.history;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.galvimex.andbotafogo.bo.History;
import com.galvimex.andbotafogo.fragment.club.history.HistoryEventDetailsFragmentNew;
import com.galvimex.andbotafogo.phone.club.DetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryEventsDetailsActivity extends DetailsActivity<History> {

    public static void launch(Context context, List<History> events, int position) {
        Intent intent = new Intent(context, HistoryEventsDetailsActivity.class);
        // Copied into an ArrayList because the intent extra needs one. A null events list would
        // throw here in the ArrayList constructor.
        intent.putParcelableArrayListExtra(EXTRA_ITEMS, new ArrayList<History>(events));
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onUpClicked() {
        // Pressing Up closes this screen and returns to the one that launched it.
        finish();
    }

    @Override
    protected DetailsPagerAdapter<History> getPagerAdapter() {
        // Anonymous adapter whose only job is to build one fragment per event for the base pager.
        return new DetailsPagerAdapter<History>(getSupportFragmentManager()) {
            @Override
            protected Fragment getItem(History item) {
                return HistoryEventDetailsFragmentNew.newInstance(item);
            }
        };
    }
}
