package com.liulishuo.normandy

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.liulishuo.normandy.hongyear.HongYearMainActivity
import com.liulishuo.normandy.splash.PrivacyActivity
import com.liulishuo.normandy.splash.SplashActivity
import com.liulishuo.sprout.UserExtra
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.api.Api
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.liulishuo.sprout.setuppage.SetUpActivity
import stubserver.StubServer

/**
 * The start path as a user takes it: the launcher asks for consent, the splash sends a logged-out user to log in,
 * and a log-in opens the main screen of the user's product, or stays for a user without one.
 */
abstract class StartPathBase {
    /**
     * Each test gets its own server from setUp, and tearDown closes it.
     */
    protected lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start().pointJvmAtIt()
        // the app built its clients at start, before the JVM trusted the stand-in's certificate
        Api.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.close()

    /**
     * idle() runs only the main-looper tasks that are already due. Delayed posts wait until the
     * clock moves.
     */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reading the next started Activity also consumes it, so a second call sees the one after it,
     * or null.
     */
    protected fun started(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    protected fun privacyDialogButton(privacy: PrivacyActivity, name: String): View {
        // The looper is idled first, so a dialog posted during setup is attached before it is
        // looked up by tag.
        idle()
        val dialog = privacy.supportFragmentManager.findFragmentByTag("PrivacyPolicyDialog") as DialogFragment
        return dialog.requireView().findViewById(privacy.resources.getIdentifier(name, "id", privacy.packageName))
    }

    /** Logs in on the login screen and returns the screen it opens, or null when it stays. */
    protected fun logIn(user: String, password: String): String? {
        // A new login Activity for each call, so every log-in starts from an empty form with no
        // earlier dialog.
        val login = Robolectric.buildActivity(EmailLoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText(user)
        login.findViewById<EditText>(R.id.password).setText(password)
        login.findViewById<CheckBox>(R.id.cb_user_notice).isChecked = true
        login.findViewById<View>(R.id.btn).performClick()
        // Waits up to 150 rounds with a 100 ms sleep each, about 15 s, for the background call. A
        // cleared loadingDialog marks the end of the log-in, whether it succeeded or failed.
        repeat(150) {
            idle()
            // When the log-in stays on this screen, started() gives null, and that is the result.
            if (login.loadingDialog == null) return started(login)
            Thread.sleep(100)
        }
        throw AssertionError("the log-in did not end")
    }
}

@RunWith(RobolectricTestRunner::class)
class StartPathTest : StartPathBase() {
    @Test
    fun consentSplashAndLogInOpenTheMainScreenOfTheUsersProduct() {
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        privacyDialogButton(privacy, "tv_agree_and_continue").performClick()
        assertEquals(SplashActivity::class.java.name, started(privacy))

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(EmailLoginActivity::class.java.name, started(splash))
        assertEquals(MainActivity::class.java.name, logIn("course", "course123"))
        assertEquals("1001", UserManager.getCachedUser()?.id)

        // the next start asks no consent, and the splash opens the main screen at once
        val again = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        assertEquals(SplashActivity::class.java.name, started(again))
        assertEquals(MainActivity::class.java.name, started(Robolectric.buildActivity(SplashActivity::class.java).setup().get()))
    }

    @Test
    fun agreedConsentKeepsTheAppRunningWhenTheConsentScreenCloses() {
        val controller = Robolectric.buildActivity(PrivacyActivity::class.java).setup()
        privacyDialogButton(controller.get(), "tv_agree_and_continue").performClick()
        // ShadowProcess records a kill instead of ending the JVM, so this checks that closing the
        // screen after consent never kills the process.
        controller.pause().stop().destroy()
        assertFalse(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()))
    }

    @Test
    fun refusedConsentClosesTheApp() {
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        privacyDialogButton(privacy, "tv_exit_app").performClick()
        // Refusing consent finishes the screen and starts nothing after it.
        assertTrue(privacy.isFinishing)
        assertNull(started(privacy))
    }
}

/** Log-ins from a logged-out start (its own class: the app's singletons keep a log-in for the rest of a class). */
@RunWith(RobolectricTestRunner::class)
class StartPathProductTest : StartPathBase() {
    @Test
    fun aUserWithoutProductStaysAndAReadingUserOpensTheReadingScreen() {
        // After a failed log-in, the account without a product must not be left as the cached
        // user.
        assertNull(logIn("noproduct", "none123"))
        assertNotEquals("1003", UserManager.getCachedUser()?.id)
        assertEquals(HongYearMainActivity::class.java.name, logIn("reading", "reading123"))

        // the cloud values kept on this device are the logged-in user's own
        UserExtra.getCloud().edit().putString("lastUnit", "unit-3").apply()
        // The value was written while the reading user was logged in. Once course logs in, it must
        // be gone.
        UserManager.logout()
        assertEquals(MainActivity::class.java.name, logIn("course", "course123"))
        assertEquals("", UserExtra.getCloud().getString("lastUnit", ""))
    }
}

/** Log-ins that fail: an empty field, a wrong password, a disabled account. */
@RunWith(RobolectricTestRunner::class)
class FailedLogInTest : StartPathBase() {
    @Test
    fun logInNeedsBothFieldsAndRefusesAWrongPasswordAndADisabledAccount() {
        val login = Robolectric.buildActivity(EmailLoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText("course")
        // A password made only of spaces counts as empty, so the button stays disabled.
        login.findViewById<EditText>(R.id.password).setText("  ")
        assertFalse(login.findViewById<View>(R.id.btn).isEnabled)

        assertNull(logIn("course", "wrong123"))
        // the account server's message
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast())

        // The server's state is changed under its lock, because the server reads it from its own
        // threads. The flag affects only the log-ins that follow.
        synchronized(server.state) { server.state.getAsJsonObject("screens").getAsJsonObject("users").getAsJsonObject("child-1001").addProperty("disabled", true) }
        assertNull(logIn("course", "course123"))
        assertEquals("账号已停用，请联系机构", ShadowToast.getTextOfLatestToast())
    }
}

/**
 * A password change from the settings (its own class: the account client keeps its connection to an earlier test's
 * server).
 */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest : StartPathBase() {
    @Test
    fun passwordChangedFromTheSettingsLogsInNext() {
        assertEquals(MainActivity::class.java.name, logIn("course", "course123"))
        val settings = Robolectric.buildActivity(SetUpActivity::class.java).setup().get()
        settings.findViewById<View>(com.liulishuo.sprout.R.id.rl_change_password).performClick()
        val page = Robolectric.buildActivity(ChangePasswordActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        // Fills the three fields and waits until the page finishes or shows a toast. It returns
        // the latest toast text.
        fun change(old: String, new: String, repeat: String): String? {
            page.findViewById<EditText>(R.id.et_origin_password).setText(old)
            page.findViewById<EditText>(R.id.et_new_password).setText(new)
            page.findViewById<EditText>(R.id.et_repeat_password).setText(repeat)
            page.findViewById<View>(R.id.confirm_change).performClick()
            repeat(150) {
                idle()
                // Any toast ends the wait. That is why the toasts are reset between calls: an
                // earlier toast would otherwise end the wait at once.
                if (page.isFinishing || ShadowToast.shownToastCount() > 0) return ShadowToast.getTextOfLatestToast()
                Thread.sleep(100)
            }
            throw AssertionError("the change did not end")
        }
        assertEquals("两遍新密码不一致", change("course123", "course456", "course789"))
        ShadowToast.reset()
        // The server's message is compared without surrounding whitespace. A refused change must
        // leave the page open.
        assertEquals("wrong current password", change("wrong123", "course456", "course456")?.trim())
        assertFalse(page.isFinishing)
        ShadowToast.reset()
        assertEquals("修改成功", change("course123", "course456", "course456"))
        assertTrue(page.isFinishing)
        // The server keeps the new password for the rest of this test, so the next log-in must use
        // it.
        assertEquals(MainActivity::class.java.name, logIn("course", "course456"))
    }
}
