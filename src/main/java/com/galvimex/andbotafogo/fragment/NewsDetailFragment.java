/*
 * Shows one news item (title, date, intro, image and an HTML body) and lets a local broadcast step
 * the body text size up. newInstance puts the Feed into the arguments, and onAttach reads it back
 * together with the LocalBroadcastManager. onCreateView looks up the views, and onViewCreated
 * loads the saved text size and fills them. The receiver is registered in onStart and removed in
 * onStop, so zoom broadcasts act only while the fragment is started. mTextSize is shared by
 * onViewCreated, which seeds it from preferences, and manageZoomPlus, which changes it.
 */
package com.galvimex.andbotafogo.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.Feed;
import com.galvimex.andbotafogo.helpers.DateUtils;
import com.galvimex.andbotafogo.helpers.PrefsHelper;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.asyncimageview.OnImageLoadedListener;

public class NewsDetailFragment extends Fragment implements OnImageLoadedListener {

    /**
     * Action of the local broadcast that this fragment's receiver listens for; each broadcast with
     * it raises the body size by one step.
     */
    public static final String COM_GALVIMEX_ZOOM_BUTTON = "com.galvimex.andbotafogo.ZOOM_PLUS";
    private static final String EXTRA_FEED = "feed";
    private TextView date;
    private TextView title;
    private TextView description;
    private TextView intro;
    private AsyncImageView image;
    private Feed feed;
    private View progress;
    /**
     * Body text size passed to TextView.setTextSize, which reads it as scaled pixels; the initial
     * 15 is replaced in onViewCreated before it is used.
     */
    protected float mTextSize = 15;
    LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver zoomPlusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            manageZoomPlus();
        }
    };

    /**
     * The feed also travels in the arguments, so a fragment the framework re-creates gets it back
     * in onAttach.
     */
    public static NewsDetailFragment newInstance(Feed feed) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_FEED, feed);
        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.setFeed(feed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Replaces any feed set through setFeed with the copy from the arguments, so the arguments
        // must be present, as newInstance sets them.
        feed = getArguments().getParcelable(EXTRA_FEED);
        // The application context keeps the broadcast manager independent of the particular
        // activity instance.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(activity
                .getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fgt_detail_news, container, false);

        title = (TextView) view.findViewById(R.id.news_details_title);
        date = (TextView) view.findViewById(R.id.news_details_time);
        intro = (TextView) view.findViewById(R.id.news_intro);
        description = (TextView) view.findViewById(R.id.news_details_description);

        if (description != null) {
            // Makes links inside the HTML body clickable.
            description.setMovementMethod(LinkMovementMethod.getInstance());
        }

        image = (AsyncImageView) view.findViewById(R.id.news_details_image);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the receiver is registered exactly once per
        // start.
        mLocalBroadcastManager.registerReceiver(zoomPlusReceiver,
                new IntentFilter(COM_GALVIMEX_ZOOM_BUTTON));
    }

    @Override
    public void onStop() {
        super.onStop();
        mLocalBroadcastManager.unregisterReceiver(zoomPlusReceiver);
    }

    public Feed getFeed() {
        return feed;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    @Override
    public void onImageLoaded(AsyncImageView view, String url, boolean success) {
        // The load result is ignored: the spinner is hidden and the image shown on success and on
        // failure alike.
        progress.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final float textSize = PrefsHelper.getTextSize(getActivity());

        // Stored sizes of zero or less fall back to 12, and sizes above 18 also go to 12; for
        // example, a stored 0 gives 12, 20 gives 12 and 16 stays 16.
        if (textSize > 0) {
            mTextSize = textSize;
        } else {
            mTextSize = 12;
        }

        if (mTextSize > 18)
            mTextSize = 12;

        if (feed != null) {

            final String dateFormatted = DateUtils.formatDate("dd/MM/yyyy", feed.pub_date);

            title.setText(feed.title);
            date.setText(dateFormatted);
            intro.setText(feed.intro);

            image.setOnImageLoadedListener(this);
            progress = view.findViewById(R.id.progress);
            // With no image URL, no load starts, so onImageLoaded is never called for this item.
            if (!TextUtils.isEmpty(feed.img)) {
                image.setUrl(feed.img);
            }
            if (description != null) {
                description.setTextSize(mTextSize);
                description.setText(Html.fromHtml(feed.content));
            }
        }
    }

    protected void manageZoomPlus() {
        // Cycles from 12 up to 18 and then back to 12: a press at 17 stores 18, and the next press
        // resets to 12 without writing preferences.
        if (mTextSize < 18) {
            mTextSize += 1;
            PrefsHelper.setFavoriteTextSize(getActivity(), mTextSize);
        } else {
            mTextSize = 12;
        }
        if (description != null) {
            description.setTextSize(mTextSize);
            if (feed.content != null) {
                description.setText(Html.fromHtml(feed.content));
            }
        }
    }
}
