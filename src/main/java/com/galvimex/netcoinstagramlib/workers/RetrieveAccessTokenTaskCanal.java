/*
 * Runs the OAuth code-for-token exchange off the main thread. doInBackground pulls the code from
 * the redirect Uri, POSTs it with the app credentials as a form, reads the token and user from the
 * JSON answer and saves them. onPostExecute then reports the outcome through the Handler. The HTTP
 * helpers below build the POST, run it on a shared client and turn the response into text. Both
 * getPostUrlContent overloads lock on the task instance, and the list-based one delegates to the
 * header-and-entity one.
 */
package com.galvimex.netcoinstagramlib.workers;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.foxykeep.datadroid.helpers.CommunicationHelper;
import com.foxykeep.datadroid.helpers.DataUtil;
import com.galvimex.netcoinstagramlib.R;
import com.galvimex.netcoinstagramlib.bo.InstagramUser;
import com.galvimex.netcoinstagramlib.db.InstagramCacheHelper;
import com.galvimex.netcoinstagramlib.helper.InstagramPrefsHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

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

/**
 * Exchanges the OAuth authorization code for an Instagram access token and stores it with the user.
 * The finish message carries RESULT_CONNECTED or RESULT_NOT_CONNECTED in arg1.
 */
public class RetrieveAccessTokenTaskCanal extends AsyncTask<Uri, Void, Boolean> {

    private static final String ACCESS_TOKEN = "access_token";
    private static final String CLIENT_ID = "client_id";
    private static final String CLIENT_SECRET = "client_secret";
    private static final String GRANT_TYPE = "grant_type";
    private static final String REDIRECT_URI = "redirect_uri";
    private static final String AUTHORIZATION_CODE = "authorization_code";
    private static final String USER = "user";
    private static final String PROBLEM_COMMUNICATING_WITH_API = "Problem communicating with API";
    private static final String UTF_8 = "UTF-8";
    private static final String CODE = "code";
    /**
     * Message what code sent when the exchange ends; receivers match on it before reading arg1.
     */
    public static final int WHAT_RETRIEVE_ACCESS_TOKEN_FINISH = 2;
    public static final int RESULT_CONNECTED = 1;
    public static final int RESULT_NOT_CONNECTED = 0;

    private Handler handler;

    private Context context;

    final String TAG = getClass().getName();

    public RetrieveAccessTokenTaskCanal(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(Uri... params) {
        // Only the first Uri is read, and its code query parameter is the one-time value being
        // exchanged.
        final Uri uri = params[0];
        final String code = uri.getQueryParameter(CODE);
        try {
            String urlToBeCalled = context.getString(R.string.instagram_access_url);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(CLIENT_ID, context.getString(R.string.instagram_consumer_key)));
            nameValuePairs.add(new BasicNameValuePair(CLIENT_SECRET, context.getString(R.string.instagram_consumer_secret)));
            nameValuePairs.add(new BasicNameValuePair(GRANT_TYPE, AUTHORIZATION_CODE));
            nameValuePairs.add(new BasicNameValuePair(REDIRECT_URI, context.getString(R.string.instagram_oauth_callback)));
            nameValuePairs.add(new BasicNameValuePair(CODE, code));

            // This path uses the variant without JSON clean-up, so cleanDebug is not applied
            // before parsing.
            String json = getStringFromPostUrl(context, urlToBeCalled, nameValuePairs);
            JSONObject data = new JSONObject(json);
            String accessToken = DataUtil.manageString(data, ACCESS_TOKEN);
            // An error answer (code refused or already used) carries no token.
            if (TextUtils.isEmpty(accessToken)) {
                return false;
            }
            // The token is stored in preferences and then with the user in the cache; both writes
            // happen only after a non-empty token was found.
            InstagramUser user = new InstagramUser(data.optJSONObject(USER));
            InstagramPrefsHelper.setOauthToken(context, accessToken);
            InstagramCacheHelper.saveInstagramUser(context, user, accessToken);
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
        if (handler != null) {
            handler.obtainMessage(WHAT_RETRIEVE_ACCESS_TOKEN_FINISH, result ? RESULT_CONNECTED : RESULT_NOT_CONNECTED, 0).sendToTarget();
        }
    }

    public String getStringFromPostUrl(final Context context, final String url, final List<NameValuePair> nameValuePairs) throws ClientProtocolException, CommunicationHelper.ApiException {
        return getObjectFromHttpResponse(getPostUrlContent(url, nameValuePairs), context);
    }

    /**
     * Shortcut that skips the debug clean-up.
     */
    public static String getObjectFromHttpResponse(HttpResponse httpResponse, Context context) {
        return getObjectFromHttpResponse(httpResponse, context, false);
    }

    /**
     * The body is read as UTF-8 whatever the status, so error answers still reach the caller; a
     * non-200 status is only logged in addition. If reading or cleaning throws, the error is
     * printed and null is returned.
     */
    public static String getObjectFromHttpResponse(HttpResponse httpResponse, Context context, boolean isJson) {
        String result = null;
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            try {
                result = EntityUtils.toString(httpResponse.getEntity(), UTF_8);
                if (isJson) {
                    result = cleanDebug(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                result = EntityUtils.toString(httpResponse.getEntity(), UTF_8);
                if (isJson) {
                    result = cleanDebug(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(context.getClass().getName(), "Bad response code: " + httpResponse.getStatusLine().getStatusCode());
        }
        return result;
    }

    private static String cleanDebug(String content) {
        int pos = content.indexOf("{");
        if (pos > 0) {
            int pos2 = content.indexOf("[");
            if (pos2 > 0) {
                content = content.substring(Math.min(pos, pos2));
            } else if (pos2 == -1) {
                content = content.substring(pos);
            }
        }
        pos = content.lastIndexOf("<!-- Cached Render Time"); // cached content DEBUG banner, need to remove that to allow json parsing
        if (pos >= 0) {
            content = content.substring(0, pos);
        }
        pos = content.indexOf("/*<table");

        if (pos >= 0) {
            content = content.substring(0, pos);
        }
        return content;
    }

    /**
     * Form-encodes the pairs as UTF-8, and an unsupported-encoding error is rethrown as
     * ApiException.
     */
    public synchronized HttpResponse getPostUrlContent(final String url, final List<NameValuePair> nameValuePairs) throws CommunicationHelper.ApiException {
        try {
            return getPostUrlContent(url, null, new UrlEncodedFormEntity(nameValuePairs, UTF_8));
        } catch (UnsupportedEncodingException e) {
            throw new CommunicationHelper.ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
        }
    }

    /**
     * Posts to a given URL using the headers and entity.
     *
     * @param url requested url
     * @param headers list of {@link Header}
     * @param entity entity to post
     * @return {@link HttpResponse} corresponding to the request.
     * @throws CommunicationHelper.ApiException if error occurred during treatment.
     */
    public synchronized HttpResponse getPostUrlContent(final String url, final List<Header> headers, HttpEntity entity) throws CommunicationHelper.ApiException {

        // The client comes from the library's own CommunicationHelper, not the datadroid one whose
        // ApiException is thrown here.
        final HttpClient client = com.galvimex.netcoinstagramlib.CommunicationHelper.getHttpClient();
        final HttpPost postRequest = new HttpPost(url);

        if (headers != null) {
            for (final Header header : headers) {
                postRequest.addHeader(header);
            }
        }

        try {
            if (entity != null) {
                postRequest.setEntity(entity);
            }
            // Network failures surface as ApiException; HTTP error statuses do not throw and come
            // back in the response.
            return client.execute(postRequest);
        } catch (final IOException e) {
            throw new CommunicationHelper.ApiException(PROBLEM_COMMUNICATING_WITH_API, e);
        }
    }
}
