/*
 * Binds InstagramFeed items to list rows that the loader base class manages. doGetView inflates a
 * row or reuses one, keeps the row's child views in a ViewHolder stored as the view tag, and fills
 * in the image, names, avatar, relative time, caption, like and comment counts, and tags. Each
 * row's likes view sends its clicks to this adapter. onClick finds the row's holder through the
 * clicked view's parent tag and passes the item at the holder's stored position to the like
 * listener. remove and addFirst change the shared mData list directly and then refresh the list.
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
import com.galvimex.netcoinstagramlib.abstracts.ListAdapterWithLoader;
import com.galvimex.netcoinstagramlib.abstracts.OnCommentClickedListener;
import com.galvimex.netcoinstagramlib.abstracts.OnLikeClickedListener;
import com.galvimex.netcoinstagramlib.bo.InstagramFeed;

public class InstagramListAdapter extends ListAdapterWithLoader<InstagramFeed> implements View.OnClickListener {
    private static final String SPACE = " ";
    private static final String B = "<B>";
    private static final String B2 = "</B>";
    private static final String VIRGULE = ", ";
    private static final String BR = "<BR/>";

    /**
     * Localized fragments are read once in each constructor. The count texts append one of them
     * straight after the number, and no separator is added here.
     */
    private String mHasLiked;
    private String mAnd;
    private String mOthers;
    private String mOther;
    private String mLikeString;
    private String mLikesString;
    private String mCommentString;
    private String mCommentsString;

    private final OnLikeClickedListener likeListener;
    private final OnCommentClickedListener commentListener;

    public InstagramListAdapter(Context context, int loaderViewLayoutId, int noResultsLayoutId, OnLikeClickedListener likeListener, OnCommentClickedListener commentListener) {
        super(context, loaderViewLayoutId, noResultsLayoutId);
        this.likeListener = likeListener;
        this.commentListener = commentListener;
        mHasLiked = context.getString(R.string.instragram_have_liked);
        mAnd = context.getString(R.string.instagram_and);
        mOthers = context.getString(R.string.instagram_others);
        mOther = context.getString(R.string.instagram_other);
        mLikeString = context.getString(R.string.instagram_like);
        mLikesString = context.getString(R.string.instagram_likes);
        mCommentString = context.getString(R.string.instagram_comment);
        mCommentsString = context.getString(R.string.instagram_comments);
    }

    /**
     * Same setup as the constructor above, but it uses the base class's constructor that takes no
     * no-results layout id.
     */
    public InstagramListAdapter(Context context, int loaderViewLayoutId, OnLikeClickedListener likeListener, OnCommentClickedListener commentListener) {
        super(context, loaderViewLayoutId);

        this.likeListener = likeListener;
        this.commentListener = commentListener;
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
        // Both counts come from the base class's getCount, so they always match.
        return super.getCount();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Removes the first item whose id equals update.id; TextUtils.equals counts two null ids as
     * equal. The loop breaks right after the removal, so the iterator never steps on the changed
     * list. The list is refreshed even when nothing matched.
     */
    public void remove(InstagramFeed update) {
        for (InstagramFeed updateIter : mData) {
            if (TextUtils.equals(update.id, updateIter.id)) {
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

    @Override
    public boolean isEnabled(int pos) {
        return false;
    }

    /**
     * Formats a millisecond timestamp. doGetView does not call this; it formats created_time with
     * inWordsSec instead.
     */
    protected String getTimeString(final Context context, final long createAt) {
        return TimeAgoHelper.inWordsMillis(context, createAt);
    }

    /**
     * Child views of one row, kept as the row's tag so a recycled row skips findViewById. position
     * is rewritten on every bind, so a click on a recycled row maps to the item it now shows.
     */
    private class ViewHolder {
        AsyncImageView image;
        TextView accountName;
        TextView caption;
        AsyncImageView avatar;
        TextView time;
        TextView tags;
        CheckedTextView likes;
        TextView accountNameComplete;
        TextView comments;
        int position;
    }

    /**
     * Inserts ahead of all existing items. A null item is ignored, but the list is still
     * refreshed.
     */
    public void addFirst(final InstagramFeed item) {
        if (item != null) {
            mData.add(0, item);
        }
        notifyDataSetChanged();
    }

    @Override
    protected View doGetView(final int type, final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        final InstagramFeed update = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_instagram_feed, null);
            holder = new ViewHolder();
            holder.image = (AsyncImageView) convertView.findViewById(R.id.image);
            holder.accountName = (TextView) convertView.findViewById(R.id.accountName);
            holder.accountNameComplete = (TextView) convertView.findViewById(R.id.accountNameComplete);
            holder.caption = (TextView) convertView.findViewById(R.id.caption);
            holder.avatar = (AsyncImageView) convertView.findViewById(R.id.avatar);
            holder.time = (TextView) convertView.findViewById(R.id.timeAgo);
            holder.tags = (TextView) convertView.findViewById(R.id.tags);
            holder.likes = (CheckedTextView) convertView.findViewById(R.id.likes);
            holder.comments = (TextView) convertView.findViewById(R.id.comments);
            // onClick expects the likes view to be a direct child of the view that carries the
            // holder tag.
            holder.likes.setOnClickListener(this);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = position;
        holder.image.setUrl(update.standard_resolution.url);
        holder.accountName.setText(update.user.username);
        holder.accountNameComplete.setText(update.user.full_name);
        holder.avatar.setUrl(update.user.profile_picture);
        // created_time is read as seconds, hence inWordsSec rather than the millisecond form used
        // by getTimeString.
        holder.time.setText(TimeAgoHelper.inWordsSec(parent.getContext(), update.created_time));

        holder.caption.setText(update.caption);

        // Example: likesCount 1 shows "1" + mLikeString, 3 shows "3" + mLikesString, and 0 hides
        // the view. Both branches set visibility because a recycled row keeps its earlier state.
        // Comments follow the same rule below.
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

        // With no tags the view becomes INVISIBLE rather than GONE, so the row keeps its space.
        // Its old text is left in place.
        if (update.tags == null || update.tags.size() == 0) {
            holder.tags.setVisibility(View.INVISIBLE);
        } else {
            holder.tags.setText(update.getTags());
            holder.tags.setVisibility(View.VISIBLE);
        }

        // The checked state shows whether the current user has liked the item.
        holder.likes.setChecked(update.user_has_liked);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // A null tag ends the click without action. Only the likes id is forwarded, using the item
        // at the holder's last bound position.
        final ViewHolder holder = (ViewHolder) ((View) v.getParent()).getTag();
        if (holder == null) {
            return;
        }
        if (v.getId() == R.id.likes) {
            likeListener.onLikeClicked(getItem(holder.position));
        }
    }
}
