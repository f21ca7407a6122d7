/*
 * Serves WebView GET requests from files downloaded for the current manifest. For a URL the
 * manifest knows, it reads stored headers from "<name>.0" and the body from "<name>.1" under
 * cacheDir/<version>. It verifies the body's md5 and wraps it in a WebResourceResponse. Returning
 * null lets the WebView load the URL normally. Each GET URL is recorded as 1 when served and 0
 * when not, and callers can take a snapshot of these results or clear them.
 */
package com.liulishuo.lingoweb.cache;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.liulishuo.lingoweb.LingoWebLogger;
import com.liulishuo.lingoweb.cache.Manifest.Resource;
import com.liulishuo.lingoweb.utils.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

public class ManifestRequestInterceptor implements RequestInterceptor {
    private Map<String, Integer> interceptResults = new HashMap<>();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        LingoWebLogger.d("try to interceptRequest " + url);

        Manifest manifest = ManifestManager.getInstance().getManifest();
        String method = request.getMethod();
        // Only GET requests are considered; other methods are neither served nor recorded.
        if ("GET".equals(method)) {
            WebResourceResponse response = null;
            try {
                // `contains` and `getResource` each run the full lookup, so a regex-matched URL is
                // matched twice.
                if (manifest != null && manifest.contains(url) && (response = loadAsset(manifest.getResource(url),  manifest.getVersion())) != null) {
                    LingoWebLogger.d(String.format("load %s assets success", url));
                    return response;
                }
            } finally {
                // record whether this url was served from local cache
                if (response == null) {
                    // The finally block runs on the return path too, so every GET is recorded. A
                    // later request for the same URL overwrites the earlier result.
                    interceptResults.put(request.getUrl().toString(), 0);
                } else {
                    interceptResults.put(request.getUrl().toString(), 1);
                }
            }
        }

        return null;
    }

    /**
     * Returns null unless a Content-Type header was stored, the body file exists and its md5 check
     * passes.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private WebResourceResponse loadAsset(@NonNull Resource resource, @NonNull String version) {
        try {
            // read cached response headers
            String fileName = resource.getName();
            File versionDir = new File(ManifestManager.getInstance().getCacheDir(), version);
            String versionDirPath = versionDir.getAbsolutePath();
            File logFile = new File(versionDirPath, String.format("%s.0", fileName));
            Headers headers = parseHeaders(logFile);
            Map<String, String> responseHeaders = null;
            String mimeType = null;
            // A missing or unreadable header file yields empty headers. Content-Type and mimeType
            // are then null, so nothing is served.
            String contentType = headers.get("Content-Type");
            mimeType = getMimeType(contentType);
            String charset = getCharset(contentType);

            if (mimeType != null) {
                File assetFile = new File(versionDirPath, String.format("%s.1", fileName));
                if (!assetFile.exists()) {
                    return null;
                }
                String md5 = resource.getMd5();
                // An empty or absent md5 skips verification; otherwise the whole body file is
                // hashed again on every request.
                if (TextUtils.isEmpty(md5) || md5.equals(Util.md5File(assetFile))) {
                    InputStream is = new FileInputStream(assetFile);
                    WebResourceResponse response = new WebResourceResponse(mimeType, charset, is);
                    responseHeaders = new HashMap<>();
                    // okhttp's `Headers.get` returns the last value, so a header stored several
                    // times keeps only its last value here.
                    for (String key : headers.names()) {
                        responseHeaders.put(key, headers.get(key));
                    }
                    response.setResponseHeaders(responseHeaders);

                    return response;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Map<String, Integer> getInterceptResults() {
        // Returns a copy, so later requests do not change a snapshot the caller already holds.
        return new HashMap<>(interceptResults);
    }

    public void clearInterceptResults() {
        interceptResults.clear();
    }

    // ------ private methods ----- //
    private Headers parseHeaders(File logFile) {
        // Each line goes through `Headers.Builder.add`, which expects "name: value". On an
        // IOException the error is printed and the headers read so far are returned.
        FileInputStream is = null;
        Headers.Builder builder = new Headers.Builder();
        try {
            is = new FileInputStream(logFile);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = br.readLine()) != null) {
                builder.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.build();
    }

    private String getMimeType(String contentType) {
        // Keeps the text before the first ';'; for example, "text/html; charset=utf-8" gives
        // "text/html".
        return contentType == null ? null : contentType.split(";")[0];
    }

    private String getCharset(String contentType) {
        // Only the second ';' segment is used, taking everything after its first '='. For example,
        // "text/html; charset=utf-8" gives "utf-8", while "text/html" gives null.
        String[] components = contentType == null ? null : contentType.split(";");
        if (components == null || components.length <= 1) {
            return null;
        }

        String charsetStr = components[1];
        return charsetStr.contains("=") ? charsetStr.substring(charsetStr.indexOf("=") + 1) : null;
    }
}
