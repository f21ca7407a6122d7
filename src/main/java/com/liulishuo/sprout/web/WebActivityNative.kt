/*
 * Hosts a web page in a WebView and ties it to the rest of the app. onCreate configures the
 * WebView, attaches the JsBridge, adds app version and channel values to the configured URL,
 * installs a WebViewClient, loads the page and wires the toolbar back button. The client reports
 * page starts, resource arrival and errors to WebViewPerformanceHandler. A failed load of any URL
 * without "cdn" in it shows the refresh control and, unless noDataEnabled was cleared, the no-data
 * view. Activity start, resume and pause are forwarded to webLifecycle, and the WebView is paused,
 * resumed and destroyed with the activity.
 */
package com.liulishuo.sprout.web

import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.liulishuo.lingoweb.JsBridge
import com.liulishuo.lingoweb.utils.WebUtil
import com.liulishuo.sprout.R
import com.liulishuo.sprout.utils.Config
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.UserAgentUtil
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.liulishuo.thanos.webview.WebViewPerformanceHandler
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import unnamed.ThanosValueCallBackImp

class WebActivityNative : BaseWebActivity() {

    /*
     * 加载出错时是否显示“提示语”（默认是显示的），hideNoDataView 后不再显示
     */
    var noDataEnabled = true

    // The page's own listeners, registered through the bridge as "on.active", "on.suspend" and
    // "on.close"; onBackPressed is true when the page took the back press.
    private val webLifecycle = object {
        fun onStart() = Unit
        fun onResume() = handler.handleBackEvent()
        fun onPause() = handler.handleCloseEvent()
        fun onBackPressed() = handler.handleMenuEvent()
    }

    override fun getLayoutId() = R.layout.activity_native_web

    /**
     * The hardware back key runs the toolbar back button's click listener, so both follow the same
     * rules; the key is consumed even when back_view is not found.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            findViewById<ImageView>(R.id.back_view)?.performClick()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun loadUrl(url: String) {
        findViewById<WebView>(R.id.native_webview).apply {
            loadUrl(url)
            SensorsDataAutoTrackHelper.loadUrl2(this, url) // 可视化埋点用loadUrl这个方法通知
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WebUtil.initWebView(findViewById<WebView>(R.id.native_webview))
        // Compatibility mode lets an HTTPS page load some HTTP content instead of blocking all of
        // it.
        findViewById<WebView>(R.id.native_webview).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Cached resources are used whenever present, even if expired; the network is only used on
        // a cache miss.
        findViewById<WebView>(R.id.native_webview).settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        // Create JsBridge
        val controller = JsBridge.SystemWebViewController(findViewById<WebView>(R.id.native_webview))
        // The bridge is attached here, before prepareWebJsBridge and the first loadUrl, so it is
        // in place before the page starts running.
        jsbridge.attach(controller)

        // Remote debugging of web contents is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(0 != (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))

        var urlFinal = config.url
        // The page receives the app version and channel through WebUtil.appendUrl; config.url
        // itself is not changed.
        urlFinal = WebUtil.appendUrl(urlFinal, mapOf(
            "appVersion" to UserAgentUtil.getAppVersion(this),
            "channel" to Config.getChannel(this)
        ))

        // In full-screen mode the top bar starts hidden; showRefreshView can bring it back after
        // an error.
        if (config.isFullScreen) {
            findViewById<FrameLayout>(R.id.web_topbar).visibility = View.GONE
        }

        prepareWebJsBridge(urlFinal, controller)

        findViewById<WebView>(R.id.native_webview).webViewClient = object : WebViewClient() {
            private val dBp = hashSetOf("css", "js")

            override fun onLoadResource(view: WebView?, url: String?) {
                WebViewPerformanceHandler.onContentArriving()
                super.onLoadResource(view, url)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    WebViewPerformanceHandler.onPageError(errorResponse.statusCode, errorResponse.reasonPhrase)
                }
                super.onReceivedHttpError(view, request, errorResponse)


            }

            fun isNotCdnUrl(url: String?): Boolean {
                if (url == null) return true
                return !url.contains("cdn")
            }

            // The loading spinner becomes visible here and is hidden again in onPageFinished.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                WebViewPerformanceHandler.onPageStart(
                    url
                )
                WebViewPerformanceHandler.setWebviewKernelDescription("Android WebKit WebView")
                super.onPageStarted(view, url, favicon)
                findViewById<ProgressBar>(R.id.iv_webview_loading).visibility = View.VISIBLE

            }

            override fun onPageFinished(view: WebView?, url: String?) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The script returns a JSON string holding the page's resource entries, paint
                    // entries and timing object, or undefined when the browser lacks these APIs;
                    // the result and the page URL go to ThanosValueCallBackImp.
                    view?.evaluateJavascript("if(window.performance && window.performance.timing && window.performance.getEntriesByType){JSON.stringify([window.performance.getEntriesByType('resource'),window.performance.getEntriesByType('paint'), window.performance.timing])}",
                        @Suppress("UNCHECKED_CAST") (ThanosValueCallBackImp(url) as ValueCallback<String>)
                    )
                }
                super.onPageFinished(view, url)
                findViewById<ProgressBar>(R.id.iv_webview_loading).visibility = View.GONE
            }

            // A response from webResourceManager is served in place of the request; when it
            // returns null, the default handling lets the WebView fetch the resource normally.
            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? =
                webResourceManager.shouldInterceptRequest(view, request) ?: super.shouldInterceptRequest(view, request)

            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    WebViewPerformanceHandler.onPageError(error!!.errorCode, error.description.toString())
                }
                SproutLog.d("WebViewLoadError", "errorCode = ${error!!.errorCode} ,,, description = ${error.description} request ${request?.url?.toString()}")

                // Only failures of URLs that do not contain "cdn" change the UI; any failure is
                // still reported and logged above.
                if (isNotCdnUrl(request?.url?.toString())) {
                    if (noDataEnabled) {
                        findViewById<View>(R.id.noDataSuit).visibility = View.VISIBLE
                    }
                    showRefreshView() // 始终显示刷新按钮
                }
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                WebViewPerformanceHandler.onPageError(errorCode, description)

                SproutLog.d("WebViewLoadError", "errorCode = $errorCode ,,, description = $description request $failingUrl")
                if (isNotCdnUrl(failingUrl)) {
                    if (noDataEnabled) {
                        findViewById<View>(R.id.noDataSuit).visibility = View.VISIBLE
                    }
                    showRefreshView() // 始终显示刷新按钮
                }

            }


            // After the error is reported, cancel() stops the load, so a page with a certificate
            // error is never shown.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                WebViewPerformanceHandler.onPageError(
                    error!!.primaryError, error.toString()
                )
                handler?.cancel()

            }

            // Returning false lets the WebView load every navigation itself, in place.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = false
        }

        urlFinal.let {
            findViewById<WebView>(R.id.native_webview).loadUrl(it)
            SensorsDataAutoTrackHelper.loadUrl2(findViewById<WebView>(R.id.native_webview), it)
        }

        // With closeOnBack set, the activity finishes first and the page is then told about the
        // back press, whatever it returns. Otherwise the WebView's history is walked back first,
        // and only when it is empty does the page get the back press; the activity finishes unless
        // that call returns true.
        findViewById<ImageView>(R.id.back_view).setOnClickListener {
            if (closeOnBack) {
                finish()
                webLifecycle.onBackPressed()
            } else {
                if (findViewById<WebView>(R.id.native_webview).canGoBack()) {
                    findViewById<WebView>(R.id.native_webview).goBack()
                } else {
                    if (!webLifecycle.onBackPressed()) finish()
                }
            }
            HookActionEvent.onViewClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it) // 可视化埋点通知
        }

        // The no-data view starts hidden; only the error callbacks above make it visible.
        findViewById<View>(R.id.noDataSuit).visibility = View.GONE
    }

    /**
     * The event value is applied directly as a View visibility, so callers must pass View.VISIBLE,
     * View.INVISIBLE or View.GONE.
     */
    override fun onNavigationEvent(event: Int) {
        findViewById<FrameLayout>(R.id.web_topbar).visibility = event
    }

    override fun enableErrorPage(enable: Boolean) {
        findViewById<View>(R.id.noDataSuit).visibility = View.GONE
        noDataEnabled = false
    }

    override fun setkeepLight(enable: Boolean) {
        findViewById<WebView>(R.id.native_webview).keepScreenOn = true
    }

    fun showRefreshView() {
        // A load error can arrive while the activity is closing; in that case the views are left
        // alone.
        if (isFinishing) return
        // The top bar is shown even in full-screen mode so that the refresh button inside it can
        // be reached.
        findViewById<FrameLayout>(R.id.web_topbar).visibility = View.VISIBLE
        // Each error sets the listener again, replacing the previous one, so one click does one
        // reload.
        findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
            findViewById<View>(R.id.noDataSuit).visibility = View.GONE
            // After a refresh, full-screen pages hide the top bar again, restoring the layout set
            // up in onCreate.
            if (config.isFullScreen) {
                findViewById<FrameLayout>(R.id.web_topbar).visibility = View.GONE
            }
            findViewById<WebView>(R.id.native_webview).reload()
            HookActionEvent.onViewClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it) // 可视化埋点通知
        }
    }

    override fun onStart() {
        super.onStart()
        webLifecycle.onStart()
    }

    override fun onResume() {
        super.onResume()
        webLifecycle.onResume()
        // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
        findViewById<WebView>(R.id.native_webview)?.onResume()
        findViewById<WebView>(R.id.native_webview)?.resumeTimers()
    }

    override fun onPause() {
        super.onPause()
        webLifecycle.onPause()
        findViewById<WebView>(R.id.native_webview)?.onPause()
        findViewById<WebView>(R.id.native_webview)?.pauseTimers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed after super.onDestroy, and no further calls reach it from this
        // activity.
        findViewById<WebView>(R.id.native_webview)?.destroy()
    }
}
