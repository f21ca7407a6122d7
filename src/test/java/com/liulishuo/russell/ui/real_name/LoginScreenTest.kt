/*
 * Drives NavigationActivity's login flow under Robolectric against a StubServer whose JSON state
 * the tests read and seed directly. setUp starts the server, points the JVM at it and installs an
 * AuthEnv on NavigationActivity. recordTracking swaps in a tracker that logs each action into
 * tracked, and tearDown restores RussellTracker.Warn and closes the server. Helpers open the
 * screen, submit a number, read the texted code from the server's sessions, and tap a platform and
 * agree to its EULA dialog, while waitFor polls the main looper until a condition holds. Every
 * access to server.state holds its lock.
 */
package com.liulishuo.russell.ui.real_name

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonObject
import android.widget.Button
import android.widget.EditText
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthContextPrelude
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.inheritPrelude
import com.liulishuo.russell.ui.RussellTracker
import com.liulishuo.russell.ui.phone_auth.ali.enableOneTapVerifyMobile
import com.liulishuo.russell.ui.HuaweiResult
import com.liulishuo.russell.ui.loginHuawei
import io.reactivex.Single
import com.liulishuo.russell.api.predef.PredefConstants
import com.liulishuo.russell.api.predef.PredefStorage
import com.liulishuo.russell.okhttp3.OkHttp3Api
import com.liulishuo.russell.ui.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * The login screen against the server stand-in: number, texted code, result.
 */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    private lateinit var server: StubServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Each test gets a fresh server, so sessions, seeded users and oauth links from one test
        // never reach the next.
        server = StubServer.start().pointJvmAtIt()
        val net = OkHttp3Api.createNetwork()
        // NavigationActivity reads its environment from this shared property, so it must be set
        // before open builds the activity. The oneTap tests later replace it with a delegate that
        // changes only prelude.
        NavigationActivity.authEnv = object : AuthEnv {
            override val baseURL = AuthContext.selectAccountUrl(false)
            override val appIdKind = AppIdKind.NORMANDY
            override val poolId = "normandy"
            override val network = net
            override fun getDeviceId(context: Context) = "device-1"
            // The host's Huawei sign-in, as it hands it in: it answers as the Huawei user hu1.
            override val prelude = AuthContextPrelude.default.loginHuawei { Single.just(HuaweiResult("hu1", "ht1")) }
        }
    }

    /** The actions the screen tracked, with their parameters. */
    private val tracked = ArrayList<Pair<String, Map<String, Any>>>()

    @Before
    fun recordTracking() {
        RussellTracker.tracker = object : RussellTracker {
            // Only the action name and its parameters are kept and the category is dropped, so
            // trackedStatus finds actions by name alone.
            override fun action(category: String, name: String, params: Map<String, Any>) { tracked.add(name to params) }
            override fun page(category: String, name: String, params: Map<String, Any>) {}
        }
    }

    @After
    fun tearDown() {
        // The tracker is shared across tests, so it is reset here. Without the reset, a later test
        // would keep appending into an old tracked list.
        RussellTracker.tracker = RussellTracker.Warn
        server.close()
    }

    /**
     * Returns one parameter of the single tracked action with this name. single() throws if that
     * action was tracked zero times or more than once, so a repeated result action also fails the
     * test.
     */
    private fun trackedStatus(action: String, key: String) = tracked.single { it.first == action }.second[key]

    /**
     * Polls for up to 10 s. Each round runs the queued main-looper tasks and then sleeps 20 ms. On
     * timeout it returns silently, leaving the following assertion to fail.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Builds NavigationActivity from newLoginIntent and runs it through full setup. Most tests use
     * the default Login(); others pass huawei = true or an eulaIntent.
     */
    private fun open(login: Login = Login()) = Robolectric.buildActivity(
        NavigationActivity::class.java,
        NavigationActivity.Intents.newLoginIntent(app, login)
    ).setup().get()

    /** Taps a platform's button and returns the EULA dialog it asks for consent with. */
    private fun NavigationActivity.tapPlatform(label: Int): DialogFragment {
        // Searches the whole window by the button's visible label. single() fails if the label is
        // missing or matches more than one view.
        val buttons = ArrayList<View>()
        window.decorView.findViewsWithText(buttons, getString(label), View.FIND_VIEWS_WITH_TEXT)
        buttons.single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The EULA dialog sits under Login.eulaDialogTag in the child fragment manager of the
        // PhoneNumberFragment, which is tagged with its class name.
        val screen = supportFragmentManager.findFragmentByTag(PhoneNumberFragment::class.java.name)!!
        return screen.childFragmentManager.findFragmentByTag(Login.eulaDialogTag) as DialogFragment
    }

    private fun DialogFragment.agree() {
        // Clicking the dialog's button gives consent. Idling lets what follows the click run, such
        // as starting the platform's client.
        requireView().findViewById<Button>(R.id.rs_real_name_dialog_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Signs in with Weibo: taps its button, agrees to the EULA and returns the Weibo client's request. */
    private fun NavigationActivity.signInWithWeibo(): Intent {
        // The Weibo constants go into PredefStorage before the tap. The activity then started for
        // result is the Weibo request, which the tests answer with receiveResult.
        PredefStorage.storeConstants(PredefConstants(weibo = PredefConstants.Weibo("wbkey", "all", "https://redirect.example")))
        tapPlatform(R.string.rs_login_weibo).agree()
        return shadowOf(this).nextStartedActivityForResult.intent
    }

    /** Links the seeded parent account to a provider's user. */
    private fun linkParentTo(provider: String, uid: String) = synchronized(server.state) {
        // Gson's add replaces any existing oauth object, so parent-1 is linked to one provider at
        // a time. Tests that link it expect the sign-in to end with mobile 13800000000.
        server.state.getAsJsonObject("account").getAsJsonObject("users").getAsJsonObject("parent-1")
            .add("oauth", JsonObject().apply { addProperty(provider, uid) })
    }

    private fun NavigationActivity.signedInMobile(): String? {
        // Waits for the activity to finish, requires RESULT_OK, and reads the mobile from the
        // result intent through parseAuthResult. The !! makes a missing result fail the test.
        waitFor { isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        return NavigationActivity.parseAuthResult(shadowOf(this).resultIntent)!!.mobile
    }

    private fun NavigationActivity.submit(number: String) {
        // Types the number and clicks next. The idle that follows runs the screen's validation, so
        // any toast it shows can be read right after.
        findViewById<EditText>(R.id.rs_real_name_phone_number_input_edit_text).setText(number)
        findViewById<Button>(R.id.rs_real_name_phone_number_next).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the code screen for the number and returns the code the stand-in texted. */
    private fun NavigationActivity.requestCode(number: String): String {
        // The input takes the number without its country code, so +8613912345678 is typed as
        // 13912345678. The server session is still looked up by the full number.
        submit(number.removePrefix("+86"))
        // Waits until the code screen has been added. By that point the session read below is
        // expected to exist.
        waitFor { supportFragmentManager.findFragmentByTag(VerificationCodeFragment::class.java.canonicalName) != null }
        return synchronized(server.state) {
            // Exactly one session must carry this number as uid. Its code field is the code that
            // was texted.
            server.state.getAsJsonObject("account").getAsJsonObject("sessions").entrySet()
                .single { it.value.asJsonObject["uid"].asString == number }.value.asJsonObject["code"].asString
        }
    }

    @Test
    fun logsInWithTheTextedCode() {
        val activity = open()
        val code = activity.requestCode("+8613912345678")
        // No button is clicked here: entering the code is enough for the screen to verify it and
        // finish with the result.
        activity.findViewById<EditText>(R.id.rs_real_name_verification_code_input).setText(code)
        waitFor { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("+8613912345678", NavigationActivity.parseAuthResult(shadowOf(activity).resultIntent)!!.mobile)
    }

    @Test
    fun wrongCodeDoesNotLogIn() {
        val activity = open()
        val code = activity.requestCode("+8613912345678")
        activity.findViewById<EditText>(R.id.rs_real_name_verification_code_input)
            .setText(if (code == "000000") "111111" else "000000")
        waitFor { ShadowToast.getLatestToast() != null }

        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun emptyOrMalformedNumberIsRefused() {
        val activity = open()
        // An empty number and then five digits must each toast their own message without reaching
        // the server. The sessions object may be missing entirely, hence the ?: 0.
        activity.submit("")
        assertEquals(app.getString(R.string.rs_phone_number_error_msg_empty), ShadowToast.getTextOfLatestToast())
        activity.submit("12345")
        assertEquals(app.getString(R.string.rs_phone_number_malformed), ShadowToast.getTextOfLatestToast())
        assertEquals(0, synchronized(server.state) { server.state.getAsJsonObject("account").getAsJsonObject("sessions")?.size() ?: 0 })
    }

    @Test
    fun weiboSignInEndsTheScreenWithTheResult() {
        // Links parent-1 to Weibo uid wu1, so the Weibo answer below, which carries uid wu1, signs
        // into that account.
        linkParentTo("WEIBO", "wu1")
        val activity = open()
        shadowOf(activity).receiveResult(activity.signInWithWeibo(), Activity.RESULT_OK,
            Intent().putExtra("access_token", "wt1").putExtra("uid", "wu1"))
        assertEquals("13800000000", activity.signedInMobile())
    }

    private fun signInAsWeiboAccountWithoutMobile(): NavigationActivity {
        synchronized(server.state) {
            // Seeds an account weibo-only, linked to Weibo uid wu2, that has no mobile field.
            // Signing in as wu2 therefore leads to mobile verification instead of a result.
            server.state.getAsJsonObject("account").getAsJsonObject("users")
                .add("weibo-only", JsonObject().apply { add("oauth", JsonObject().apply { addProperty("WEIBO", "wu2") }) })
        }
        val activity = open()
        shadowOf(activity).receiveResult(activity.signInWithWeibo(), Activity.RESULT_OK,
            Intent().putExtra("access_token", "wt2").putExtra("uid", "wu2"))
        // Returns once the activity has started another activity for result. The callers then read
        // that activity's intent.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        return activity
    }

    @Test
    fun signInOfAnAccountWithoutMobileOpensItsVerification() {
        val activity = signInAsWeiboAccountWithoutMobile()

        val verify = shadowOf(activity).nextStartedActivityForResult.intent
        // The started intent asks NavigationActivity for VERIFY_MOBILE and names weibo as the
        // platform, while the login screen stays open.
        assertEquals(NavigationActivity.Type.VERIFY_MOBILE, verify.getIntExtra("type", -1))
        assertEquals("weibo", verify.getStringExtra("platform"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun oneTapVerificationFallsBackToTheTextedCode() {
        // The host turns one-tap verification on; the one-tap stand-in refuses the phone's number.
        val env = NavigationActivity.authEnv
        // Delegates everything to the setUp environment except prelude, so one-tap verification is
        // the only difference.
        NavigationActivity.authEnv = object : AuthEnv by env {
            override val prelude = AuthContextPrelude.default.inheritPrelude { fork, _ -> fork { enableOneTapVerifyMobile() } }
        }
        val actions = mutableListOf<String>()
        // Replaces recordTracking's tracker with one that keeps names only, guarding the list with
        // a lock.
        RussellTracker.tracker = object : RussellTracker {
            override fun action(category: String, name: String, params: Map<String, Any>) = synchronized(actions) { actions += name; Unit }
            override fun page(category: String, name: String, params: Map<String, Any>) = Unit
        }
        val activity = signInAsWeiboAccountWithoutMobile()
        // Restored before the assertions, so a failing assertion cannot leave this tracker in
        // place.
        RussellTracker.tracker = RussellTracker.Warn

        // The pre_login_failed action shows that the one-tap attempt failed. The VERIFY_MOBILE
        // intent shows the flow then fell back to verifying by texted code.
        assertTrue(synchronized(actions) { actions.contains("pre_login_failed") })
        val verify = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(NavigationActivity.Type.VERIFY_MOBILE, verify.getIntExtra("type", -1))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun signInStaysWithTheOneTapRealNameChainTurnedOn() {
        // The host turns on the whole chain; after a sign-in it reads the real-name status with the new token.
        val env = NavigationActivity.authEnv
        NavigationActivity.authEnv = object : AuthEnv by env {
            // Uses the default prelude with enableOneTapVerifyMobile applied directly, rather than
            // inside a fork as in the previous test.
            override val prelude = AuthContextPrelude.default.enableOneTapVerifyMobile()
        }
        linkParentTo("WEIBO", "wu1")
        val activity = open()
        shadowOf(activity).receiveResult(activity.signInWithWeibo(), Activity.RESULT_OK,
            Intent().putExtra("access_token", "wt1").putExtra("uid", "wu1"))
        assertEquals("13800000000", activity.signedInMobile())
    }

    @Test
    fun huaweiSignInEndsTheScreenWithTheResult() {
        linkParentTo("HUAWEI", "hu1")
        // Huawei constants are stored and Login(huawei = true) is passed before opening. The
        // sign-in answer comes from setUp's prelude as hu1, which is linked to parent-1 just
        // above.
        PredefStorage.storeConstants(PredefConstants(huawei = PredefConstants.Huawei("hwid")))
        val activity = open(Login(huawei = true))
        activity.tapPlatform(R.string.rs_login_huawei).agree()
        assertEquals("13800000000", activity.signedInMobile())
        // Each Huawei result action must have been tracked exactly once, here with status "0".
        assertEquals("0", trackedStatus("click_huawei_result_authorize", "authorize_status"))
        assertEquals("0", trackedStatus("click_huawei_result_login", "login_status"))
    }

    @Test
    fun cancelledSignInKeepsTheScreen() {
        val activity = open()
        // A cancelled result with no data must toast rs_login_cancelled, keep the screen open, and
        // track login_status "1".
        shadowOf(activity).receiveResult(activity.signInWithWeibo(), Activity.RESULT_CANCELED, null)
        waitFor { ShadowToast.getLatestToast() != null }

        assertEquals(app.getString(R.string.rs_login_cancelled), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertEquals("1", trackedStatus("click_weibo_result_login", "login_status"))
    }

    @Test
    fun eulaLinkOpensTheEulaPage() {
        val activity = open(Login(eulaIntent = app.eulaPage("https://eula.example/terms.html")))
        // The EULA dialog's message must hold exactly one ClickableSpan. It is clicked directly,
        // as a tap on the link would do.
        val message = activity.tapPlatform(R.string.rs_login_weibo).requireView().findViewById<TextView>(R.id.rs_dialog_msg)
        (message.text as Spanned).getSpans(0, message.text.length, ClickableSpan::class.java).single().onClick(message)

        val page = shadowOf(activity).nextStartedActivity
        // The link starts EULAContainer with the url extra taken from the eulaIntent given to
        // Login.
        assertEquals(EULAContainer::class.java.name, page.component!!.className)
        assertEquals("https://eula.example/terms.html", page.getStringExtra("url"))
    }
}
