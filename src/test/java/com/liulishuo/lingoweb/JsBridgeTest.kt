/*
 * Checks the web bridge end to end without a real WebView. A stub controller records every script
 * the bridge runs and the user agent it appends. Each page call goes through `invoke`, and the
 * bridge answers by running a script that calls back by name. The bridge's scheduler runs each
 * call on the calling thread, so answers exist as soon as `invoke` returns. Two more tests cover
 * how `WebUtil.appendUrl` places a parameter, and check that cache setup registers a process
 * lifecycle observer and that its worker thread throws nothing.
 */
package com.liulishuo.lingoweb

import android.os.Looper
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.liulishuo.lingoweb.cache.Manifest
import com.liulishuo.lingoweb.cache.ManifestManager
import com.liulishuo.lingoweb.gson.GsonConvertFactory
import com.liulishuo.lingoweb.utils.WebUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class JsBridgeTest {

    /**
     * Target type for `greet`: with `GsonConvertFactory` added, the JSON arguments are converted
     * into this class before the method runs.
     */
    data class Greeting(val name: String, val times: Int)

    /**
     * The scheduler runs each task at once on the caller's thread, so every `invoke` below
     * finishes before the next line. The "WIFI", "sprout" and "1.0" arguments are the ones the
     * user agent assertion later finds in the appended text.
     */
    class Bridge : JsBridge("WIFI", "sprout", "1.0", InvokeScheduler { it.run() }) {
        @WebMethod("echo")
        fun echo(params: JSONObject): JSONObject = params.put("echoed", true)

        @WebMethod("greet")
        fun greet(greeting: Greeting): String = "hi ${greeting.name}".repeat(greeting.times)

        @WebMethod("fail")
        fun fail(): String = throw IllegalStateException("broken")
    }

    @Test
    fun pageCallsReachWebMethodsAndAnswersGoToTheirCallbacks() {
        val scripts = mutableListOf<String>()
        var userAgent = ""
        val bridge = Bridge().apply { addConvertFactory(GsonConvertFactory()) }
        bridge.attach(object : JsBridge.WebViewController {
            override fun setJavaScriptEnabled(enable: Boolean) {}
            // The assertion runs when the bridge registers itself, so the interface name is
            // checked during `attach`.
            override fun addJavascriptInterface(`object`: Any, name: String) = assertEquals("AndroidApi", name)
            override fun appendUserAgent(additionalUserAgent: String) { userAgent = additionalUserAgent }
            override fun executeScript(execJs: String) { scripts += execJs }
        })

        // Each call names its own callback, and the scripts arrive in call order, so `scripts[n]`
        // answers the n-th call.
        bridge.invoke("echo", """{"a":1}""", "cb1")
        bridge.invoke("greet", """{"name":"Li","times":2}""", "cb2")
        bridge.invoke("fail", null, "cb3")
        bridge.invoke("missing", null, "cb4")

        // A null first argument means no error. `JSONObject.put` returns the same object, so the
        // echo carries the page's `a` plus the added flag.
        assertEquals("""cb1(null,{"a":1,"echoed":true})""", scripts[0])
        // `"hi Li".repeat(2)` gives "hi Lihi Li", which is sent as a quoted JSON string.
        assertEquals("cb2(null,\"hi Lihi Li\")", scripts[1])
        // A failing method gets a single argument: the error JSON as an escaped string, with the
        // exception message under "error".
        assertEquals("""cb3("{\"error\":\"broken\"}")""", scripts[2])
        assertTrue(scripts[3].startsWith("cb4(") && scripts[3].contains("can not find method missing"))
        assertTrue(userAgent, userAgent.startsWith("sprout/1.0 (") && userAgent.endsWith("NetType/(WIFI) sampleapp"))
    }

    @Test
    fun appendUrlKeepsTheQueryAndFragment() {
        // The parameter is appended after the existing `a=1` with `&` and goes before the `#top`
        // fragment, which must stay last.
        assertEquals("https://web.example/report?a=1&courseId=7#top",
            WebUtil.appendUrl("https://web.example/report?a=1#top", mapOf("courseId" to "7")))
    }

    /**
     * A provider that never has a manifest, so `init` finds nothing to fetch.
     */
    class NoManifest : ManifestManager.ManifestFetchProvider {
        override fun fetchManifest(): Manifest? = null
    }

    @Test
    fun cacheInitWatchesTheAppComingBackWithoutCrashingItsWorker() {
        val uncaught = CopyOnWriteArrayList<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Collects exceptions thrown on any thread, including the worker that `init` starts, which
        // this test cannot otherwise observe.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            val app = RuntimeEnvironment.getApplication()
            val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
            // Count taken before `init`, so the later check proves exactly one observer was added.
            val observers = lifecycle.observerCount
            ManifestManager.getInstance().init(app, File(app.cacheDir, "web").path, NoManifest::class.java)
            // Waits up to 10 s for each thread named "ManifestManager" to finish before anything
            // is asserted.
            Thread.getAllStackTraces().keys.filter { it.name == "ManifestManager" }.forEach { it.join(10000) }
            // Runs the tasks queued on the main looper so that work posted there has happened
            // before the counts are compared.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(emptyList<Throwable>(), uncaught)
            assertEquals(observers + 1, lifecycle.observerCount)
        } finally {
            // Restores the previous handler even when an assertion fails, so later tests do not
            // write into this list.
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }
}
