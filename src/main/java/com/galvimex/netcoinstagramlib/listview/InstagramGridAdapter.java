/*
 * Feeds Instagram posts into grid cells that show the picture with like and comment counts, and
 * routes taps on those parts to three listener callbacks. Every change to the item list here (add,
 * prepend, remove, clear) is repeated on an InstagramFeedWithBigImageLoader, so index i means the
 * same post in both. Cells are recycled through a ViewHolder kept as the view tag. Each clickable
 * child carries its cell position as a String tag, which onClick parses back.
 */
package com.galvimex.netcoinstagramlib.listview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.foxykeep.datadroid.helpers.TimeAgoHelper;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.netcoinstagramlib.R;
import com.galvimex.netcoinstagramlib.abstracts.InstagramFeedWithBigImageLoader;
import com.galvimex.netcoinstagramlib.abstracts.ListAdapterWithLoader;
import com.galvimex.netcoinstagramlib.abstracts.OnCommentClickedListener;
import com.galvimex.netcoinstagramlib.abstracts.OnImageClickedListener;
import com.galvimex.netcoinstagramlib.abstracts.OnLikeClickedListener;
import com.galvimex.netcoinstagramlib.bo.InstagramFeed;

import java.util.ArrayList;
import java.util.Collections;

public class InstagramGridAdapter extends ListAdapterWithLoader<InstagramFeed> implements View.OnClickListener {

    private class ViewHolder {

        AsyncImageView image;
        CheckedTextView likes;
        TextView comments;

        int position;

    }

    private final OnLikeClickedListener likeListener;
    private final OnCommentClickedListener commentListener;
    private final OnImageClickedListener imageListener;

    /**
     * Kept index-aligned with mData by every mutating method here. Changing one without the other
     * would make the same position point at different posts.
     */
    private final InstagramFeedWithBigImageLoader mInstagramFeedWithBigImageLoader;

    private String mHasLiked;

    private String mAnd;

    private String mOthers;

    private String mOther;

    private String mLikeString;
    private String mLikesString;
    private String mCommentString;
    private String mCommentsString;

    private static final String B = "<B>";
    private static final String B2 = "</B>";
    private static final String BR = "<BR/>";
    private static final String SPACE = " ";
    private static final String VIRGULE = ", ";

    public InstagramGridAdapter(Context context, int progressBarResId, OnLikeClickedListener likeListener, OnCommentClickedListener commentListener,
            OnImageClickedListener imageListener, InstagramFeedWithBigImageLoader imageLoader) {
        super(context, progressBarResId);
        this.likeListener = likeListener;
        this.commentListener = commentListener;
        this.imageListener = imageListener;
        this.mInstagramFeedWithBigImageLoader = imageLoader;
        mHasLiked = context.getString(R.string.instragram_have_liked);
        mAnd = context.getString(R.string.instagram_and);
        mOthers = context.getString(R.string.instagram_others);
        mOther = context.getString(R.string.instagram_other);
        mLikeString = context.getString(R.string.instagram_like);
        mLikesString = context.getString(R.string.instagram_likes);
        mCommentString = context.getString(R.string.instagram_comment);
        mCommentsString = context.getString(R.string.instagram_comments);
    }
    
    @Override
    public int getItemCount() {
		return super.getCount();
	}

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Removes only the first item whose id matches. TextUtils.equals treats two null ids as equal.
     * The big image loader loses the same index, so both stay aligned.
     */
    public void remove(InstagramFeed update) {                    
        for (InstagramFeed updateIter: mData){
            if (TextUtils.equals(update.id, updateIter.id)) {
                // The index is taken before mData.remove, because afterwards indexOf would return
                // -1. The break leaves the loop right after the removal, which avoids a
                // ConcurrentModificationException from further iteration. Observers are notified
                // even when no id matched.
                mInstagramFeedWithBigImageLoader.remove(mData.indexOf(updateIter));
                mData.remove(updateIter);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Every cell reports disabled, so the AdapterView treats no whole cell as clickable. Taps
     * arrive only through the listeners that doGetView sets on the image, likes and comments
     * views.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    protected String getTimeString(Context context, long ms) {
        return TimeAgoHelper.inWordsMillis(context, ms);
    }

    /**
     * Add an Update to the head of the list.
     * 
     * @param update
     *            The new Update
     */
    public void addFirst(InstagramFeed update) {
        // A null update adds nothing to either list, but observers are still notified.
        if (update != null) {
            mData.add(0, update);
            // A one-element list is passed so the loader also gets the post at index 0, matching
            // mData.add(0, ...).
            mInstagramFeedWithBigImageLoader.addAllFirst(new ArrayList<InstagramFeed>(Collections.singletonList(update)));
        }
        notifyDataSetChanged();
    }

    @Override
    protected View doGetView(int type, int position, View convertView, ViewGroup parent) {
        InstagramFeed update = getItem(position);
        ViewHolder holder;
        // A null convertView means there is no cell to recycle, so one is inflated and a new
        // holder is attached as its tag. Otherwise the holder from the earlier inflation is
        // reused.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_instagram_grid_feed, null);

            holder = new ViewHolder();
            holder.image = (AsyncImageView) convertView.findViewById(R.id.image);
            holder.likes = (CheckedTextView) convertView.findViewById(R.id.likes);
            holder.comments = (TextView) convertView.findViewById(R.id.comments);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.position = position;
        holder.image.setUrl(update.standard_resolution.url);
        // The text is the number followed directly by a singular or plural resource string. For
        // example, likesCount 1 gives "1" + mLikeString and 5 gives "5" + mLikesString, so any
        // space must be part of the resource. A count of zero or less hides the view.
        if (update.likesCount > 0) {
            if (update.likesCount == 1) {
                holder.likes.setText(update.likesCount + mLikeString);
            } else {
                holder.likes.setText(update.likesCount + mLikesString);
            }
            holder.likes.setVisibility(View.VISIBLE);
        } else {
            holder.likes.setVisibility(View.GONE);
        }
        if (update.commentsCount > 0) {
            if (update.commentsCount == 1) {
                holder.comments.setText(update.commentsCount + mCommentString);
            } else {
                holder.comments.setText(update.commentsCount + mCommentsString);
            }
            holder.comments.setVisibility(View.VISIBLE);
        } else {
            holder.comments.setVisibility(View.GONE);
        }

        holder.likes.setChecked(update.user_has_liked);

        // Listeners and position tags are set again on every bind because a recycled cell may have
        // shown another position.
        convertView.findViewById(R.id.likes).setOnClickListener(this);
        convertView.findViewById(R.id.likes).setTag("" + position);
        convertView.findViewById(R.id.comments).setOnClickListener(this);
        convertView.findViewById(R.id.comments).setTag("" + position);
        convertView.findViewById(R.id.image).setOnClickListener(this);
        convertView.findViewById(R.id.image).setTag("" + position);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // A tag of "3" gives position 3. The clicked view's id picks the listener, and only
            // the image listener also receives the position.
            int position = Integer.parseInt((String) v.getTag());
            if (v.getId() == R.id.likes) {
                likeListener.onLikeClicked(getItem(position));
            } else if (v.getId() == R.id.image) {
                imageListener.onImageClicked(getItem(position), position);
            } else if (v.getId() == R.id.comments) {
                commentListener.onCommentClicked(getItem(position));
            }
        }
    }

    /**
     * Each bulk override calls the base adapter first and then applies the same operation to the
     * big image loader, keeping the two in step.
     */
    @Override
    public void addAll(ArrayList<InstagramFeed> data) {
        super.addAll(data);
        mInstagramFeedWithBigImageLoader.addAll(data);
    }

    @Override
    public void addAllFirst(ArrayList<InstagramFeed> data) {
        super.addAllFirst(data);
        mInstagramFeedWithBigImageLoader.addAllFirst(data);
    }

    @Override
    public void clear() {
        super.clear();
        mInstagramFeedWithBigImageLoader.clear();
    }

    /**
     * The loader is cleared only when cached data is deleted; otherwise it is left unchanged.
     */
    @Override
    public void reset(boolean deleteCachedData) {
        super.reset(deleteCachedData);
        if (deleteCachedData) {
            mInstagramFeedWithBigImageLoader.clear();
        }
    }

    @Override
    public void remove(int position) {
        super.remove(position);
        mInstagramFeedWithBigImageLoader.remove(position);
    }

    @Override
    public void removeAll() {
        super.removeAll();
        mInstagramFeedWithBigImageLoader.removeAll();
    }

}
