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

/**
 * Renders each TwitterUpdate as a list_item_twitter row. All four action areas forward to
 * BTTwitterFragmentHelper.onClickAdapter, and isFromSocialMenu picks the overload with the extra
 * true argument.
 */
public class TwitterFeedsAdapter extends TwitterListAdapter {
    private LayoutInflater mInflater;
    private Context context;
    public boolean isFromSocialMenu;

    /**
     * Leaves isFromSocialMenu false, so clicks use the two-argument onClickAdapter.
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
        final TwitterUpdate update = getItem(position);
        ViewHolder v = null;
        // A new row is inflated and its child lookups are cached in a ViewHolder tag. A recycled
        // row reuses that holder, so every field below is rebound on each call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_twitter, parent, false);
            v = new ViewHolder();
            v.image = (AsyncImageView) convertView.findViewById(R.id.image);
            v.title = (TextView) convertView.findViewById(R.id.title);
            v.time = (TextView) convertView.findViewById(R.id.time);
            v.text = (TextView) convertView.findViewById(R.id.text);
            v.account = (TextView) convertView.findViewById(R.id.account);
            v.answerImage = (CheckableImageView) convertView.findViewById(R.id.twitter_answer);
            v.retweetImage = (CheckableImageView) convertView.findViewById(R.id.twitter_retweet);
            v.favoriteImage = (CheckableImageView) convertView.findViewById(R.id.twitter_favorite);
            v.moreImage = (CheckableImageView) convertView.findViewById(R.id.twitter_more);
            v.answerView = (RelativeLayout) convertView.findViewById(R.id.twitter_answer_view);
            v.retweetView = (RelativeLayout) convertView.findViewById(R.id.twitter_retweet_view);
            v.favoriteView = (RelativeLayout) convertView.findViewById(R.id.twitter_favorite_view);
            v.moreView = (RelativeLayout) convertView.findViewById(R.id.twitter_more_view);
            // The layout root must be an EvenRelativeLayout, or this cast throws
            // ClassCastException.
            v.container = (EvenRelativeLayout) convertView;
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }
        // Parity is set on every bind because a recycled row may have shown the other parity.
        // Position 0 counts as even.
        v.container.setEven(position % 2 == 0);
        // For a retweet, the row shows the original tweet's author, text, time and avatar, not the
        // retweeting account's.
        if (update.retweeted_status != null) {
            v.account.setText("@" + update.retweeted_status.user.screen_name);
            v.text.setText(Html.fromHtml(update.retweeted_status.text));
            String timeStr = getTimeString(parent.getContext(), update.retweeted_status.created_at);
            v.time.setText(timeStr);
            v.image.setUrl(update.retweeted_status.user.profile_image_url);
            // TextUtils.isEmpty rejects both null and "" before toUpperCase is called.
            if (!TextUtils.isEmpty(update.retweeted_status.user.name)) {
                v.title.setText(update.retweeted_status.user.name.toUpperCase());
            }
        } else {
            v.account.setText("@" + update.user.screen_name);
            v.text.setText(Html.fromHtml(update.text));
            String timeStr = getTimeString(parent.getContext(), update.created_at);
            v.time.setText(timeStr);
            v.image.setUrl(update.user.profile_image_url);
            if (!TextUtils.isEmpty(update.user.name)) {
                v.title.setText(update.user.name.toUpperCase());
            }
        }
        // The text view is kept non-focusable and non-clickable so touches on it are left to the
        // row.
        v.text.setFocusable(false);
        v.text.setClickable(false);
        // Listeners are replaced on every bind because each one captures this position's update. A
        // recycled row must not act on the tweet it showed before.
        v.answerView.setClickable(true);
        // Setting click listeners for answer, retweet, favorite and more buttons.
        v.answerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // The flag is read at click time, not bind time, so changing the public field
                // later also affects rows already on screen.
                if (isFromSocialMenu){
                    BTTwitterFragmentHelper.onClickAdapter(v, update, true);
                }
                else {
                    BTTwitterFragmentHelper.onClickAdapter(v, update);
                }
            }
        });
        v.retweetView.setOnClickListener(new View.OnClickListener() {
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
        v.favoriteView.setOnClickListener(new View.OnClickListener() {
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
        v.moreView.setOnClickListener(new View.OnClickListener() {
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
