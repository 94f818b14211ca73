/*
 * Runs an OAuth authorization-code login in a WebView and ends with RESULT_CONNECTED or
 * RESULT_NOT_CONNECTED. onCreate either handles a callback URI that launched the activity or loads
 * the authorize page, and WebViewCustomClient hands any navigation to the callback host to
 * onCallback. onCallback starts RetrieveAccessTokenTaskCanal. That task posts the code and the
 * client credentials through getStringFromPostUrl, getPostUrlContent and
 * getObjectFromHttpResponse, using the shared client from CommunicationHelper, then stores the
 * token and the user. Its onPostExecute dismisses the loading dialog, sets the result and
 * finishes.
 */
package com.galvimex.netcoinstagramlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.foxykeep.datadroid.helpers.CommunicationHelper.ApiException;
import com.foxykeep.datadroid.helpers.DataUtil;
import com.galvimex.netcoinstagramlib.bo.InstagramUser;
import com.galvimex.netcoinstagramlib.db.InstagramCacheHelper;
import com.galvimex.netcoinstagramlib.helper.InstagramPrefsHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class InstagramConnexionActivity extends Activity {

	public static final int RESULT_NOT_CONNECTED = 0;
	public static final int RESULT_CONNECTED = 1;
	
	private final String LOG_TAG = InstagramConnexionActivity.class.getSimpleName();
	private static final String INSTAGRAM_CONNEXION = "InstagramConnexion";
    private static final String UTF_8 = "UTF-8";
    private static final String PROBLEM_COMMUNICATING_WITH_API = "Problem communicating with API";

	private WebView mWebView;
	private ProgressDialog mDialog;
	
	/**
	 * Static, so an instance started by the callback intent sees the values set by the instance
	 * that loaded the page. They are assigned only on the branch that loads the authorize page.
	 */
	private static OAuthConsumer consumer;
	private static OAuthProvider provider;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.instagram_connexion_activity_title);
		
		setContentView(R.layout.layout_instagram_connexion);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setWebViewClient(new WebViewCustomClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.requestFocus(View.FOCUS_DOWN);
		// Gives the WebView focus on a press or a release if it lacks focus. Returning false
		// leaves the event to the WebView's normal handling.
		mWebView.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	switch (event.getAction()) {
		            case MotionEvent.ACTION_DOWN:
		            case MotionEvent.ACTION_UP:
		                if (!v.hasFocus()) {
		                	v.requestFocus();
		                }
		                break;
	            }
	            return false;
	        }
	    });

		final Uri uri = getIntent().getData();
		// Here the whole URI string is tested with startsWith against the callback scheme.
		// onNewIntent compares only the scheme part.
		if (uri != null && uri.toString().startsWith(InstagramUtils.getOauthCallbackScheme(this))) {
	        onCallback(uri);
	    } else {
	    	try {
	    		consumer = new CommonsHttpOAuthConsumer(getString(R.string.instagram_consumer_key),
		                getString(R.string.instagram_consumer_secret));
	    		provider = new CommonsHttpOAuthProvider(getString(R.string.instagram_request_url),
		                getString(R.string.instagram_access_url), getString(R.string.instagram_authorize_url));
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }

	    	// response_type=code asks for a code that is traded for a token later. The '+' in
	    	// scope decodes to a space, so two scopes, likes and comments, are requested.
	    	final String url = getString(R.string.instagram_authorize_url) + "?client_id=" + getString(R.string.instagram_consumer_key) + "&redirect_uri=" + getString(R.string.instagram_redirect_url) + "&response_type=code" + "&scope=likes+comments";
	    	mWebView.loadUrl(url);
	    	// onPageFinished dismisses this dialog once the page has loaded.
	    	showLoadingDialog();
	    }
	}
	
	public class WebViewCustomClient extends WebViewClient {

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	if (!TextUtils.isEmpty(url)) {
	    		Uri uri = Uri.parse(url);
	    		if (uri != null) {
	    			String host = uri.getHost();
	    			String hostCompare = Uri.parse(getString(R.string.instagram_oauth_callback)).getHost();
	    			// Only the host is compared, so any scheme or path on the callback host
	    			// matches. Returning true keeps the WebView from loading the callback URL and
	    			// sends it to onCallback instead.
	    			if (host.equals(hostCompare)) {
	    	            InstagramConnexionActivity.this.onCallback(uri);
	    	            return true;
	    	        }
	    		}
	    	}
	        
	        return false;
	    }
	    
	    @Override
	    public void onPageFinished(WebView view, String url) {
	    	if (mDialog != null && mDialog.isShowing()) {
	    		mDialog.dismiss();
	    	}
	    }
	    
	    @Override
	    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	    	//Ignore the error
	    }
	    
	}
	
	/**
	 * Handles a callback sent to an instance that is already running. finish() runs whether or not
	 * the URI matched.
	 */
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        final Uri uri = intent.getData();
        if (uri != null && uri.getScheme().equals(InstagramUtils.getOauthCallbackScheme(this))) {
            onCallback(uri);
        }
        finish();
    }
	
	private void onCallback(Uri uri) {
        // The default shared preferences go to the task together with the static consumer and
        // provider.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        new RetrieveAccessTokenTaskCanal(consumer, provider, prefs).execute(uri);
    }
	
	private void showLoadingDialog() {
        // The dialog is created only once, so after it is dismissed later calls do not show it
        // again.
        if (mDialog == null) {
        	mDialog = ProgressDialog.show(this, "", getString(R.string.progress_loading), true);
        }
    }
	
	/**
	 * Trades the authorization code for an access token off the UI thread. It returns true only
	 * when a token came back and was stored.
	 */
	public class RetrieveAccessTokenTaskCanal extends AsyncTask<Uri, Void, Boolean> {                 
		
		private static final String REDIRECT_URI = "redirect_uri";
	    private static final String CLIENT_SECRET = "client_secret";
	    private static final String CLIENT_ID = "client_id";
	    private static final String GRANT_TYPE = "grant_type";
	    private static final String AUTHORIZATION_CODE = "authorization_code";
	    private static final String ACCESS_TOKEN = "access_token";
	    private static final String USER = "user";
	    private static final String CODE = "code";
		
		private OAuthConsumer consumer;
	    private OAuthProvider provider;
	    private SharedPreferences prefs;

	    final String TAG = getClass().getName();
	    
	    public RetrieveAccessTokenTaskCanal(Context context, OAuthConsumer consumer, OAuthProvider provider,
	    		SharedPreferences prefs, String consumerKey, String consumerSecret) {
	        this.consumer = consumer;
	        this.provider = provider;
	        this.prefs = prefs;
	    }
	    
	    public RetrieveAccessTokenTaskCanal(OAuthConsumer consumer, OAuthProvider provider, SharedPreferences prefs) {
	        this.consumer = consumer;
	        this.provider = provider;
	        this.prefs = prefs;
	    }
		
	    protected Boolean doInBackground(Uri... params) {
	        // Only the first URI is used. getQueryParameter returns null when the callback has no
	        // code parameter.
	        final Uri uri = params[0];
	        final String code = uri.getQueryParameter(CODE);
	        
	        try {
				JSONObject data;
				
				String urlToBeCalled = getString(R.string.instagram_access_url);
				// In the authorization-code grant, redirect_uri must match the value sent with the
				// authorize request, so the two strings have to change together.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair(CLIENT_ID, getString(R.string.instagram_consumer_key)));
				nameValuePairs.add(new BasicNameValuePair(CLIENT_SECRET, getString(R.string.instagram_consumer_secret)));
				nameValuePairs.add(new BasicNameValuePair(GRANT_TYPE, AUTHORIZATION_CODE));
				nameValuePairs.add(new BasicNameValuePair(REDIRECT_URI, getString(R.string.instagram_oauth_callback)));
				nameValuePairs.add(new BasicNameValuePair(CODE, code));
				// A network failure surfaces as ApiException, and a body that is not a JSON object
				// makes the JSONObject constructor throw. Both land in the catch below and yield
				// false.
				String response = getStringFromPostUrl(InstagramConnexionActivity.this, urlToBeCalled, nameValuePairs);
				data = new JSONObject(response);
				
				final String token = DataUtil.manageString(data, ACCESS_TOKEN);
				// An error answer (code refused or already used) carries no token.
				if (TextUtils.isEmpty(token)) {
					return false;
				}
				// optJSONObject gives null when the answer has no user object, and that null is
				// passed to the InstagramUser constructor.
				final InstagramUser user = new InstagramUser(data.optJSONObject(USER));

				// The token is saved to preferences before the user is cached with it. An
				// exception in either step still ends in false.
				InstagramPrefsHelper.setOauthToken(InstagramConnexionActivity.this, token);
				InstagramCacheHelper.saveInstagramUser(InstagramConnexionActivity.this, user, token);

	            Log.i(TAG, "OAuth - Access Token Retrieved");
	            return true;
	        } catch (Exception e) {
	            Log.e(TAG, "OAuth - Access Token Retrieval Error", e);
	        }
	        
	        return false;
	    }
	    
	    @Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			if (mDialog != null && mDialog.isShowing()) {
	    		mDialog.dismiss();
	    	}

			setResult(result ? RESULT_CONNECTED : RESULT_NOT_CONNECTED);
			finish();
		}
	    
	    /**
	     * Same values as the outer activity's constants.
	     */
	    public static final int RESULT_CONNECTED = 1;
	    public static final int RESULT_NOT_CONNECTED = 0;
	    
	}
	
	/**
	 * Posts the fields and returns the response body as text. The HTTP status decides only whether
	 * an error is logged, not what is returned.
	 */
	public String getStringFromPostUrl(Context context, String url, List<NameValuePair> data) throws ClientProtocolException, ApiException {
		HttpResponse response = getPostUrlContent(url, data);
	    return getObjectFromHttpResponse(response, context);
	}
	
	public static String getObjectFromHttpResponse(HttpResponse response, Context context) {
		return getObjectFromHttpResponse(response, context, false);
	}
	
	/**
	 * Reads the entity as UTF-8 for every status, so a 200 and an error status differ only in the
	 * log line naming the bad code. If reading fails, the stack trace is printed and null is
	 * returned. With cleanDebug true, debug text around the JSON is stripped.
	 */
	public static String getObjectFromHttpResponse(HttpResponse response, Context context, boolean cleanDebug) {
		String toReturn = null;
	    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	    	try {
		    	toReturn = EntityUtils.toString(response.getEntity(), UTF_8);
		    	if (cleanDebug) {
		    		toReturn = cleanDebug(toReturn);
		    	}
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    } else {
	    	try {
	    		toReturn = EntityUtils.toString(response.getEntity(), UTF_8);
	    		if (cleanDebug) {
		    		toReturn = cleanDebug(toReturn);
		    	}
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	        Log.e(context.getClass().getName(), "Bad response code: " + response.getStatusLine().getStatusCode());
	    }
	    
	    return toReturn;
	}
	
	/**
	 * With "dbg{"a":1}<!-- Cached Render Time x", the first '{' is at 3 and there is no '[', so
	 * the text from 3 on is kept. Everything from the marker is then cut, leaving {"a":1}. With
	 * "x[{}]", the '[' at 1 comes first, so the result starts there.
	 */
	private static String cleanDebug(String content) {
		String toReturn = content;
		
		//remove the debug part before the JSON content
		int firstBrace = toReturn.indexOf("{");
		// The front is trimmed only when a '{' sits past position 0. A body with '[' at position
		// 0, or with no '{', keeps its front unchanged.
		if (firstBrace > 0) {
			int firstBracket = toReturn.indexOf("[");
			if (firstBracket > 0) {
				toReturn = toReturn.substring(Math.min(firstBrace, firstBracket));
			} else if (firstBracket == -1) {
				toReturn = toReturn.substring(firstBrace);
			}
		}
		
		// remove some debug typically added at the end
		int debugStart = toReturn.lastIndexOf("<!-- Cached Render Time");
		if (debugStart >= 0) {
	    	toReturn = toReturn.substring(0, debugStart);
	    }
		
		// remove some debug typically added at the end
		debugStart = toReturn.indexOf("/*<table");
		if (debugStart >= 0) {
	    	toReturn = toReturn.substring(0, debugStart);
	    }
		
		return toReturn;
	}
	
	/**
	 * Encodes the pairs as a UTF-8 form body, so code=a b becomes code=a+b. Being synchronized on
	 * the activity, posts from one instance run one at a time.
	 */
	public synchronized HttpResponse getPostUrlContent(String url, List<NameValuePair> data) throws ApiException {
		try {
			final HttpEntity entity = new UrlEncodedFormEntity(data, UTF_8);
			return getPostUrlContent(url, null, entity);
        } catch (UnsupportedEncodingException e) {
            throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
		}
	}
	
	/**
	 * Headers and entity are both optional. ClientProtocolException is an IOException, so it
	 * reaches callers wrapped in ApiException like any other I/O failure.
	 */
	public synchronized HttpResponse getPostUrlContent(String url, List<Header> headers, HttpEntity entity) throws ApiException {
		HttpClient client = CommunicationHelper.getHttpClient();
	    HttpPost request = new HttpPost(url);
	    if (headers != null) {
		    for (Header header : headers) {
		    	request.addHeader(header);
		    }
	    }

        try {
        	if (entity != null) {
        		request.setEntity(entity);
        	}
            HttpResponse toReturn = client.execute(request);
            return toReturn;
        } catch (IOException e) {
            throw new ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
        }
    }

}
