/*
 * Shows one Instagram post in detail, with its image, author, time, caption and tags, and lets the
 * user share it, like or unlike it and post a comment. The post passed in the arguments is drawn
 * first. When an OAuth token is stored, GET_INSTAGRAM_FEED fetches the post again, and a
 * successful result replaces mFeed and redraws the screen. Like, unlike and comment requests go
 * through the same loadRequest channel, but their results are not read back. The like state shown
 * comes from mFeed.user_has_liked, which is flipped locally on each tap.
 */
package com.galvimex.andbotafogo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.dialog.InstagramPostCommentDialog;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.netcoinstagramlib.InstagramRequestManagerHelper;
import com.galvimex.netcoinstagramlib.abstracts.NetcoInstagramDataFragment;
import com.galvimex.netcoinstagramlib.bo.InstagramFeed;
import com.galvimex.netcoinstagramlib.data.InstagramService;
import com.galvimex.netcoinstagramlib.helper.InstagramPrefsHelper;
import com.galvimex.utils.TimeUtils;

public class InstagramPhotoDetailsFragment extends NetcoInstagramDataFragment implements InstagramPostCommentDialog.OnPostCommentListener {

    /**
     * Argument key for the Parcelable post, set in newInstance and read back in onCreate.
     */
    private static final String EXTRA_INSTAGRAM_FEED = "instagram_feed";

    /**
     * The post being shown. onViewCreated and the click handlers read it, and a fetched post
     * replaces it.
     */
    private InstagramFeed mFeed;

    private Button mLikeButton;

    private TextView mTitle, mTime, mSite, mComment, mTags;
    private AsyncImageView mImage, mIcon;

    public static InstagramPhotoDetailsFragment newInstance(InstagramFeed feed) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_INSTAGRAM_FEED, feed);

        InstagramPhotoDetailsFragment fragment = new InstagramPhotoDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFeed = getArguments().getParcelable(EXTRA_INSTAGRAM_FEED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.instagram_details_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header is looked up through the base fragment's findViewById and restyled with the
        // Instagram title and icon, padded by the m5 dimension.
        final TextView header = (TextView) findViewById(R.id.calendar_title_text_view);
        header.setText(R.string.instagram);
        header.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_instagram_colored, 0, 0, 0);
        header.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.m5));

        mTitle = (TextView) view.findViewById(R.id.title);
        mSite = (TextView) view.findViewById(R.id.site);
        mTime = (TextView) view.findViewById(R.id.time);
        mImage = (AsyncImageView) view.findViewById(R.id.image);
        mIcon = (AsyncImageView) view.findViewById(R.id.icon);
        mComment = (TextView) view.findViewById(R.id.comment);
        mTags = (TextView) view.findViewById(R.id.tags);

        Log.i("AABBCC", "" + mFeed.standard_resolution.url);

        mImage.setUrl(mFeed.standard_resolution.url);

        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String message;
                // The shared text is the caption, a newline and the link, or just the link when
                // the caption is null or empty. For example, caption "Goal" gives "Goal\n"
                // followed by the link.
                if (!TextUtils.isEmpty(mFeed.caption)) {
                    message = mFeed.caption + "\n" + mFeed.link;
                } else {
                    message = mFeed.link;
                }

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.setType("text/plain");
                final Context context = v.getContext();
                context.startActivity(sendIntent);
            }
        });

        mLikeButton = (Button) findViewById(R.id.like_button);
        mLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen from the current flag before it is flipped: an unliked post
                // sends LIKE_INSTAGRAM_FEED and a liked one sends UNLIKE_INSTAGRAM_FEED. Both use
                // the same bundle of post id and token.
                final String token = InstagramPrefsHelper.getOauthToken(v.getContext());
                final Bundle params = InstagramRequestManagerHelper.getLikeFeedBundle(mFeed.id, token);
				if (!mFeed.user_has_liked) {
					loadRequest(InstagramService.WORKER_TYPE.LIKE_INSTAGRAM_FEED, params);
				} else {
					loadRequest(InstagramService.WORKER_TYPE.UNLIKE_INSTAGRAM_FEED, params);
				}
				
				// The flag and the button change at once, without waiting for the request, and the
				// result handlers do not change them back.
				mFeed.user_has_liked = !mFeed.user_has_liked;
				syncLikeButtonText();
            }
        });

        findViewById(R.id.comment_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This class implements OnPostCommentListener, whose onNewComment sends the
                // dialog's text as a comment.
                new InstagramPostCommentDialog().show(getFragmentManager(), InstagramPostCommentDialog.class.getSimpleName());
            }
        });

        // updateUI draws the post from the arguments now. A fetched post redraws the screen from
        // onRequestFinishedSuccess.
        loadFeed();
        updateUI();
    }

    private void loadFeed() {
        final String token = InstagramPrefsHelper.getOauthToken(getActivity());
        // Without a stored token, no fetch is requested and the passed-in post stays as shown.
        if (!TextUtils.isEmpty(token)) {
            loadRequest(InstagramService.WORKER_TYPE.GET_INSTAGRAM_FEED, InstagramRequestManagerHelper.getFeedBundle(mFeed.id, token));
        }
    }

    private void updateUI() {
        mTitle.setText(mFeed.user.full_name);
        String web = mFeed.user.website;
        if (TextUtils.isEmpty(web)) {
            web = getString(R.string.instagram_default_web_site);
        }
        mSite.setText(web);
        // created_time is in seconds and is multiplied by 1000L into milliseconds for getTimeAgo,
        // so 1,500 seconds becomes 1,500,000 ms. The long literal keeps the product in long
        // arithmetic.
        mTime.setText(TimeUtils.getTimeAgo(mFeed.created_time * 1000L));
        mIcon.setUrl(mFeed.user.profile_picture);

        // The comment line is the author's full name, a space and the caption. The first
        // full_name.length() characters, the name only, are set white and bold.
        Spannable spannable = new SpannableString(mFeed.user.full_name + " " + mFeed.caption);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, mFeed.user.full_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, mFeed.user.full_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mComment.setText(spannable);
        
        // Tags are joined with single spaces. An empty tag list yields an empty string, which
        // hides the view.
        final String tags = TextUtils.join(" ", mFeed.tags);
        if (!TextUtils.isEmpty(tags)) {
        	mTags.setText(tags);
        	mTags.setVisibility(View.VISIBLE);
        } else {
        	mTags.setVisibility(View.GONE);
        }

        syncLikeButtonText();
    }

    private void syncLikeButtonText() {
        // The text and left icon both follow user_has_liked, so the button shows the action a tap
        // would take: unlike for a liked post, like otherwise.
        mLikeButton.setText(mFeed.user_has_liked ? R.string.instagram_details_unlike : R.string.instagram_details_like);
        mLikeButton.setCompoundDrawablesWithIntrinsicBounds(mFeed.user_has_liked ? R.drawable.ic_instagram_liked : R.drawable.ic_instagram_unliked, 0, 0, 0);
    }

    @Override
    public void notifyDataSetChanged() {
    }

    @Override
    public void onRequestFinishedSuccess(InstagramService.WORKER_TYPE workerType, Bundle payload) {
        // Only a non-null payload of GET_INSTAGRAM_FEED is read. Results of like, unlike and
        // comment requests are ignored here.
        if (payload != null) {
            switch (workerType) {
                case GET_INSTAGRAM_FEED:
                    final InstagramFeed feed = payload.getParcelable("result");
                    if (feed != null) {
                        mFeed = feed;
                        updateUI();
                        // The like button is made visible only after a fetched post has been
                        // drawn.
                        mLikeButton.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestFinishedError(InstagramService.WORKER_TYPE workerType, Bundle payload) {

    }

    @Override
    public void onNewComment(String message) {
        final String token = InstagramPrefsHelper.getOauthToken(getActivity());
        // The dialog's text is sent as a comment on the post currently in mFeed, which may be the
        // fetched copy, with the stored token.
        final Bundle params = InstagramRequestManagerHelper.getCommentFeedBundle(mFeed.id, token, message);
        loadRequest(InstagramService.WORKER_TYPE.COMMENT_INSTAGRAM_FEED, params);
    }
}
