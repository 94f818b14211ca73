/*
 * Detail page for one History event. newInstance stores the event in the fragment's arguments
 * through withItem. The base class reads it back, loads img_url and then calls showTexts.
 */
package com.galvimex.andbotafogo.fragment.club.history;

import android.view.View;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.History;

/**
 * One page of the history events' detail pager: the event's picture, date, title and text.
 */
public class HistoryEventDetailsFragmentNew extends HistoryDetailsFragment<History> {

    /**
     * Use this factory and not the bare constructor, because the base class expects the event in
     * the fragment's arguments.
     */
    public static HistoryEventDetailsFragmentNew newInstance(History event) {
        return withItem(new HistoryEventDetailsFragmentNew(), event);
    }

    @Override
    protected String getImageUrl(History event) {
        return event.img_url;
    }

    @Override
    protected void showTexts(View view, History event) {
        ((TextView) view.findViewById(R.id.subtitle)).setText(event.date);
        ((TextView) view.findViewById(R.id.title)).setText(event.title);
        ((TextView) view.findViewById(R.id.desc)).setText(event.description);
    }
}
