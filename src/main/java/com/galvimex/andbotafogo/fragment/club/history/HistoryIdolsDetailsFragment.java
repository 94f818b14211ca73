/*
 * Detail page for one Idol, built like the event page. newInstance puts the idol into the
 * arguments, and the base class loads img_url and then calls showTexts.
 */
package com.galvimex.andbotafogo.fragment.club.history;

import android.view.View;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.Idol;

/**
 * One page of the idols' detail pager: the idol's picture, name and text.
 */
public class HistoryIdolsDetailsFragment extends HistoryDetailsFragment<Idol> {

    public static HistoryIdolsDetailsFragment newInstance(Idol idol) {
        return withItem(new HistoryIdolsDetailsFragment(), idol);
    }

    @Override
    protected String getImageUrl(Idol idol) {
        return idol.img_url;
    }

    @Override
    protected void showTexts(View view, Idol idol) {
        // Idols have no date, so the subtitle line is removed from the layout instead of being
        // shown empty.
        view.findViewById(R.id.subtitle).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.title)).setText(idol.player_name);
        ((TextView) view.findViewById(R.id.desc)).setText(idol.player_description);
    }
}
