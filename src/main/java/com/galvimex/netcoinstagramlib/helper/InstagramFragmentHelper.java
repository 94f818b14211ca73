/*
 * Builds the confirmation and sign-in dialogs and holds shared request constants. The sign-in
 * dialog either asks the hosting activity to authenticate itself, when it implements
 * InstagramConnexionInterface, or starts InstagramConnexionActivity for a result under
 * REQUEST_CODE_TWITTER, so the caller's onActivityResult must check that code. Every button
 * handler in both dialogs closes its dialog.
 */
package com.galvimex.netcoinstagramlib.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.galvimex.netcoinstagramlib.InstagramConnexionActivity;
import com.galvimex.netcoinstagramlib.InstagramConnexionInterface;
import com.galvimex.netcoinstagramlib.R;
import com.galvimex.netcoinstagramlib.bo.InstagramFeed;
import com.galvimex.netcoinstagramlib.data.InstagramService;
import com.galvimex.netcoinstagramlib.listview.InstagramListAdapter;
import com.galvimex.utils.OnPageFinishedInterface;

public class InstagramFragmentHelper {
	/**
	 * Request code passed to startActivityForResult when InstagramConnexionActivity is launched;
	 * onActivityResult receives this value, 42, and uses it to recognise the result.
	 */
	public static final int REQUEST_CODE_TWITTER = 42;

	public static final String TWITTER_DETAILS = "TwitterDetails";
	public static final String TWEET = "TWEET";
	public static final String HTTP = "http";
	public static final String AROBASE = "@";

	public static void onItemClick(AdapterView<?> parent, View view, int position, long id, AbsListView listView, FragmentActivity activity) {
		if (listView != null && listView.getAdapter() != null && position < listView.getAdapter().getCount()) {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(TWITTER_DETAILS);
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);

			InstagramFeed feed = ((InstagramListAdapter) listView.getAdapter()).getItem(position);
		}
	}

	public static void onRequestFinishedSuccess(InstagramService.WORKER_TYPE workerType, Bundle b, Activity activity, View mLayoutRetweet, InstagramFeed mTweet, Runnable mRetweetRunnable, ProgressDialog mDialog, Runnable mUnRetweetRunnable, Runnable mFavoriteRunnable,
			Runnable mUnFavoriteRunnable) {
		switch (workerType) {
		default:
			break;
		}
	}

	public static void setRetweetCount(InstagramFeed mTweet, Activity activity, View mLayoutRetweet) {
	}

	public static void onRequestFinishedError(InstagramService.WORKER_TYPE workerType, Bundle b, ProgressDialog mDialog, final Activity activity) {
		switch (workerType) {
		default:
			break;
		}
	}

	/**
	 * Builds a two-button dialog. The caller supplies the message, the positive label and its
	 * handler. The negative button always shows R.string.dialog_annuler and only dismisses the
	 * dialog.
	 */
	public static void showAlertDialog(Context context, String message, String positiveButton, android.content.DialogInterface.OnClickListener onPositiveListener) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setPositiveButton(positiveButton, onPositiveListener);
		builder.setNegativeButton(R.string.dialog_annuler, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Any exception from dismiss is caught and ignored, so this tap handler never
				// throws because of that call.
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		});
		builder.show();
	}

	/**
	 * Asks the user to sign in. The positive button starts authentication and the negative button
	 * only closes the dialog.
	 */
	public static void showAuthenticationDialog(final Activity activity) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
		builder.setMessage(R.string.dialog_connection_needed);
		builder.setPositiveButton(R.string.twitter_s_identifier, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// An activity that implements InstagramConnexionInterface handles authentication
				// itself. Otherwise InstagramConnexionActivity is started, and its result returns
				// to this activity's onActivityResult with REQUEST_CODE_TWITTER.
				if (activity instanceof InstagramConnexionInterface) {
					InstagramConnexionInterface connectionInterface = (InstagramConnexionInterface) activity;
					connectionInterface.startAuthentication();
				} else {
					Intent i = new Intent(activity, InstagramConnexionActivity.class);
					activity.startActivityForResult(i, REQUEST_CODE_TWITTER);
				}
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		}).setNegativeButton(R.string.dialog_annuler, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		});
		builder.show();
	}

	public static boolean afterViewCreated(InstagramFeed   mTweet, Activity mContext, View view, final OnPageFinishedInterface onPageFinished, boolean isRefreshing) {
		return isRefreshing;
	}
}
