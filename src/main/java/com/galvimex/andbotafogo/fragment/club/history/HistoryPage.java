/*
 * The history events page. It loads with the GET_HISTORY worker, shows each event's date as the
 * row title and the event's title as the subtitle, and opens HistoryEventsDetailsActivity on a
 * tap.
 */
package com.galvimex.andbotafogo.fragment.club.history;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.History;
import com.galvimex.andbotafogo.data.DataService;
import com.galvimex.andbotafogo.phone.club.history.HistoryEventsDetailsActivity;

import java.util.List;

/**
 * Lists the club's history events; a tap opens the events' detail pager at that event.
 */
public class HistoryPage extends HistoryListPage<History> {

    /**
     * The fragment needs a public no-argument constructor so the system can recreate it. The
     * worker type and empty text are fixed here instead of being passed in arguments.
     */
    public HistoryPage() {
        super(DataService.WORKER_TYPE.GET_HISTORY, R.string.history_events_empty);
    }

    public static HistoryPage newInstance() {
        return new HistoryPage();
    }

    @Override
    protected void openDetails(Context context, List<History> events, int position) {
        HistoryEventsDetailsActivity.launch(context, events, position);
    }

    @Override
    protected String getImageUrl(History event) {
        return event.img_url;
    }

    @Override
    protected void showRow(View row, History event) {
        ((TextView) row.findViewById(R.id.title)).setText(event.date);
        ((TextView) row.findViewById(R.id.subtitle)).setText(event.title);
    }
}
