package com.galvimex.andbotafogo.fragment.club.history;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvimex.andbotafogo.R;
import com.squareup.picasso.Picasso;

/**
 * One page of a history detail pager: the item's picture (hidden when it has none) and its texts.
 */
public abstract class HistoryDetailsFragment<T extends Parcelable> extends Fragment {

    private static final String EXTRA_ITEM = "extra_item";

    /**
     * Gives the fragment its item and returns it.
     */
    protected static <F extends HistoryDetailsFragment<T>, T extends Parcelable> F withItem(F fragment, T item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ITEM, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected abstract String getImageUrl(T item);

    /**
     * Fills the subtitle, title and desc texts of history_details_fragment.
     */
    protected abstract void showTexts(View view, T item);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.history_details_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        T item = getArguments().getParcelable(EXTRA_ITEM);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        String imageUrl = getImageUrl(item);
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(view.getContext()).load(imageUrl).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
        showTexts(view, item);
    }
}
