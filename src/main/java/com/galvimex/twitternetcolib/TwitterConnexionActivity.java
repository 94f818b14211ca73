/*
 * Runs the Twitter OAuth 1.0a sign-in inside a WebView. onCreate builds the consumer and provider
 * and starts RetrieveRequestTokenTask, whose authorize URL the WebView loads. When the page
 * navigates to the configured callback, the client cancels that load and RetrieveAccessTokenTask
 * trades the oauth_verifier for the user's token. mConsumer and mProvider are shared by both
 * tasks, so the exchange uses the same instances that fetched the request token.
 */
package com.galvimex.twitternetcolib;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvimex.andbotafogo.R;

import oauth.signpost.OAuth;
import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthProvider;

/**
 * Twitter sign-in (OAuth 1.0a): gets a request token, shows Twitter's authorize page, and when
 * the page redirects to the callback exchanges the verifier for the user's token, which
 * TwitterUtils keeps. Ends with result code 1 once signed in, 0 otherwise.
 */
public class TwitterConnexionActivity extends Activity {

	public static final int RESULT_NOT_CONNECTED = 0;
	public static final int RESULT_CONNECTED = 1;

	private static final String LOG_TAG = TwitterConnexionActivity.class.getSimpleName();
	/**
	 * Name of the access-token response parameter that carries the user's handle.
	 */
	private static final String SCREEN_NAME = "screen_name";

	private WebView mWebView;
	private OAuthConsumer mConsumer;
	private OAuthProvider mProvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.twitter_s_identifier);
		mWebView = new WebView(this);
		// Set before any URL is loaded so the callback redirect is seen by this client.
		mWebView.setWebViewClient(new WebViewCustomClient());
		setContentView(mWebView);

		mConsumer = TwitterUtils.getConsumer(this);
		mProvider = new DefaultOAuthProvider(getString(R.string.twitter_request_url),
				getString(R.string.twitter_access_url), getString(R.string.twitter_authorize_url));
		// Both token calls go over the network, so they run in AsyncTask background threads; their
		// results come back on the main thread in onPostExecute.
		new RetrieveRequestTokenTask().execute();
	}

	public class WebViewCustomClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A prefix match lets the callback carry its query parameters. Returning true stops
			// the WebView from loading the callback URL itself.
			if (url != null && url.startsWith(getString(R.string.twitter_oauth_callback))) {
				new RetrieveAccessTokenTask().execute(Uri.parse(url));
				return true;
			}
			return false;
		}
	}

	/**
	 * The authorize page's URL, null when the request token could not be had.
	 */
	private class RetrieveRequestTokenTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				// Passing the callback here is what makes the authorize page redirect to it, which
				// shouldOverrideUrlLoading watches for.
				return mProvider.retrieveRequestToken(mConsumer, getString(R.string.twitter_oauth_callback));
			} catch (Exception e) {
				Log.e(LOG_TAG, "OAuth - Request Token Retrieval Error", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String url) {
			if (url == null) {
				setResult(RESULT_NOT_CONNECTED);
				finish();
			} else {
				mWebView.loadUrl(url);
			}
		}
	}

	/**
	 * True once the user's token is stored.
	 */
	private class RetrieveAccessTokenTask extends AsyncTask<Uri, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Uri... params) {
			try {
				// The verifier comes from the callback's query string. The token and secret read
				// next are those the provider set on mConsumer during this exchange.
				mProvider.retrieveAccessToken(mConsumer, params[0].getQueryParameter(OAuth.OAUTH_VERIFIER));
				TwitterUtils.saveCredentials(TwitterConnexionActivity.this, mConsumer.getToken(), mConsumer.getTokenSecret(),
						mProvider.getResponseParameters().getFirst(SCREEN_NAME));
				return true;
			} catch (Exception e) {
				Log.e(LOG_TAG, "OAuth - Access Token Retrieval Error", e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean connected) {
			// Every path that ends the activity sets one of the two result codes before finish().
			setResult(connected ? RESULT_CONNECTED : RESULT_NOT_CONNECTED);
			finish();
		}
	}
}
