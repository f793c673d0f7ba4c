/*
 * Sends HttpURLConnection requests with fixed timeouts and an optional UTF-8 JSON body. The static
 * calls each build a one-off instance, read the whole body as UTF-8 text, and always close it in
 * finally. A caller that holds an instance calls open, then reads getResponseStream, then must
 * call closeResponseStream. open also calls closeResponseStream first, so reusing an instance
 * drops its earlier connection.
 */
package com.nd.android.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Plain HTTP calls. The static ones put the response text into sb and return the HTTP status;
 * an instance keeps the response body open for getResponseStream().
 */
public class HttpUtil {
    private HttpURLConnection conn;
    private InputStream stream;

    public static int httpGet(String url, StringBuffer sb) throws IOException {
        return request("GET", url, null, sb);
    }

    public static int httpPost(String url, JSONObject json, StringBuffer sb) throws IOException {
        return request("POST", url, json, sb);
    }

    public static int httpPut(String url, JSONObject json, StringBuffer sb) throws IOException {
        return request("PUT", url, json, sb);
    }

    private static int request(String method, String url, JSONObject json, StringBuffer sb) throws IOException {
        HttpUtil http = new HttpUtil();
        try {
            int code = http.open(method, url, json);
            // sb is cleared only after open returns, so an IOException from the request leaves the
            // caller's buffer as it was.
            sb.delete(0, sb.length());
            sb.append(new String(readAll(http.stream), "UTF-8"));
            return code;
        } finally {
            http.closeResponseStream();
        }
    }

    /** Sends the request (json, if any, as the body) and returns the HTTP status. */
    public int open(String method, String url, JSONObject json) throws IOException {
        closeResponseStream();
        conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod(method);
        if (json != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(json.toString().getBytes("UTF-8"));
            out.close();
        }
        int code = conn.getResponseCode();
        // Statuses of 400 and above deliver their body through the error stream, so a 404's
        // message text is still read.
        stream = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        // getErrorStream can return null when there is no body, and an empty stream lets readAll
        // and callers skip null checks.
        if (stream == null) {
            stream = new ByteArrayInputStream(new byte[0]);
        }
        return code;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies 4096-byte chunks until read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public InputStream getResponseStream() {
        return stream;
    }

    public void closeResponseStream() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The fields are nulled even when close throws, so a later call does nothing.
        stream = null;
        if (conn != null) {
            conn.disconnect();
            conn = null;
        }
    }
}
