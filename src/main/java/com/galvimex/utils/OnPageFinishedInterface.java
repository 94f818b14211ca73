package com.galvimex.utils;

import android.webkit.WebView;

/**
 * Told by a web view set up with Utils.initWebView when a page has finished loading.
 */
public interface OnPageFinishedInterface {

    void onPageFinished(WebView view, String url);
}
