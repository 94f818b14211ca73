// Stands in for com.foxykeep.datadroid.helpers.CommunicationHelper of the datadroid library, which
// can't be had: HTTP GET/POST with form fields and headers over java.net.
package com.foxykeep.datadroid.helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public final class CommunicationHelper {

    private static final String UTF_8 = "UTF-8";
    private static final int TIMEOUT = 30000; // 30 sec

    public enum REQUEST_TYPE {
        GET, POST
    }

    /**
     * Thrown when the server can't be reached or answers with a status outside 2xx.
     */
    public static class ApiException extends Exception {

        public ApiException(String message) {
            super(message);
        }

        public ApiException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private CommunicationHelper() {
    }

    /**
     * Sends the request and returns the response body. GET puts the params in the query string,
     * POST sends them as a url-encoded form.
     */
    public static String getContent(String url, REQUEST_TYPE type, List<Header> headers, List<NameValuePair> params) throws ApiException {
        HttpURLConnection connection = null;
        try {
            String form = params != null ? URLEncodedUtils.format(params, UTF_8) : "";
            String target = url;
            if (type == REQUEST_TYPE.GET && form.length() > 0) {
                target += (url.indexOf('?') < 0 ? "?" : "&") + form;
            }
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (headers != null) {
                for (Header header : headers) {
                    connection.addRequestProperty(header.getName(), header.getValue());
                }
            }
            if (type == REQUEST_TYPE.POST) {
                byte[] body = form.getBytes(UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new ApiException("HTTP " + status + " from " + url);
            }
            return read(connection.getInputStream());
        } catch (IOException e) {
            throw new ApiException("Problem communicating with " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString(UTF_8);
        } finally {
            in.close();
        }
    }
}
