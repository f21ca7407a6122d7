/*
 * Answers the web view's GET requests from files saved by DownloadManifestService, when the
 * current manifest lists the URL. A hit reads the stored headers file for the content type and
 * checks the content file against the resource's MD5 when one is given. It then streams the file
 * with the saved headers; any miss returns null. The outcome of each GET is recorded per URL so
 * callers can read or clear it.
 */
package com.liulishuo.lingoweb.cache.x5;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.liulishuo.lingoweb.LingoWebLogger;
import com.liulishuo.lingoweb.cache.Manifest;
import com.liulishuo.lingoweb.cache.ManifestManager;
import com.liulishuo.lingoweb.utils.Util;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

public class ManifestRequestInterceptor implements RequestInterceptor {

    /**
     * Maps a URL to 1 if its last GET was served from cache and to 0 otherwise. A repeat request
     * overwrites the entry, so the value is not a running total.
     */
    private Map<String, Integer> loadCounts;

    public ManifestRequestInterceptor() {
        loadCounts = new HashMap<>();
    }

    @Override
    public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        LingoWebLogger.d("x5 try to interceptRequest " + url);
        WebResourceResponse response = null;
        Manifest manifest = ManifestManager.getInstance().getManifest();
        // Non-GET requests are never served from cache and are not recorded.
        if ("GET".equals(request.getMethod())) {
            try {
                if (null != manifest && manifest.contains(url)) {
                    response = loadAssets(manifest.getResource(url), manifest.getVersion());
                    if (null != response) {
                        LingoWebLogger.d(String.format("load %s assets success", url));
                    }
                }
            } finally {
                // Recorded in finally, so a URL is still noted as 0 if loading throws.
                loadCounts.put(request.getUrl().toString(), null == response ? 0 : 1);
            }
        }
        return response;
    }

    private WebResourceResponse loadAssets(@NonNull Manifest.Resource resource, @NonNull String version) {
        WebResourceResponse response = null;
        try {
            String item = resource.getName();
            String cacheDir = ManifestManager.getInstance().getCacheDir();
            File dir = new File(cacheDir, version);
            // Same layout as the downloader: for app.js in version v3, cacheDir/v3/app.js.0 holds
            // the headers and app.js.1 the body.
            File headersFile = new File(dir.getAbsolutePath(), String.format("%s.0", item));
            File contentFile = new File(dir.getAbsolutePath(), String.format("%s.1", item));
            // Rejects names or versions that resolve outside the cache, the same check the
            // downloader applies.
            if (!isWithin(new File(cacheDir, "."), dir)
                    || !isWithin(dir, headersFile)
                    || !isWithin(dir, contentFile)) {
                return null;
            }
            // A missing headers file gives empty headers, so Content-Type is null and the request
            // falls through to the network.
            Headers headers = parseHeaders(headersFile);
            String contentType = headers.get("Content-Type");
            String mimeType = extractMimeType(contentType);
            String encoding = extractCharset(contentType);

            // 数据异常，直接跳过
            if (null == mimeType) return null;

            if (contentFile.exists()) {
                // An empty MD5 skips verification. A mismatch, such as a partly replaced file,
                // returns null.
                if (TextUtils.isEmpty(resource.getMd5()) || resource.getMd5().equals(Util.md5File(contentFile))) {
                    response = new WebResourceResponse(mimeType, encoding, new FileInputStream(contentFile));

                    Map<String, String> headerMaps = new HashMap<>();
                    // Headers.get returns the last value for a name, so repeated headers collapse
                    // to one entry.
                    for (String key : headers.names()) {
                        headerMaps.put(key, headers.get(key));
                    }
                    response.setResponseHeaders(headerMaps);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return response;
    }

    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            if (filePath.equals(basePath)) return true;
            if (!basePath.endsWith(File.separator)) basePath += File.separator;
            return filePath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    public Map<String, Integer> getLoadCounts() {
        // Returns a copy, so callers cannot change the recorded map.
        return new HashMap<>(loadCounts);
    }

    public void clearLoadCounts() {
        loadCounts.clear();
    }

    /**
     * Reads the name: value lines stored by DownloadManifestService. Any IOException, including a
     * missing file, keeps the headers read so far.
     */
    private Headers parseHeaders(File file) {
        FileInputStream fileInputStream = null;
        Headers.Builder builder = new Headers.Builder();
        try {
            fileInputStream = new FileInputStream(file);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fileInputStream) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return builder.build();
    }

    private String extractMimeType(String contentType) {
        // "text/html; charset=utf-8" gives "text/html".
        return (null == contentType) ? null : contentType.split(";")[0];
    }

    private String extractCharset(String contentType) {
        if (null == contentType) return null;
        String[] result = contentType.split(";");
        // Only the segment after the first ';' is read: " charset=utf-8" gives "utf-8", and
        // "text/html" alone gives null.
        if (result.length > 1 && result[1].contains("=")) {
            return result[1].substring(result[1].indexOf("=") + 1);
        }
        return null;
    }
}
