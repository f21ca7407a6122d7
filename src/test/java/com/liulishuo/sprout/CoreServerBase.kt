package com.liulishuo.sprout

import android.os.Looper
import com.google.gson.JsonObject
import com.liulishuo.normandy.home.ClassHomeApi
import com.liulishuo.sprout.api.Api
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The app started against the server stand-in, for the core's jobs; a seed user logs in as the app does. */
abstract class CoreServerBase {
    /**
     * A new server for each test, closed in stopServer.
     */
    protected lateinit var server: StubServer
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = StubServer.start().pointJvmAtIt()
        // the app built its clients at start, before the JVM trusted the stand-in's certificate
        Api.init(app)
    }

    @After
    fun stopServer() = server.close()

    /** Gives the seed user a session on the stand-in and keeps it in the app, as a log-in does. */
    protected fun logInAs(accountId: String) {
        synchronized(server.state) {
            val account = server.state.getAsJsonObject("account")
            // Gson's getAsJsonObject returns null for an absent member, so "tokens" is created
            // first.
            if (!account.has("tokens")) account.add("tokens", JsonObject())
            // Maps "token-<id>" to the account, e.g. "token-42" → "42".
            account.getAsJsonObject("tokens").addProperty("token-$accountId", accountId)
        }
        UserManager.setToken("token-$accountId")
        // blockingFirst waits on the test thread and throws if the fetch fails, so logInAs fails
        // unless the server knows the account.
        UserManager.saveUser(Api.createService(ClassHomeApi::class.java).fetchUser().blockingFirst())
    }

    /** Runs the main looper until [done] holds (a minute at most: a busy machine can be slow). */
    protected open fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
