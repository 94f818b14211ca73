package com.galvimex.twitternetcolib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.galvimex.andbotafogo.R;

import java.util.ArrayList;
import java.util.List;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * The signed-in Twitter account (OAuth token, secret and screen name in the default preferences)
 * and the OAuth 1.0a signing of API requests.
 */
public class TwitterUtils {

	public static final String OAUTH_TOKEN = "oauth_token";
	public static final String OAUTH_TOKEN_SECRET = "oauth_token_secret";
	public static final String SCREEN_NAME = "twitter_screen_name";

	private static final String UTF_8 = "UTF-8";
	private static final String AUTHORIZATION = "Authorization";

	public static boolean isAuthenticated(Context context) {
		return isAuthenticated(PreferenceManager.getDefaultSharedPreferences(context));
	}

	/**
	 * Both the token and its secret must be stored.
	 */
	public static boolean isAuthenticated(SharedPreferences prefs) {
		return !TextUtils.isEmpty(prefs.getString(OAUTH_TOKEN, null))
				&& !TextUtils.isEmpty(prefs.getString(OAUTH_TOKEN_SECRET, null));
	}

	/**
	 * Null until a user signed in.
	 */
	public static String getScreenName(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(SCREEN_NAME, null);
	}

	public static void saveCredentials(Context context, String token, String tokenSecret, String screenName) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(OAUTH_TOKEN, token)
				.putString(OAUTH_TOKEN_SECRET, tokenSecret)
				.putString(SCREEN_NAME, screenName)
				.commit();
	}

	public static OAuthConsumer getConsumer(Context context) {
		return new CommonsHttpOAuthConsumer(context.getString(R.string.twitter_consumer_key),
				context.getString(R.string.twitter_consumer_secret));
	}

	/**
	 * The Authorization header of a request to url with these parameters (in the query for GET, in
	 * the form body for POST). The user's token is added when one is stored; otherwise the request
	 * is signed with the consumer key alone.
	 */
	public static List<Header> sign(Context context, String url, CommunicationHelper.REQUEST_TYPE type,
			List<NameValuePair> params) throws Exception {
		final OAuthConsumer consumer = getConsumer(context);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (isAuthenticated(prefs)) {
			consumer.setTokenWithSecret(prefs.getString(OAUTH_TOKEN, null), prefs.getString(OAUTH_TOKEN_SECRET, null));
		}
		final HttpRequestBase request;
		if (type == CommunicationHelper.REQUEST_TYPE.POST) {
			final HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, UTF_8));
			request = post;
		} else {
			request = new HttpGet(params.isEmpty() ? url : url + "?" + URLEncodedUtils.format(params, UTF_8));
		}
		consumer.sign(request);
		final List<Header> headers = new ArrayList<Header>();
		headers.add(request.getFirstHeader(AUTHORIZATION));
		return headers;
	}
}
