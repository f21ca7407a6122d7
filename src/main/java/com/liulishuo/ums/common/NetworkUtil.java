/*
 * Sends the UMS HTTP requests. getJson, post and resend all go through one private request
 * routine. That routine opens a connection with 15-second connect and read timeouts and sets the
 * agent's user agent. It writes a UTF-8 JSON body when one is given and folds the reply into an
 * HttpResult. getJson then parses the body of a status-0 result into a JSONObject. Any exception
 * inside request is logged and becomes status -1 with an empty body, so callers check the status
 * rather than catch.
 */
package com.liulishuo.ums.common;

import android.util.Log;

import com.liulishuo.ums.UmsAgent;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetworkUtil {

    private static final String TAG = "UMS.NetworkUtil";
    private static final int TIMEOUT_MS = 15000;

    /**
     * The JSON object answered by a GET, or null on failure or a non-2xx answer.
     */
    public static JSONObject getJson(String url) {
        HttpResult result = request("GET", url, null);
        try {
            // A 2xx answer whose body is not a JSON object throws in the constructor and also ends
            // in null.
            return result.getStatus() == 0 ? new JSONObject(result.getBody()) : null;
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            return null;
        }
    }

    /**
     * Posts a JSON batch.
     */
    public static HttpResult post(String url, String data) {
        return request("POST", url, data);
    }

    /**
     * Reports a failed upload: the payload is the terminal URL with its query.
     */
    public static HttpResult resend(String url) {
        return request("GET", url, null);
    }

    private static HttpResult request(String method, String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestProperty("User-Agent", UmsAgent.userAgent);
            // A null body, as getJson and resend pass, sends no payload and leaves output off;
            // post with null data behaves the same.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            // A non-2xx answer's body comes from the error stream, which can be null; for example,
            // a 404 with no body yields status 404 and an empty string.
            InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
            return new HttpResult(ok ? 0 : code, in == null ? "" : readAll(in));
        } catch (Exception e) {
            Log.e(TAG, method + " " + url + " failed: " + e);
            return new HttpResult(-1, "");
        } finally {
            // disconnect is called on every path, failures included.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
