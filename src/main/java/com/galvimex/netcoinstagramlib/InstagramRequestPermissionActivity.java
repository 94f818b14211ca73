/*
 * Shows the OAuth authorize page in a WebView with scopes chosen by the caller, and returns the
 * outcome as RESULT_OK or RESULT_CANCELED. The launching intent supplies permission ordinals and
 * whether to show a loading dialog, and onCreate builds the authorize URL from them. When the page
 * goes to the callback host, or a callback intent arrives, onCallback starts the worker
 * RetrieveAccessTokenTaskCanal with mHandler. handleMessage receives the worker's finish message,
 * sets the result on a copy of the launching intent and finishes.
 */
package com.galvimex.netcoinstagramlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvimex.netcoinstagramlib.abstracts.InstagramDataFragment;
import com.galvimex.netcoinstagramlib.workers.RetrieveAccessTokenTaskCanal;

import java.util.ArrayList;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

public class InstagramRequestPermissionActivity extends Activity implements Handler.Callback {

    public static final int RESULT_NOT_CONNECTED = 0;
    public static final int RESULT_CONNECTED = 1;

    private final String LOG_TAG = InstagramRequestPermissionActivity.class.getSimpleName();

    private WebView mWebView;
    private ProgressDialog mDialog;

    private Handler mHandler;

    /**
     * Read from SHOW_DIALOG_EXTRA with a default of true; when false, showLoadingDialog does
     * nothing.
     */
    private boolean showdialog = true;

    private static OAuthConsumer consumer;
    private static OAuthProvider provider;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.instagram_connexion_activity_title);
        mHandler = new Handler(this);
        setContentView(R.layout.layout_instagram_connexion);
        // Created up front, so mDialog stays non-null for the rest of the activity's life.
        // showLoadingDialog only configures and shows it.
        mDialog = new ProgressDialog(this);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setWebViewClient(new WebViewCustomClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.requestFocus(View.FOCUS_DOWN);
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

        Intent intent = getIntent();

        ArrayList<Integer> permissions = intent.getIntegerArrayListExtra(InstagramDataFragment.PERMISSION_EXTRA);
        showdialog = intent.getBooleanExtra(InstagramDataFragment.SHOW_DIALOG_EXTRA, true);

        StringBuilder url = new StringBuilder();
        url.append(getString(R.string.instagram_authorize_url));
        url.append("?client_id=");
        url.append(getString(R.string.instagram_consumer_key));
        url.append("&redirect_uri=");
        url.append(getString(R.string.instagram_redirect_url));
        url.append("&response_type=code");

        // Each integer is an ordinal into InstagramDataFragment.PERMISSION.values() and must be in
        // range. For [0, 2] the loop appends the string forms of values 0 and 2, each followed by
        // '+', and deleteCharAt removes the last '+'. A missing or empty list leaves out the scope
        // parameter.
        if (permissions != null && permissions.size() > 0) {
            url.append("&scope=");

            for (Integer permission : permissions) {
                url.append(InstagramDataFragment.PERMISSION.values()[permission]);
                url.append("+");
            }

            url.deleteCharAt(url.length() - 1);
        }

        showLoadingDialog();

        mWebView.loadUrl(url.toString());
        // Clears the view's background. setLayerType exists only from HONEYCOMB on, and on those
        // levels it switches the view to software rendering.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setBackgroundDrawable(null);
        mWebView.setBackgroundResource(0x00000000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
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
                    // For a URL on the callback host, the dialog is shown and onCallback runs.
                    // Returning true keeps the WebView from loading that URL.
                    if (host.equals(hostCompare)) {
                        showLoadingDialog();
                        onCallback(uri);
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //Ignore the error
        }

    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        final Uri uri = intent.getData();
        // Handles a callback that reaches a running instance, as the WebView path does. finish()
        // runs either way.
        if (uri != null && uri.getScheme().equals(InstagramUtils.getOauthCallbackScheme(this))) {
            onCallback(uri);
        }
        finish();
    }

    /**
     * Dismisses any showing dialog, then starts the worker. The worker posts its result to
     * mHandler, which was created in onCreate and calls handleMessage on that thread.
     */
    private void onCallback(Uri uri) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        new RetrieveAccessTokenTaskCanal(this, mHandler).execute(uri);
    }

    private void showLoadingDialog() {
        if (showdialog && mDialog != null) {
            // Any exception while setting up or showing the dialog is logged as a warning and
            // ignored.
            try {
                mDialog.setTitle("");
                mDialog.setMessage(getString(R.string.progress_loading));
                mDialog.setIndeterminate(true);
                mDialog.show();
            } catch (Exception e) {
                Log.w("InstagramRequestPermissionActivity", "error showLoadingDialog : " + e);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Only the worker's finish message is acted on; other messages fall through.
        if (msg.what == RetrieveAccessTokenTaskCanal.WHAT_RETRIEVE_ACCESS_TOKEN_FINISH) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            // The result carries a copy of the launching intent, so the caller gets back the
            // extras it sent.
            Intent intent = new Intent(getIntent());
            // A failed token exchange comes back as cancelled, so the worker is not run.
            setResult(msg.arg1 == RetrieveAccessTokenTaskCanal.RESULT_CONNECTED ? RESULT_OK : RESULT_CANCELED, intent);
            finish();
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

}
