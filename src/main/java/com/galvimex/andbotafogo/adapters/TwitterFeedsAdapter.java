/*
 * Renders each TwitterUpdate as a list row by inflating list_item_twitter once per new row and
 * caching its child views in a ViewHolder stored as the row's tag, so recycled rows skip the
 * lookups. When an update carries a retweeted_status, the row shows that inner status's author,
 * text, time and avatar instead of the outer update's. Four action areas get fresh click listeners
 * on every bind, and each forwards the tapped view and the bound update to
 * BTTwitterFragmentHelper.onClickAdapter. The extra true argument is passed only when
 * isFromSocialMenu is set.
 */
package com.galvimex.andbotafogo.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.helpers.BTTwitterFragmentHelper;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;
import com.galvimex.twitternetcolib.listview.TwitterListAdapter;
import com.galvimex.utils.CheckableImageView;
import com.galvimex.utils.EvenRelativeLayout;

public class TwitterFeedsAdapter extends TwitterListAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Public and read when a button is clicked, not when the row is bound, so changing it later
     * also changes how rows already on screen react to taps.
     */
    public boolean isFromSocialMenu;

    /**
     * Leaves isFromSocialMenu at its default false, so clicks use the two-argument helper call.
     */
    public TwitterFeedsAdapter(Context context) {
        super(context, R.layout.list_item_loader, false);
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public TwitterFeedsAdapter(Context context, boolean isFromSocialMenu) {
        super(context, R.layout.list_item_loader, false);
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.isFromSocialMenu = isFromSocialMenu;
    }
    @Override
    protected View doGetView(int type, int position, View convertView, ViewGroup parent) {
        // Final so the anonymous listeners below capture the update for this position; rebinding a
        // recycled row installs new listeners that replace the old ones.
        final TwitterUpdate update = getItem(position);
        ViewHolder holder = null;
        // A null convertView means a brand-new row: inflate it and look up its children once;
        // otherwise reuse the holder saved in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_twitter, parent, false);
            holder = new ViewHolder();
            holder.image = (AsyncImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.account = (TextView) convertView.findViewById(R.id.account);
            holder.answerImage = (CheckableImageView) convertView.findViewById(R.id.twitter_answer);
            holder.retweetImage = (CheckableImageView) convertView.findViewById(R.id.twitter_retweet);
            holder.favoriteImage = (CheckableImageView) convertView.findViewById(R.id.twitter_favorite);
            holder.moreImage = (CheckableImageView) convertView.findViewById(R.id.twitter_more);
            holder.answerView = (RelativeLayout) convertView.findViewById(R.id.twitter_answer_view);
            holder.retweetView = (RelativeLayout) convertView.findViewById(R.id.twitter_retweet_view);
            holder.favoriteView = (RelativeLayout) convertView.findViewById(R.id.twitter_favorite_view);
            holder.moreView = (RelativeLayout) convertView.findViewById(R.id.twitter_more_view);
            // The cast requires the root view of list_item_twitter to be an EvenRelativeLayout, or
            // this throws ClassCastException.
            holder.container = (EvenRelativeLayout) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions 0, 2, 4… pass true and 1, 3, 5… pass false, alternating the row state.
        holder.container.setEven(position % 2 == 0);
        // For a retweet, every displayed field comes from the retweeted status and its user, not
        // from the wrapping update.
        if (update.retweeted_status != null) {
            holder.account.setText("@" + update.retweeted_status.user.screen_name);
            // Html.fromHtml parses the tweet text as HTML, so entities and tags are rendered
            // rather than shown literally.
            holder.text.setText(Html.fromHtml(update.retweeted_status.text));
            String timeStr = getTimeString(parent.getContext(), update.retweeted_status.created_at);
            holder.time.setText(timeStr);
            holder.image.setUrl(update.retweeted_status.user.profile_image_url);
            // The title is set only for a non-empty name; otherwise the TextView keeps whatever
            // text it already holds.
            if (!TextUtils.isEmpty(update.retweeted_status.user.name)) {
                holder.title.setText(update.retweeted_status.user.name.toUpperCase());
            }
        } else {
            holder.account.setText("@" + update.user.screen_name);
            holder.text.setText(Html.fromHtml(update.text));
            String timeStr = getTimeString(parent.getContext(), update.created_at);
            holder.time.setText(timeStr);
            holder.image.setUrl(update.user.profile_image_url);
            if (!TextUtils.isEmpty(update.user.name)) {
                holder.title.setText(update.user.name.toUpperCase());
            }
        }
        // The text view neither takes focus nor consumes taps, so they are not claimed by the text
        // instead of the row.
        holder.text.setFocusable(false);
        holder.text.setClickable(false);
        holder.answerView.setClickable(true);
        // Setting click listeners for answer, retweet, favorite and more buttons.
        holder.answerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // isFromSocialMenu selects the helper overload: true adds a third argument, false
                // uses the two-argument form; the same branch repeats for all four buttons.
                if (isFromSocialMenu){
                    BTTwitterFragmentHelper.onClickAdapter(v, update, true);
                }
                else {
                    BTTwitterFragmentHelper.onClickAdapter(v, update);
                }
            }
        });
        holder.retweetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                if (isFromSocialMenu){
                    BTTwitterFragmentHelper.onClickAdapter(v, update, true);
                }
                else {
                    BTTwitterFragmentHelper.onClickAdapter(v, update);
                }
            }
        });
        holder.favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                if (isFromSocialMenu){
                    BTTwitterFragmentHelper.onClickAdapter(v, update, true);
                }
                else {
                    BTTwitterFragmentHelper.onClickAdapter(v, update);
                }
            }
        });
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                if (isFromSocialMenu){
                    BTTwitterFragmentHelper.onClickAdapter(v, update, true);
                }
                else {
                    BTTwitterFragmentHelper.onClickAdapter(v, update);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the child references found at inflation time so later binds of a recycled row need no
     * findViewById calls.
     */
    private class ViewHolder {
        AsyncImageView image;
        TextView title;
        TextView time;
        TextView text;
        TextView account;
        CheckableImageView answerImage;
        CheckableImageView retweetImage;
        CheckableImageView favoriteImage;
        CheckableImageView moreImage;
        EvenRelativeLayout container;
        RelativeLayout answerView;
        RelativeLayout retweetView;
        RelativeLayout favoriteView;
        RelativeLayout moreView;
    }
}
