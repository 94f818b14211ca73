package com.galvimex.utils;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Calendar;
import java.util.Date;

/**
 * Date, share and web view helpers. The "MM/dd/yyyy HH:mm:ss" parsing is the app's own
 * (com.galvimex.andbotafogo.helpers.Utils): toLong and toDate hand over to it; formatDate hands over
 * to com.galvimex.andbotafogo.helpers.DateUtils.
 */
public final class Utils {

    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=%s";

    private Utils() {
    }

    /**
     * Parses in the device zone; unparsable text gives 0.
     */
    public static long toLong(final String date) {
        return com.galvimex.andbotafogo.helpers.Utils.toLong(date);
    }

    /**
     * Parses in the device zone; unparsable text gives null.
     */
    public static Date toDate(final String date) {
        return com.galvimex.andbotafogo.helpers.Utils.toDate(date);
    }

    /**
     * Writes the time in milliseconds with the pattern, in the device zone: "kk" gives the hour.
     */
    public static String formatDate(final String pattern, final long time) {
        return com.galvimex.andbotafogo.helpers.DateUtils.formatDateWithDefaultLocale(pattern, time);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * A plain-text send intent, without a chooser, so callers can aim it at one package.
     */
    public static Intent getShareIntent(final String text, final String subject) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * The send intent of getShareIntent(text, subject) inside a chooser titled chooserTitle.
     */
    public static Intent getShareIntent(final String text, final String subject, final String chooserTitle) {
        return Intent.createChooser(getShareIntent(text, subject), chooserTitle);
    }

    /**
     * The app's page on the Play Store.
     */
    public static String getUrlPlayStore(final Context context) {
        return String.format(PLAY_STORE_URL, context.getPackageName());
    }

    /**
     * Sets up a web view for a page preview: JavaScript as asked, links kept inside the view, and
     * onPageFinished told when each page has loaded.
     */
    public static void initWebView(final WebView webView, final boolean javaScriptEnabled,
            final OnPageFinishedInterface onPageFinished) {
        webView.getSettings().setJavaScriptEnabled(javaScriptEnabled);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageFinished.onPageFinished(view, url);
            }
        });
    }
}
