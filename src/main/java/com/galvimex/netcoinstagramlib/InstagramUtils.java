package com.galvimex.netcoinstagramlib;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.galvimex.netcoinstagramlib.bo.InstagramUser;
import com.galvimex.netcoinstagramlib.db.InstagramCacheHelper;
import com.galvimex.netcoinstagramlib.helper.InstagramPrefsHelper;

import java.util.ArrayList;
import java.util.List;

import oauth.signpost.OAuthConsumer;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * The signed-in state (the token InstagramPrefsHelper stores, the user InstagramCacheHelper keeps)
 * and the signed requests of the workers.
 */
public class InstagramUtils {

	private static final String UTF_8 = "UTF-8";

	/**
	 * Signed in means a non-empty token is stored.
	 */
	public static boolean isAuthenticated(Context context) {
		return !TextUtils.isEmpty(InstagramPrefsHelper.getOauthToken(context));
	}

	/**
	 * The user name of the signed-in user, or null when none is kept.
	 */
	public static String getScreenName(Context context) {
		final ArrayList<InstagramUser> users = InstagramCacheHelper.getInstagramUsers(context);
		return users.isEmpty() ? null : users.get(0).username;
	}

	/**
	 * The scheme of the sign-in callback URL, e.g. "http" for http://host/path.
	 */
	public static String getOauthCallbackScheme(Context context) {
		return Uri.parse(context.getString(R.string.instagram_oauth_callback)).getScheme();
	}

	/**
	 * The body of the response as text, whatever its status.
	 */
	public static String getObjectFromHttpResponse(HttpResponse response, Context context) {
		return InstagramConnexionActivity.getObjectFromHttpResponse(response, context);
	}

	/**
	 * GETs the URL, signed by the consumer. Failures are thrown as RuntimeException.
	 */
	public static HttpResponse getUrlContentAndSign(OAuthConsumer consumer, String url) {
		return execute(consumer, new HttpGet(url));
	}

	/**
	 * POSTs the pairs as a form (UTF-8), signed by the consumer. Failures are thrown as
	 * RuntimeException.
	 */
	public static HttpResponse postUrlContentAndSign(OAuthConsumer consumer, String url, List<NameValuePair> pairs) {
		final HttpPost post = new HttpPost(url);
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs, UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return execute(consumer, post);
	}

	private static HttpResponse execute(OAuthConsumer consumer, HttpUriRequest request) {
		try {
			consumer.sign(request);
			return CommunicationHelper.getHttpClient().execute(request);
		} catch (Exception e) {
			throw new IllegalStateException("Problem communicating with API", e);
		}
	}
}
