/*
 * Shows InstagramFeed items as ViewPager pages, one inflated view per feed with its large image,
 * author avatar, age, tags and like count. The mData list changes only through the loader methods.
 * Each of them ends with notifyDataSetChanged, so the pager asks getItemPosition again for every
 * live page. Each page view carries its feed as a tag, and the view itself serves as the page key.
 * A click on any page goes to the listener given at construction, with no position.
 */
package com.galvimex.netcoinstagramlib.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.foxykeep.datadroid.helpers.TimeAgoHelper;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.netcoinstagramlib.R;
import com.galvimex.netcoinstagramlib.abstracts.InstagramFeedWithBigImageLoader;
import com.galvimex.netcoinstagramlib.abstracts.OnViewPagerClickedListener;
import com.galvimex.netcoinstagramlib.bo.InstagramFeed;

import java.util.ArrayList;

public class InstagramFeedWithBigImagePageAdapter extends PagerAdapter implements InstagramFeedWithBigImageLoader {

    Context context;
    /**
     * Backing list for the pager. getCount and instantiateItem index into it directly, so page
     * positions are list indices.
     */
    protected ArrayList<InstagramFeed> mData = new ArrayList<InstagramFeed>();
    private final OnViewPagerClickedListener mClickListener;

    public InstagramFeedWithBigImagePageAdapter(Context context, OnViewPagerClickedListener listener) {
        this.context = context;
        this.mClickListener = listener;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so the key and the view are the
        // same object.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        InstagramFeed instagramFeed = mData.get(position);
        final View v = LayoutInflater.from(container.getContext()).inflate(R.layout.item_instagram_grid_feed_big, null);
        AsyncImageView asyncImageView = (AsyncImageView) v.findViewById(R.id.image);
        asyncImageView.setUrl(instagramFeed.standard_resolution.url);


        AsyncImageView asyncImageViewAvatar = (AsyncImageView) v.findViewById(R.id.avatar);
        asyncImageViewAvatar.setUrl(instagramFeed.user.profile_picture);

        TextView timeAgoView = (TextView) v.findViewById(R.id.timeAgo);
        timeAgoView.setText(TimeAgoHelper.inWordsSec(container.getContext(), instagramFeed.created_time));

        // An absent or empty tag list shows an empty string. Otherwise getTags joins the tags with
        // ", ".
        if (instagramFeed.tags == null || instagramFeed.tags.size() == 0) {
            ((TextView) v.findViewById(R.id.tags)).setText("");
        } else {
            ((TextView) v.findViewById(R.id.tags)).setText(instagramFeed.getTags());
        }

        TextView likesTextView = ((TextView) v.findViewById(R.id.likesText));
        // The like count goes into the string resource as its format argument.
        likesTextView.setText(String.format(container.getContext().getString(R.string.text_people_like_photo, "" + instagramFeed.likesCount)));

        ((ViewPager) container).addView(v, 0);
        // The page keeps its feed, so getItemPosition can find it again after the list changes.
        v.setTag(instagramFeed);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onViewPagerClicked();
            }
        });
        return v;
    }

    /**
     * A page moves with its feed when items are inserted or removed before it, and is rebuilt when
     * its feed is gone or was replaced by a new copy.
     */
    @Override
    public int getItemPosition(Object object) {
        // Example: mData is [A, B] and a page shows B. addAllFirst([C]) gives [C, A, B]. indexOf
        // finds B at 2 by id, the identity check passes, and the page moves to 2. If B is replaced
        // by a new object with the same id, indexOf still gives 2 but the identity check fails, so
        // POSITION_NONE is returned.
        final Object feed = ((View) object).getTag();
        final int position = mData.indexOf(feed);
        return position >= 0 && mData.get(position) == feed ? position : POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void addAll(ArrayList<InstagramFeed> values) {
        // Null entries are skipped and the rest are appended in their order.
        for (InstagramFeed value : values) {
            if (value != null) {
                mData.add(value);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void addAllFirst(ArrayList<InstagramFeed> values) {
        // Inserts values at the front in their given order. Unlike addAll, it does not filter
        // nulls.
        mData.addAll(0, values);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public void remove(int position) {
        // The position must be a valid index, because ArrayList.remove throws otherwise. Pages
        // after it shift left through getItemPosition.
        mData.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void removeAll() {
        // Same effect as clear.
        mData.clear();
        notifyDataSetChanged();
    }

}
