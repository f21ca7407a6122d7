/*
 * Exercises remote configuration loading against a local HTTP server, then checks that a later
 * start whose data source fails still gets the earlier values. The first initialize plugs in a
 * data source that fetches /project/environment over HTTP. loadEnvironment starts that fetch, and
 * the registered listener reports the environment name and a match flag. After the primary root is
 * replaced with an empty one, a second eager initialize with a throwing data source must serve the
 * values kept from the first load.
 */
package com.liulishuo.appconfig

import android.app.Application
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.appconfig.core.AppConfigDataSource
import com.liulishuo.appconfig.core.AppConfigRoot
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppConfigTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun remoteConfigLoadsAndLaterFallsBackToTheDiskCache() {
        val server = MockWebServer().apply {
            enqueue(MockResponse().setBody("""{"api_bases": {"normandy": "https://main.example/"},
                "web_routes": {"lesson": {"url": "https://web.example/lesson/:id?from=app"}}, "meta": {"env": "develop"}}"""))
            start()
        }
        // Eager loading plus a custom data source; the fetch builds its URL from project and
        // environment, so the recorded request path shows which of the two arguments landed where.
        AppConfig.initialize(AppConfig.Configuration(app, "sprout").withEagerLoad(true).withDataSource(object : AppConfigDataSource() {
            override fun fetch(environment: String, project: String): String? =
                OkHttpClient().newCall(Request.Builder().url(server.url("/$project/$environment")).build()).execute().body()?.string()
        }))
        // The listener may fire off the test thread, so results go through a blocking queue and
        // the test waits up to 10 seconds instead of reading a plain variable.
        val loaded = LinkedBlockingQueue<Pair<String, Boolean>>()
        AppConfig.addOnAppConfigLoadedListener { env, matched -> loaded.add(env to matched) }

        AppConfig.loadEnvironment("develop")
        assertEquals("develop" to true, loaded.poll(10, TimeUnit.SECONDS))
        // "/sprout/develop" proves the project segment comes first and the environment second.
        assertEquals("/sprout/develop", server.takeRequest().path)
        assertEquals("https://main.example/", AppConfig.getRoot().getString("normandy"))
        // The ":id" placeholder is filled from the map, and "u", which has no placeholder in the
        // template, is appended after the existing "from=app" query as "&u=1".
        assertEquals("https://web.example/lesson/42?from=app&u=1",
            AppConfig.getRoot().getFormattedString("lesson", mapOf("id" to "42", "u" to "1")))

        // offline on the next start: the eager load serves the cached copy
        AppConfig.setPrimaryRoot(AppConfigRoot())
        // This data source throws on every fetch, so the value asserted below can only come from
        // what the first load left behind.
        AppConfig.initialize(AppConfig.Configuration(app, "sprout").withEagerLoad(true).withDataSource(object : AppConfigDataSource() {
            override fun fetch(environment: String, project: String): String? = throw IOException("offline")
        }))
        assertEquals("https://main.example/", AppConfig.getRoot().getString("normandy"))
        server.shutdown()
    }
}
