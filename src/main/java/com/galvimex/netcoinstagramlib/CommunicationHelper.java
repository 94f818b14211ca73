/*
 * Builds one process-wide HTTP client and the user agent it sends. Creating an instance stores the
 * user agent in a static field and, on old platforms, turns off keep-alive. getHttpClient builds a
 * DefaultHttpClient on its first call and returns that same client afterwards. The user agent is
 * read only when the client is built, so the constructor must run before that first call for the
 * header to be set.
 */
package com.galvimex.netcoinstagramlib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class CommunicationHelper {
    /**
     * Its three %s slots are filled in order by the OS release, the app label and the version
     * name.
     */
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android %s; %s/%s)";

    /**
     * Limit in milliseconds for getting a pooled connection from the connection manager.
     */
    private static final int CONNECTION_TIMEOUT = 30000; // 30 sec
    private static final int MAX_CONNECTIONS = 200;
    private static final int MAX_CONNECTIONS_PER_ROUTE = 20;

    public static final String HTTP = "http";
    public static final String HTTPS = "https";

    private static DefaultHttpClient httpClient = null;
    private static String mUserAgent = null;

    public CommunicationHelper(Context context) {
        disableConnectionReuseIfNecessary();
        mUserAgent = getUserAgent(context);
    }

    /**
     * Reads the app label and versionName through the package manager. For release R, label L and
     * version V the result is "Mozilla/5.0 (Linux; Android R; L/V)". Any exception yields null.
     */
    public static String getUserAgent(Context context) {
        String toReturn = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            String versionName = packageInfo.versionName;

            CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);

            toReturn = String.format(USER_AGENT, Build.VERSION.RELEASE, applicationLabel, versionName);
        } catch (Exception e) {
        }
        return toReturn;
    }

    private void disableConnectionReuseIfNecessary() {
        // Below FROYO this system property turns off HTTP keep-alive for the whole process.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    public static DefaultHttpClient getHttpClient() {
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();

            ConnManagerParams.setTimeout(params, CONNECTION_TIMEOUT);
            // Allows up to 20 pooled connections per route and 200 in total. A request that cannot
            // get one within the 30 s timeout fails with a pool timeout.
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(MAX_CONNECTIONS_PER_ROUTE));
            ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setUserAgent(params, mUserAgent);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme(HTTP, PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme(HTTPS, SSLSocketFactory.getSocketFactory(), 443));

            // The thread-safe manager lets several threads share the one client.
            ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            // Request bodies go out with the headers, without waiting for a 100 Continue reply.
            HttpProtocolParams.setUseExpectContinue(params, false);

            httpClient = new DefaultHttpClient(manager, params);
        }

        return httpClient;
    }
}
