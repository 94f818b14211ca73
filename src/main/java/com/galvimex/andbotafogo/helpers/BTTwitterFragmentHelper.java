/*
 * Connects tweet list rows and tweet detail views to Twitter actions through static methods. The
 * click handlers map a view id to star, reply, retweet or share. Star and retweet first require
 * authentication, and without it an authentication dialog is shown; with it a confirmation dialog
 * appears, and its listener asks a fragment to load the request. Reply opens a compose fragment
 * prefilled with the author's handle. The adapter handlers read the static parentActivity and
 * fragment fields, so those must be set before the handlers or their listeners run, and
 * afterViewCreated fills a detail view with clickable links and a photo or web preview.
 */
package com.galvimex.andbotafogo.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.foxykeep.datadroid.helpers.TimeAgoHelper;
import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.fragment.TwitterMatchesFragment;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.asyncimageview.AsyncImageViewWithLoader;
import com.galvimex.twitternetcolib.TwitterConnexionActivity;
import com.galvimex.twitternetcolib.TwitterConnexionInterface;
import com.galvimex.twitternetcolib.TwitterRequestManagerHelper;
import com.galvimex.twitternetcolib.TwitterUtils;
import com.galvimex.twitternetcolib.bo.MediaEntity;
import com.galvimex.twitternetcolib.bo.TwitterUpdate;
import com.galvimex.twitternetcolib.bo.UrlEntity;
import com.galvimex.twitternetcolib.data.TwitterService;
import com.galvimex.twitternetcolib.fragments.SendTweetFragment;
import com.galvimex.twitternetcolib.fragments.TwitterFragment;
import com.galvimex.twitternetcolib.listview.TwitterListAdapter;
import com.galvimex.utils.CheckableImageButton;
import com.galvimex.utils.OnPageFinishedInterface;

public class BTTwitterFragmentHelper {

    public static FragmentManager fragmentManager;

    /**
     * Used by both onClickAdapter overloads for dialogs, authentication checks and starting
     * activities. They cast it to FragmentActivity to show the compose fragment, so it must be
     * one.
     */
    public static Activity parentActivity;

    public static final String TWITTER_DETAILS = "TwitterDetails";

    /**
     * Tag under which the reply compose fragment is shown.
     */
    public static final String TWEET = "TWEET";

    public static final String HTTP = "http";

    /**
     * Put before a screen name to form a handle, for replies and for the account line of the
     * detail view.
     */
    public static final String AROBASE = "@";

    /**
     * Request code used when TwitterConnexionActivity is started for a result, so the calling
     * activity can recognize the reply in its result callback.
     */
    public static final int REQUEST_CODE_TWITTER = 42;

    /**
     * Runs the star and retweet requests confirmed from the two-argument onClickAdapter; it must
     * be set before the user accepts a confirmation.
     */
    public static TwitterMatchesFragment twitterMatchesFragment;

    /**
     * Runs the star and retweet requests confirmed from the three-argument onClickAdapter; it must
     * be set before the user accepts a confirmation.
     */
    public static TwitterFragment twitterSocialMenuFragment;

    private ProgressDialog mDialog;

    /**
     * Acts only when the list has an adapter and position lies inside its count. It commits a
     * transaction that removes any fragment tagged TWITTER_DETAILS and adds a back stack entry.
     */
    public static void onItemClick(AdapterView<?> parent, View view, int position,
            long id, ListView mListView, FragmentActivity activity) {
        if (mListView != null && mListView.getAdapter() != null
                && position < mListView.getAdapter().getCount()) {
            FragmentTransaction ft = activity.getSupportFragmentManager()
                .beginTransaction();

            Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(
                    BTTwitterFragmentHelper.TWITTER_DETAILS);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            @SuppressWarnings("unused")
            TwitterUpdate item = ((TwitterListAdapter) mListView.getAdapter()).getItem(position);
            ft.commit();
        }
    }

    public static void onRequestFinishedSuccess(TwitterService.WORKER_TYPE operationType, Bundle resultData,
        Activity parentActivity, View view, TwitterUpdate mTweet, Runnable retweet,
        ProgressDialog dialog, Runnable unretweet, Runnable favorite, Runnable unfavorite) {
        switch (operationType) {
            default:
                break;
        }

    }

    /**
     * Shows the retweet line and its separator only when the count is above zero; with zero the
     * views keep whatever visibility they already had. The count is passed both as plural quantity
     * and as format argument, so 3 picks the plural form and prints 3.
     */
    public static void setRetweetCount(TwitterUpdate tweet, Activity parentActivity, View view) {
        if (tweet.retweet_count > 0) {
            TextView retweets = ((TextView) view.findViewById(R.id.retweets));
            retweets.setText(parentActivity.getResources().getQuantityString(
                    R.plurals.twitter_dialog_details_retweets, tweet.retweet_count,
                    tweet.retweet_count));
            retweets.setVisibility(View.VISIBLE);
            view.findViewById(R.id.separator_retweets).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Acts only for star, retweet, unstar and destroy failures: the progress dialog is closed and
     * a connection error toast is shown. Other operation types do nothing.
     */
    public static void onRequestFinishedError(TwitterService.WORKER_TYPE operationType, Bundle resultData,
        ProgressDialog dialog, Activity parentActivity) {
        switch (operationType) {
            case STAR_TWEET:
            case RETWEET_TWEET:
            case UNSTAR_TWEET:
            case DESTROY_TWEET:
                try {
                    // Any exception from dismissing is swallowed, so the toast is still shown.
                    dialog.dismiss();
                } catch (Exception e) {
                    // Do nothing
                }
                Toast.makeText(parentActivity, R.string.connexion_error,
                        Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }

    }

    /**
     * The caller's button runs onClickListener, while the cancel button only dismisses the dialog.
     */
    public static void showAlertDialog(Context context, String message,
            String buttonLabel, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(buttonLabel, onClickListener);
        builder.setNegativeButton(R.string.dialog_annuler, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // Do nothing
                }
            }
        });
        builder.show();
    }

    /**
     * Accepting starts authentication through the activity itself when it implements
     * TwitterConnexionInterface. Otherwise it opens TwitterConnexionActivity for a result under
     * REQUEST_CODE_TWITTER. Both buttons then dismiss the dialog.
     */
    public static void showAuthenticationDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.dialog_connection_needed);
        builder.setPositiveButton(R.string.twitter_s_identifier, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (activity instanceof TwitterConnexionInterface) {
                    ((TwitterConnexionInterface) activity).startAuthentication();
                } else {
                    Intent i = new Intent(activity, TwitterConnexionActivity.class);
                    activity.startActivityForResult(i, REQUEST_CODE_TWITTER);
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // Do nothing
                }
            }
        }).setNegativeButton(R.string.dialog_annuler, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // Do nothing
                }
            }
        });
        builder.show();
    }

    /**
     * Delegates to the id-based overload, so the clicked view is matched against the
     * twitter_favorite, twitter_answer, twitter_retweet and twitter_more ids.
     */
    public static void onClick(View v, FragmentActivity activity, TwitterUpdate mTweet,
            DialogInterface.OnClickListener starListener,
            DialogInterface.OnClickListener retweetListener) {
        BTTwitterFragmentHelper.onClick(v.getId(), activity, mTweet, starListener, retweetListener);
    }

    /**
     * Handles the action buttons of a list row. It uses the static parentActivity rather than a
     * passed activity and sends confirmed star and retweet requests to twitterMatchesFragment.
     */
    public static void onClickAdapter(View v, final TwitterUpdate mTweet) {

        // Runs when the star confirmation is accepted: it closes the dialog, then loads a
        // STAR_TWEET request built from the tweet id.
        DialogInterface.OnClickListener starListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // Do nothing
                }
                BTTwitterFragmentHelper.twitterMatchesFragment.loadRequest(
                        TwitterService.WORKER_TYPE.STAR_TWEET,
                        TwitterRequestManagerHelper.starBundle(mTweet.id));
            }
        };
        DialogInterface.OnClickListener retweetListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // Do nothing
                }
                BTTwitterFragmentHelper.twitterMatchesFragment.loadRequest(
                        TwitterService.WORKER_TYPE.RETWEET_TWEET,
                        TwitterRequestManagerHelper.retweetBundle(mTweet.id));
            }
        };
        // The cast happens before any id is checked, so parentActivity must be a FragmentActivity
        // even for a share click.
        FragmentActivity fActivity = (FragmentActivity) BTTwitterFragmentHelper.parentActivity;
        // The favorite test is a separate if, so the answer, retweet and more chain below is still
        // evaluated after it, but none of those ids match a favorite view.
        if (v.getId() == R.id.twitter_favorite_view) {
            if (TwitterUtils.isAuthenticated(BTTwitterFragmentHelper.parentActivity)) {
                // A tweet that is already favorited gets no dialog, so the click does nothing.
                if (!mTweet.favorited) {
                    BTTwitterFragmentHelper.showAlertDialog(BTTwitterFragmentHelper.parentActivity,
                            BTTwitterFragmentHelper.parentActivity
                                    .getString(R.string.dialog_star_confirmation),
                            BTTwitterFragmentHelper.parentActivity
                                    .getString(R.string.dialog_button_star),
                            starListener);
                }
            } else {
                BTTwitterFragmentHelper.showAuthenticationDialog(BTTwitterFragmentHelper.parentActivity);
            }
        }
        if (v.getId() == R.id.twitter_answer_view) {
            if (TwitterUtils.isAuthenticated(BTTwitterFragmentHelper.parentActivity)) {
                // For a retweet the reply goes to the original author, not to the retweeting
                // account; for example, screen name bob gives the prefill "@bob ".
                if (mTweet.retweeted_status != null) {
                    SendTweetFragment.newInstance(
                            AROBASE + mTweet.retweeted_status.user.screen_name + " ").show(
                            fActivity.getSupportFragmentManager(), TWEET);
                } else {
                    SendTweetFragment.newInstance(
                            AROBASE + mTweet.user.screen_name + " ").show(
                            fActivity.getSupportFragmentManager(), TWEET);
                }
            } else {
                BTTwitterFragmentHelper.showAuthenticationDialog(BTTwitterFragmentHelper.parentActivity);
            }
        } else {
            if (v.getId() == R.id.twitter_retweet_view) {
                // A tweet the user already retweeted gets neither a dialog nor an authentication
                // prompt. Unlike star, the retweet state is tested before authentication.
                if (!mTweet.isRetweetedByUser()) {
                    if (TwitterUtils.isAuthenticated(BTTwitterFragmentHelper.parentActivity)) {
                        BTTwitterFragmentHelper.showAlertDialog(BTTwitterFragmentHelper.parentActivity,
                                BTTwitterFragmentHelper.parentActivity
                                        .getString(R.string.dialog_retweet_confirmation),
                                BTTwitterFragmentHelper.parentActivity
                                        .getString(R.string.dialog_button_retweet),
                                retweetListener);
                    } else {
                        BTTwitterFragmentHelper.showAuthenticationDialog(BTTwitterFragmentHelper.parentActivity);
                    }
                }
            } else {
                if (v.getId() == R.id.twitter_more_view) {
                    // Share needs no authentication. The text is the tweet followed by a signature
                    // built from the package name, and the title is built from the author's name
                    // and handle.
                    BTTwitterFragmentHelper.parentActivity.startActivity(com.galvimex.utils.Utils
                            .getShareIntent(
                                    mTweet.text + BTTwitterFragmentHelper.parentActivity
                                            .getString(R.string.twitter_share_signature,
                                                    BTTwitterFragmentHelper.parentActivity
                                                            .getPackageName()),
                                    BTTwitterFragmentHelper.parentActivity.getString(
                                            R.string.twitter_share_title,
                                            mTweet.user.name, mTweet.user.screen_name),
                                    BTTwitterFragmentHelper.parentActivity
                                            .getString(R.string.twitter_dialog_partager)));
                }
            }
        }
    }

    /**
     * Same routing as the two-argument overload, but confirmed requests go to
     * twitterSocialMenuFragment. The isFromSocialMenu value is not read; passing it only selects
     * this overload.
     */
    public static void onClickAdapter(View v, final TwitterUpdate mTweet, boolean isFromSocialMenu) {
        DialogInterface.OnClickListener starListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // Do nothing
                }
                // twitterSocialMenuFragment must be set by the time the user confirms.
                BTTwitterFragmentHelper.twitterSocialMenuFragment.loadRequest(
                        TwitterService.WORKER_TYPE.STAR_TWEET,
                        TwitterRequestManagerHelper.starBundle(mTweet.id));
            }
        };
        DialogInterface.OnClickListener retweetListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // Do nothing
                }
                BTTwitterFragmentHelper.twitterSocialMenuFragment.loadRequest(
                        TwitterService.WORKER_TYPE.RETWEET_TWEET,
                        TwitterRequestManagerHelper.retweetBundle(mTweet.id));
            }
        };
        FragmentActivity fActivity = (FragmentActivity) BTTwitterFragmentHelper.parentActivity;
        if (v.getId() == R.id.twitter_favorite_view) {
            if (TwitterUtils.isAuthenticated(BTTwitterFragmentHelper.parentActivity)) {
                if (!mTweet.favorited) {
                    BTTwitterFragmentHelper.showAlertDialog(BTTwitterFragmentHelper.parentActivity,
                            BTTwitterFragmentHelper.parentActivity
                                    .getString(R.string.dialog_star_confirmation),
                            BTTwitterFragmentHelper.parentActivity
                                    .getString(R.string.dialog_button_star), starListener);
                }
            } else {
                BTTwitterFragmentHelper.showAuthenticationDialog(BTTwitterFragmentHelper.parentActivity);
            }
        }
        if (v.getId() == R.id.twitter_answer_view) {
            if (TwitterUtils.isAuthenticated(BTTwitterFragmentHelper.parentActivity)) {
                if (mTweet.retweeted_status != null) {
                    SendTweetFragment.newInstance
                            (AROBASE + mTweet.retweeted_status.user.screen_name + " ").show(
                            fActivity.getSupportFragmentManager(), TWEET);
                } else {
                    SendTweetFragment.newInstance(AROBASE + mTweet.user.screen_name + " ").show(
                            fActivity.getSupportFragmentManager(), TWEET);
                }
            } else {
                BTTwitterFragmentHelper.showAuthenticationDialog(BTTwitterFragmentHelper.parentActivity);
            }
        } else {
            if (v.getId() == R.id.twitter_retweet_view) {
                if (!mTweet.isRetweetedByUser()) {
                    if (TwitterUtils.isAuthenticated(BTTwitterFragmentHelper.parentActivity)) {
                        BTTwitterFragmentHelper.showAlertDialog(BTTwitterFragmentHelper.parentActivity,
                                BTTwitterFragmentHelper.parentActivity
                                        .getString(R.string.dialog_retweet_confirmation),
                                BTTwitterFragmentHelper.parentActivity
                                        .getString(R.string.dialog_button_retweet), retweetListener);
                    } else {
                        BTTwitterFragmentHelper.showAuthenticationDialog(BTTwitterFragmentHelper.parentActivity);
                    }
                }
            } else {
                if (v.getId() == R.id.twitter_more_view) {
                    BTTwitterFragmentHelper.parentActivity.startActivity(com.galvimex.utils.Utils
                            .getShareIntent(
                                    mTweet.text + BTTwitterFragmentHelper.parentActivity
                                            .getString(R.string.twitter_share_signature,
                                                    BTTwitterFragmentHelper.parentActivity.getPackageName()),
                                    BTTwitterFragmentHelper.parentActivity.getString(R.string.twitter_share_title,
                                            mTweet.user.name, mTweet.user.screen_name),
                                    BTTwitterFragmentHelper.parentActivity
                                            .getString(R.string.twitter_dialog_partager)));
                }
            }
        }
    }

    /**
     * Makes the same decisions as onClickAdapter, but with the detail view ids. The caller
     * supplies the activity and both confirmation listeners, and so decides which fragment runs
     * the request. The branches form one if/else chain, so at most one action runs.
     */
    public static void onClick(int id, FragmentActivity activity, TwitterUpdate mTweet,
            DialogInterface.OnClickListener starListener,
            DialogInterface.OnClickListener retweetListener) {
        if (id == R.id.twitter_favorite) {
            if (TwitterUtils.isAuthenticated(activity)) {
                if (!mTweet.favorited) {
                    showAlertDialog(activity,
                            activity.getString(R.string.dialog_star_confirmation),
                            activity.getString(R.string.dialog_button_star), starListener);
                }
            } else {
                showAuthenticationDialog(activity);
            }
        } else {
            if (id == R.id.twitter_answer) {
                if (TwitterUtils.isAuthenticated(activity)) {
                    if (mTweet.retweeted_status != null) {
                        SendTweetFragment.newInstance(
                                AROBASE + mTweet.retweeted_status.user.screen_name + " ").show(
                                activity.getSupportFragmentManager(), TWEET);
                    } else {
                        SendTweetFragment.newInstance(AROBASE
                                + mTweet.user.screen_name
                                + " ").show(activity.getSupportFragmentManager(),
                                TWEET);
                    }
                } else {
                    showAuthenticationDialog(activity);
                }
            } else {
                if (id == R.id.twitter_retweet) {
                    if (!mTweet.isRetweetedByUser()) {
                        if (TwitterUtils.isAuthenticated(activity)) {
                            showAlertDialog(
                                    activity,
                                    activity.getString(R.string.dialog_retweet_confirmation),
                                    activity.getString(R.string.dialog_button_retweet),
                                    retweetListener);
                        } else {
                            showAuthenticationDialog(activity);
                        }
                    }
                } else {
                    if (id == R.id.twitter_more) {
                        activity.startActivity(com.galvimex.utils.Utils
                                .getShareIntent(
                                        mTweet.text + activity.getString(R.string.twitter_share_signature,
                                                activity.getPackageName()),
                                        activity.getString(R.string.twitter_share_title,
                                                mTweet.user.name, mTweet.user.screen_name),
                                        activity.getString(R.string.twitter_dialog_partager)));
                    }
                }
            }
        }
    }

    /**
     * For a retweet, the content, author and counts come from the original tweet, and a line names
     * the retweeter. It returns false when a web preview starts loading, otherwise isFinished as
     * given. A null tweet leaves the view untouched.
     */
    public static boolean afterViewCreated(TwitterUpdate mTweet, final Activity activity,
            View view, OnPageFinishedInterface onPageFinished, boolean isFinished) {
        if (mTweet != null) {
            TwitterUpdate twitterUpdate;
            if (mTweet.retweeted_status != null) {
                // The buttons are shown checked when either the wrapper or the original tweet
                // carries the flag, and retweet also when the user retweeted it.
                twitterUpdate = mTweet.retweeted_status;
                ((CheckableImageButton) view.findViewById(R.id.retweet_btn)).setChecked(mTweet.retweeted
                        || mTweet.retweeted_status.retweeted || mTweet.isRetweetedByUser());
                ((CheckableImageButton) view.findViewById(R.id.star_btn)).setChecked(mTweet.favorited
                        || mTweet.retweeted_status.favorited);
                // Names the retweeting account, taken from the wrapper's user rather than the
                // original author.
                TextView retweetedBy = (TextView) view.findViewById(R.id.retweeted_by);
                retweetedBy.setText(activity.getString(R.string.twitter_item_retweet_par,
                        mTweet.user.name));
                retweetedBy.setVisibility(View.VISIBLE);
            } else {
                twitterUpdate = mTweet;
                ((CheckableImageButton) view.findViewById(R.id.retweet_btn)).setChecked(mTweet.isRetweetedByUser());
                ((CheckableImageButton) view.findViewById(R.id.star_btn)).setChecked(mTweet.favorited);
            }
            ((TextView) view.findViewById(R.id.account)).setText(AROBASE
                    + twitterUpdate.user.screen_name);
            // Stays empty when the tweet text is null or empty.
            String text = "";
            if (!TextUtils.isEmpty(twitterUpdate.text)) {
                // Decodes HTML entities, so "&amp;" becomes "&". All later offsets are positions
                // in this decoded text.
                text = Html.fromHtml(twitterUpdate.text).toString();
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(text);
            // Only the first photo entity fills media_image. The loop stops after the first photo
            // whose short URL is found in the text, so at most one photo link becomes a span.
            boolean viewImage = false;
            if (twitterUpdate.media_entities != null
                    && twitterUpdate.media_entities.size() != 0) {
                for (MediaEntity urlentity : twitterUpdate.media_entities) {
                    if (urlentity.isPhoto()) {
                        final String url = urlentity.expanded_url;
                        if (!viewImage) {
                            AsyncImageViewWithLoader mediaImage =
                                    ((AsyncImageViewWithLoader) view.findViewById(R.id.media_image));
                            mediaImage.setUrl(urlentity.media_url);
                            mediaImage.setVisibility(View.VISIBLE);
                            view.findViewById(R.id.separator_image).setVisibility(View.VISIBLE);
                            viewImage = true;
                        }
                        int start = text.indexOf(urlentity.url);
                        if (start != -1) {
                            ClickableSpan clickable = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    activity.startActivity(i);
                                }
                            };
                            // The short URL is swapped for its display form, and the span covers
                            // the new length. For example, a 23 character URL at index 10 with a
                            // 15 character display form gives a span from 10 to 25. text is kept
                            // in step with builder, as for the links below.
                            text = text.replaceFirst(urlentity.url, urlentity.display_url);
                            builder.replace(start, start + urlentity.url.length(),
                                    urlentity.display_url);
                            builder.setSpan(clickable, start, start
                                    + urlentity.display_url.length(), 0);
                            break;
                        }
                    }
                }
            }
            // A shown photo blocks the web preview, so a tweet gets a photo or a link preview,
            // never both.
            boolean fromWeb = viewImage;
            if (twitterUpdate.url_entities !=null
                    && twitterUpdate.url_entities.size() != 0) {
                for (UrlEntity urlentity : twitterUpdate.url_entities) {
                    // Only expanded URLs beginning with http get a preview or a span; https ones
                    // also pass this prefix test.
                    if (urlentity.expanded_url.startsWith(HTTP)) {
                        final String url = urlentity.expanded_url;
                        if (!fromWeb) {
                            // Only the first qualifying link gets the preview, and the result
                            // turns false because a page load starts here.
                            isFinished = false;
                            ViewSwitcher viewSwitchers = (ViewSwitcher) view
                                    .findViewById(R.id.viewSwitcher);
                            viewSwitchers.setVisibility(View.VISIBLE);
                            WebView webView = (WebView) view.findViewById(R.id.webview);
                            com.galvimex.utils.Utils.initWebView(webView, true,
                                    onPageFinished);
                            // The preview loads the short URL, while the fullscreen button opens
                            // the expanded URL.
                            webView.loadUrl(urlentity.url);
                            view.findViewById(R.id.separator_image).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.label_apercu).setVisibility(View.VISIBLE);
                            final View fullscreen = view.findViewById(R.id.fullscreen);
                            fullscreen.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    activity.startActivity(i);
                                }
                            });
                            fromWeb = true;
                        }
                        // The search runs on text after earlier replacements, so offsets match
                        // builder. Unlike the photo loop, every qualifying link found in the text
                        // becomes a span.
                        int start = text.indexOf(urlentity.url);
                        if (start != -1) {
                            // Url cliquable
                            ClickableSpan clickable = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    activity.startActivity(i);
                                }
                            };
                            text = text.replaceFirst(urlentity.url,
                                    urlentity.display_url);
                            builder.replace(start, start + urlentity.url.length(),
                                    urlentity.display_url);
                            builder.setSpan(clickable, start, start
                                    + urlentity.display_url.length(), 0);
                        }
                    }
                }
            }
            // LinkMovementMethod is what lets the clickable spans respond to taps.
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(builder);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) view.findViewById(R.id.time))
                    .setText(TimeAgoHelper
                            .inWordsMillis(activity,
                                    twitterUpdate.created_at));
            ((AsyncImageView) view.findViewById(R.id.image))
                    .setUrl(twitterUpdate.user.profile_image_url);
            // The name is shown upper-cased and only when present; otherwise the title keeps its
            // earlier text.
            if (!TextUtils.isEmpty(twitterUpdate.user.name)) {
                ((TextView) view.findViewById(R.id.title))
                        .setText(twitterUpdate.user.name
                                .toUpperCase());
            }
            // Counts come from the displayed tweet, so for a retweet they are the original tweet's
            // counts.
            setRetweetCount(twitterUpdate, activity, view);
        }
        return isFinished;
    }

}
