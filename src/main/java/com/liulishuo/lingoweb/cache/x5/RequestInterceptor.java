/*
 * Lets a caller ask for a cached response to an X5 web view request; the manifest-backed
 * implementation returns null when it has nothing to serve.
 */
package com.liulishuo.lingoweb.cache.x5;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

public interface RequestInterceptor {
    WebResourceResponse interceptRequest(WebView view, WebResourceRequest request);
}
