/*
 * The idols page. It loads with the GET_IDOLS worker, shows each idol's name and picture in a row,
 * and opens HistoryIdolsDetailsActivity at the tapped idol.
 */
package com.galvimex.andbotafogo.fragment.club.history;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.Idol;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.phone.club.history.HistoryIdolsDetailsActivity;

import java.util.List;

/**
 * Lists the club's idols; a tap opens the idols' detail pager at that idol.
 */
public class IdolsPage extends HistoryListPage<Idol> {

    public IdolsPage() {
        super(DataService.WORKER_TYPE.GET_IDOLS, R.string.history_idols_empty);
    }

    public static IdolsPage newInstance() {
        return new IdolsPage();
    }

    @Override
    protected void openDetails(Context context, List<Idol> idols, int position) {
        HistoryIdolsDetailsActivity.launch(context, idols, position);
    }

    @Override
    protected String getImageUrl(Idol idol) {
        return idol.img_url;
    }

    @Override
    protected void showRow(View row, Idol idol) {
        ((TextView) row.findViewById(R.id.title)).setText(idol.player_name);
        // The subtitle is hidden on every bind, because a recycled row arrives with whatever
        // visibility it last had.
        row.findViewById(R.id.subtitle).setVisibility(View.GONE);
    }
}
