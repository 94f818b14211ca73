/*
 * Adds like, unlike and comment actions to a list of Instagram feeds shown by a subclass. A click
 * stores the target feed in currentlyModifiedFeed, shows the shared loader and starts the
 * permission activity with the worker type and its params. onActivityResult then loads that
 * request, and onRequestFinishedSuccess writes the outcome into the stored feed and refreshes the
 * list. Because the feed is kept in one field, the result is applied to whichever feed was clicked
 * last. Other worker types fall through to the base class handling.
 */
package com.galvimex.netcoinstagramlib.abstracts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvimex.netcoinstagramlib.InstagramRequestManagerHelper;
import com.galvimex.netcoinstagramlib.InstagramRequestPermissionActivity;
import com.galvimex.netcoinstagramlib.R;
import com.galvimex.netcoinstagramlib.bo.InstagramComment;
import com.galvimex.netcoinstagramlib.bo.InstagramFeed;
import com.galvimex.netcoinstagramlib.data.InstagramDataInterface;
import com.galvimex.netcoinstagramlib.data.InstagramService;
import com.galvimex.netcoinstagramlib.db.InstagramCacheHelper;
import com.galvimex.netcoinstagramlib.helper.InstagramPrefsHelper;

import java.util.ArrayList;
import java.util.Date;

public abstract class InstagramDataFragment extends NetcoInstagramDataFragment implements InstagramDataInterface, OnLikeClickedListener, OnCommentClickedListener {
    /**
     * Request code that onActivityResult matches to recognise the permission activity's reply.
     */
    private static final int REQUEST_PERMISSION = 42;
    /**
     * Intent extra keys shared between askPermissionBeforeRequest and onActivityResult; the worker
     * type travels as its enum ordinal.
     */
    public static final String WORKERTYPE_EXTRA = "WorkerTypeExtra";
    public static final String WORKERPARAMS_EXTRA = "WorkerParamsExtra";
    public static final String PERMISSION_EXTRA = "PermissionExtra";
    public static final String SHOW_DIALOG_EXTRA = "ShowDialogExtra";
    /**
     * Comment built when the user confirms the dialog; it is appended to the feed only once the
     * comment request reports success.
     */
    private InstagramComment commentToBeSent;

    /**
     * Permissions are sent as ordinals, so likes is 0, comments is 1 and relationships is 2;
     * reordering the constants changes what is requested.
     */
    public enum PERMISSION{
        likes,
        comments,
        relationships
    }

    /**
     * Feed set by the last like or comment click; the success handler writes its result here.
     */
    private InstagramFeed currentlyModifiedFeed;
    private ProgressDialog likeLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One loader is reused for every like, unlike and comment; it is shown on click and
        // dismissed when a success result arrives or the permission activity is not OK.
        likeLoader = new ProgressDialog(getActivity());
        likeLoader.setMessage(getActivity().getString(R.string.loader_message));
    }

    @Override
    public void onRequestFinishedSuccess(int resultCode, Bundle resultData) {
        // resultCode is the worker's ordinal, as sent by loadRequest, so values() maps it back to
        // the enum.
        InstagramService.WORKER_TYPE worker = InstagramService.WORKER_TYPE.values()[resultCode];
        switch (worker) {
            case LIKE_INSTAGRAM_FEED:
                if (likeLoader.isShowing()) {
                    likeLoader.dismiss();
                }
                final boolean succeeded = resultData.getBoolean("result");
                // The liked flag follows the request outcome, so a failed like leaves it false.
                currentlyModifiedFeed.user_has_liked = succeeded;
                notifyDataSetChanged();
                break;
            case UNLIKE_INSTAGRAM_FEED:
                if (likeLoader.isShowing()) {
                    likeLoader.dismiss();
                }
                final boolean hasSucceeded = resultData.getBoolean("result");
                // A successful unlike clears the flag, while a failed one leaves it true.
                currentlyModifiedFeed.user_has_liked = !hasSucceeded;
                notifyDataSetChanged();
                break;
            case COMMENT_INSTAGRAM_FEED:
                if (likeLoader.isShowing()) {
                    likeLoader.dismiss();
                }
                final boolean successfull = resultData.getBoolean("result");
                if (successfull) {
                    // The locally built comment is added rather than reloading the comments from
                    // the service.
                    currentlyModifiedFeed.comments.add(commentToBeSent);
                    notifyDataSetChanged();
                }
                break;
            default:
                super.onRequestFinishedSuccess(resultCode, resultData);
                break;
        }
    }

    /**
     * No-op here; subclasses may override it.
     */
    protected void displayNoResults() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Backing out of the permission activity, or a failed sign-in there, runs nothing.
                if (resultCode != Activity.RESULT_OK) {
                    likeLoader.dismiss();
                    break;
                }
                // -1 is the default when the extra is absent, and then nothing runs; otherwise the
                // ordinal is mapped back to the worker and loaded with its params.
                int workerType = data.getIntExtra(WORKERTYPE_EXTRA, -1);
                Bundle params = data.getBundleExtra(WORKERPARAMS_EXTRA);
                if (workerType > -1) loadRequest(InstagramService.WORKER_TYPE.values()[workerType], params);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the permission activity, which hands back the worker type and its params to run afterwards.
     */
    protected void askPermissionBeforeRequest(ArrayList<Integer> permissions, InstagramService.WORKER_TYPE worker, Bundle workerParams) {
        final Intent intent = new Intent(getActivity(), InstagramRequestPermissionActivity.class);
        intent.putIntegerArrayListExtra(PERMISSION_EXTRA, permissions);
        intent.putExtra(SHOW_DIALOG_EXTRA, false);
        // The worker and its params are passed along so they can be read back from the result
        // intent in onActivityResult.
        intent.putExtra(WORKERTYPE_EXTRA, worker.ordinal());
        intent.putExtra(WORKERPARAMS_EXTRA, workerParams);
        startActivityForResult(intent, REQUEST_PERMISSION);
    }

    @Override
    public void onLikeClicked(InstagramFeed feed) {
        // The loader stays up until a success result or a cancelled permission step dismisses it.
        likeLoader.show();
        currentlyModifiedFeed = feed;
        ArrayList<Integer> permissions = new ArrayList<Integer>();
        permissions.add(PERMISSION.likes.ordinal());
        // If not liked, we like it. If already liked, we remove it.
        if (feed.user_has_liked) {
            // Both branches build the same bundle from the feed id and the stored OAuth token;
            // only the worker type decides between like and unlike.
            askPermissionBeforeRequest(permissions, InstagramService.WORKER_TYPE.UNLIKE_INSTAGRAM_FEED, InstagramRequestManagerHelper.getLikeFeedBundle(feed.id, InstagramPrefsHelper.getOauthToken(getActivity())));
        } else {
            askPermissionBeforeRequest(permissions, InstagramService.WORKER_TYPE.LIKE_INSTAGRAM_FEED, InstagramRequestManagerHelper.getLikeFeedBundle(feed.id, InstagramPrefsHelper.getOauthToken(getActivity())));
        }
    }

    @Override
    public void onCommentClicked(final InstagramFeed feed) {
        currentlyModifiedFeed = feed;
        // Inflated with no parent because the view is handed to the AlertDialog through setView.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.instagram_comment_dialog, null);
        final EditText commentText = (EditText) view.findViewById(R.id.comment);
        final TextView comments = (TextView) view.findViewById(R.id.comments);
        // Existing comments are joined into HTML as a bold username, a space, the text and two
        // line breaks, e.g. <B>user</B> hi<BR/><BR/>.
        if (feed.comments.size() > 0) {
            StringBuilder commentaires = new StringBuilder();
            for (InstagramComment commentaire : feed.comments) {
                commentaires.append("<B>");
                commentaires.append(commentaire.from.username);
                commentaires.append("</B>");
                commentaires.append(" ");
                commentaires.append(commentaire.text);
                commentaires.append("<BR/><BR/>");
            }
            // Remove the two last <br/>
            commentaires.delete(commentaires.length() - 10, commentaires.length());
            comments.setText(Html.fromHtml(commentaires.toString()));
        }
        // The cancel listener is empty, so the button only closes the dialog.
        AlertDialog comment = new AlertDialog.Builder(getActivity()).setTitle(getActivity().getString(R.string.comment_dialog_title)).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).setPositiveButton(getActivity().getString(R.string.comment_button_title), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty comment shows a toast and sends nothing; the dialog still closes when
                // the button is pressed.
                if (TextUtils.isEmpty(commentText.getText().toString())) {
                    Toast.makeText(getActivity(), R.string.instagram_error_comment_empty, Toast.LENGTH_SHORT).show();
                } else {
                    likeLoader.show();
                    // Set again because another click may have replaced the stored feed while the
                    // dialog was open.
                    currentlyModifiedFeed = feed;
                    ArrayList<Integer> permissions = new ArrayList<Integer>();
                    permissions.add(PERMISSION.comments.ordinal());
                    // The pending comment takes the typed text, the first cached user as its
                    // author and the current time in milliseconds.
                    commentToBeSent = new InstagramComment(commentText.getText().toString(), InstagramCacheHelper.getInstagramUsers(getActivity()).get(0), new Date().getTime());
                    askPermissionBeforeRequest(permissions, InstagramService.WORKER_TYPE.COMMENT_INSTAGRAM_FEED, InstagramRequestManagerHelper.getCommentFeedBundle(feed.id, InstagramPrefsHelper.getOauthToken(getActivity()), commentText.getText().toString()));
                }
            }
        }).setView(view).create();
        comment.show();
    }
}
