package com.liulishuo.sprout.api

import android.content.Intent
import android.os.Looper
import com.google.gson.JsonObject
import com.liulishuo.normandy.MainActivity
import com.liulishuo.sprout.CoreServerBase
import com.liulishuo.sprout.DeactivateAccountActivity
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.UserPackageManager
import io.reactivex.Single
import java.time.Duration
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.http.GET
import stubserver.StubServer

/**
 * What the app does when the server refuses a session (app:A6), through the app's API client and the handler the
 * app hands it: a 401 logs out and opens the log-in, a 403 with 4003 (a disabled account) logs out and says so,
 * and a 403 with 4005 opens the main screen on its not-in-class dialog.
 */
@RunWith(RobolectricTestRunner::class)
class SessionErrorsTest : CoreServerBase() {

    private interface Refusing {
        @GET("/refusing")
        fun call(): Single<ResponseBody>
    }

    /** A route that refuses with a 403 and [errorCode], as the app API does. */
    private fun callRefusedWith(errorCode: Int) {
        server.route("GET", "*", "/refusing") { StubServer.Response.json(403, JsonObject().apply { addProperty("errorCode", errorCode) }) }
        Api.createService(Refusing::class.java).call().test().awaitTerminalEvent()
    }

    private fun nextStarted(): Intent? {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun anUnknownSessionLogsOutAndOpensTheLogIn() {
        logInAs("child-1001")
        UserManager.setToken("token-the-server-forgot")

        UserPackageManager.getData(true).test().awaitTerminalEvent()

        assertNull(UserManager.getCachedUser())
        assertEquals("com.liulishuo.normandy.EmailLoginActivity", nextStarted()?.component?.className)
    }

    @Test
    fun aDisabledAccountLogsOutAndShowsTheDisabledPage() {
        logInAs("child-1001")
        callRefusedWith(4003)

        assertNull(UserManager.getCachedUser())
        // the latest first: the page opens over the log-in
        assertEquals(DeactivateAccountActivity::class.java.name, nextStarted()?.component?.className)
        assertEquals("com.liulishuo.normandy.EmailLoginActivity", shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun aChildNotInAClassSeesTheNotInClassDialog() {
        logInAs("child-1001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        callRefusedWith(4005)

        // the main screen is single-task: the running one gets the intent
        val intent = nextStarted()!!
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        assertEquals("1001", UserManager.getCachedUser()?.id)
        main.newIntent(intent)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(main.get().supportFragmentManager.findFragmentByTag("NotInClassDialog"))

        // rotated, the screen is rebuilt and the dialog, which can't rebuild its texts and button, closes
        main.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(main.get().supportFragmentManager.findFragmentByTag("NotInClassDialog"))
    }
}
