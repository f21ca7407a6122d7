/*
 * Shows a web page, whose address arrives as the url intent extra, in a full-screen WebView and
 * reports its loading lifecycle to WebViewPerformanceHandler. onCreate clears cached state,
 * enables JavaScript and DOM storage, and installs a WebViewClient that forwards page start,
 * resource arrival and each error callback to the handler. It then loads the URL. When a page
 * finishes, a script gathers browser performance data for ThanosValueCallBackImp, and the page
 * title becomes the activity title. The webView field is shared with onBackPressed, which steps
 * back through the WebView's history before leaving the activity.
 */
package com.liulishuo.russell.ui.real_name

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.thanos.webview.WebViewPerformanceHandler
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import unnamed.ThanosValueCallBackImp

class EULAContainer : AppCompatActivity() {
    /**
     * Stays null if onCreate finishes early for a missing url, which onBackPressed tolerates.
     */
    var webView: WebView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // Without a url extra, the activity finishes and returns before any WebView exists.
        val url = intent.getStringExtra("url") ?: run { finish(); return }

        val webView = WebView(this)
            .also { this.webView = it }
        setContentView(webView)

        webView.apply {
            // clearCache(true) also removes disk-cached files, so the page is fetched again rather
            // than served from an earlier visit.
            clearCache(true)
            clearHistory()
            clearFormData()
            settings.also {
                it.loadWithOverviewMode = true
                it.useWideViewPort = true
                it.domStorageEnabled = true
                it.javaScriptEnabled = true
                it.savePassword = false
            }
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    WebViewPerformanceHandler.onPageStart(url)
                    WebViewPerformanceHandler.setWebviewKernelDescription("Android WebKit WebView")
                    super.onPageStarted(
                        view,
                        url,
                        favicon
                    )
                }


                override fun onLoadResource(view: WebView?, url: String?) {
                    WebViewPerformanceHandler.onContentArriving()
                    super.onLoadResource(view, url)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    // evaluateJavascript exists only from KitKat, so older devices skip the timing
                    // report.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Collects the page's performance timings as JSON.
                        val resPerf =
                            "window.performance " +
                                "&& window.performance.timing && window.performance.getEntriesByType"
                        // The script yields a JSON array of resource entries, paint entries and
                        // the timing object only when the browser exposes all three APIs;
                        // otherwise it evaluates to nothing.
                        val javaScript = "if($resPerf){" +
                            "JSON.stringify([" +
                            "window.performance.getEntriesByType('resource'),window.performance.getEntriesByType('paint'), " +
                            "window.performance.timing" +
                            "])" +
                            "}"
                        // The callback is constructed with the finished page's url and is cast
                        // unchecked to ValueCallback<String> to receive the script result.
                        @Suppress("UNCHECKED_CAST")
                        view?.evaluateJavascript(javaScript, ThanosValueCallBackImp(url) as android.webkit.ValueCallback<String>)
                    }
                    super.onPageFinished(view, url)
                    // Runs after super, so the activity title follows the finished page's title;
                    // it becomes null if the view is null.
                    this@EULAContainer.title = view?.title
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    // Each link is loaded in this same WebView and tracked through loadUrl2;
                    // returning true tells the WebView the client already handled it, so the URL
                    // is not loaded a second time.
                    view.loadUrl(url)
                    SensorsDataAutoTrackHelper.loadUrl2(
                        view,
                        url
                    )
                    return true
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError
                ) {
                    // WebResourceError's code and description need API 23; the older overload
                    // below reports without a version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        WebViewPerformanceHandler.onPageError(
                            error.errorCode,
                            error.description.toString()
                        )
                    }
                    super.onReceivedError(view, request, error)
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse
                ) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        WebViewPerformanceHandler.onPageError(
                            errorResponse.statusCode,
                            errorResponse.reasonPhrase
                        )
                    }
                    super.onReceivedHttpError(view, request, errorResponse)
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError
                ) {
                    // This only reports the SSL failure; the default super behaviour then cancels
                    // the load.
                    WebViewPerformanceHandler.onPageError(error.primaryError, error.toString())
                    super.onReceivedSslError(view, handler, error)
                }

                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String,
                    failingUrl: String?
                ) {
                    WebViewPerformanceHandler.onPageError(errorCode, description)
                    super.onReceivedError(
                        view,
                        errorCode,
                        description,
                        failingUrl
                    )
                }
            }
        }.apply {
            // The load starts only after the client is installed, so the first page's callbacks
            // reach it.
            loadUrl(url)
        }

        // Tracks the initial URL the same way links are tracked in shouldOverrideUrlLoading.
        SensorsDataAutoTrackHelper.loadUrl2(
            webView,
            url
        )
    }

    override fun onBackPressed() {
        // A null webView counts as having no history and falls through to the default back
        // handling.
        if (webView?.canGoBack() ?: false) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
