/*
 * Exercises checkRealNameInBackground and the bind-mobile screens against StubServer. setUp adds a
 * user no-mobile without a mobile, and maps tokens token-no-mobile and token-parent to no-mobile
 * and parent-1. check runs the real-name check with a client that adds a bearer token and waits
 * for its callback: a Right intent opens NavigationActivity at the bind-mobile prompt, and null
 * means nothing needs doing. bindPrompt and textedCode drive the prompt and read the code from the
 * server's only session, and mobileOfNoMobile reads back what was bound. The last test shows
 * BindMobileFragment inside a BindHost that records which callbacks fired.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import android.content.Intent
import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.BindFinal
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.AuthNetwork
import com.liulishuo.russell.okhttp3.OkHttp3Api
import com.liulishuo.russell.ui.BindMobileCallback
import com.liulishuo.russell.ui.BindMobileFragment
import com.liulishuo.russell.ui.R
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
 * The real-name check: an account without a mobile is sent to the bind-mobile prompt.
 */
@RunWith(RobolectricTestRunner::class)
class RealNameCheckTest {
    private lateinit var server: StubServer
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var env: AuthEnv

    @Before
    fun setUp() {
        server = StubServer.start().pointJvmAtIt()
        val net: AuthNetwork = OkHttp3Api.createNetwork()
        env = object : AuthEnv {
            override val baseURL = AuthContext.selectAccountUrl(false)
            override val appIdKind = AppIdKind.NORMANDY
            override val poolId = "normandy"
            override val network = net
            override fun getDeviceId(context: Context) = "device-1"
        }
        NavigationActivity.authEnv = env
        synchronized(server.state) {
            val account = server.state.getAsJsonObject("account")
            account.getAsJsonObject("users").add("no-mobile", JsonObject().apply { addProperty("email", "nomobile@laixomo.com") })
            // The tokens object is created only when the server state lacks it, so any tokens
            // already there are kept.
            if (!account.has("tokens")) account.add("tokens", JsonObject())
            account.getAsJsonObject("tokens").addProperty("token-no-mobile", "no-mobile")
            account.getAsJsonObject("tokens").addProperty("token-parent", "parent-1")
        }
    }

    @After
    fun tearDown() = server.close()

    /**
     * Returns the check's answer. It also returns null when the check answered null or gave no
     * answer within 10 s. The error callback throws whatever error it receives.
     */
    private fun check(token: String): Either<RussellTemporaryIDDialog, Intent>? {
        var answer: Either<RussellTemporaryIDDialog, Intent>? = null
        var done = false
        // The app's HTTP client carries the access token.
        val client = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        // Delegates to env but swaps network for one built on the token-adding client, so only
        // this check sends the token.
        val context = object : AuthContext, AuthEnv by env {
            override val network: AuthNetwork = OkHttp3Api.createNetwork(client = client)
        }
        with(context) {
            checkRealNameInBackground().invoke(app, token, { throw it }) { answer = it; done = true }
        }
        val deadline = System.currentTimeMillis() + 10_000
        // Polls on the done flag rather than on the answer, because a null answer is a valid
        // result.
        while (!done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return answer
    }

    @Test
    fun accountWithoutMobileGetsTheBindMobilePrompt() {
        // The cast fails the test if the check answered with a RussellTemporaryIDDialog instead of
        // an intent.
        val intent = (check("token-no-mobile") as Right).value
        val activity = Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()

        assertEquals(
            app.getString(R.string.rs_real_name_bind_mobile),
            activity.findViewById<TextView>(R.id.rs_real_name_phone_number_title).text.toString()
        )
    }

    @Test
    fun bindingAMobileOnThePromptFinishesWithTheVerifiedStatus() {
        val (activity, code) = bindPrompt()
        // The code field exists only once the code screen is shown, so it is awaited first.
        // Entering the code starts the bind.
        waitFor { activity.findViewById<EditText>(R.id.rs_real_name_verification_code_input) }!!.setText(code)
        // takeIf turns false into null, so waitFor keeps polling until the activity finishes.
        waitFor { activity.isFinishing.takeIf { it } }

        // The check after the bind carries the account's token, so the stand-in answers verified.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Although 13912345670 was typed, this flow stores the mobile with a plus and country
        // code.
        assertEquals("+8613912345670", mobileOfNoMobile())
    }

    @Test
    fun aServerErrorOnTheBindShowsTheServersMessage() {
        val (activity, code) = bindPrompt()
        // Uses any code except the texted one: 111111 if the texted code is 000000, and 000000
        // otherwise.
        waitFor { activity.findViewById<EditText>(R.id.rs_real_name_verification_code_input) }!!.setText(if (code == "000000") "111111" else "000000")

        // The stand-in refuses the code (1005); NavigationErrorHandler toasts its message.
        assertEquals("wrong verification code", waitFor { ShadowToast.getTextOfLatestToast() })
    }

    /** Opens the bind-mobile prompt, asks a code for 13912345670 and returns the screen and the code the stand-in sent. */
    private fun bindPrompt(): Pair<NavigationActivity, String?> {
        // Typing 13912345670 and clicking next asks the server for a code. No idle is needed here,
        // since textedCode polls the looper itself.
        val activity = Robolectric.buildActivity(NavigationActivity::class.java, (check("token-no-mobile") as Right).value).setup().get()
        activity.findViewById<EditText>(R.id.rs_real_name_phone_number_input_edit_text).setText("13912345670")
        activity.findViewById<Button>(R.id.rs_real_name_phone_number_next).performClick()
        return activity to textedCode()
    }

    /** The code the stand-in texted for the one open session. */
    private fun textedCode() = waitFor { synchronized(server.state) {
        server.state.getAsJsonObject("account").getAsJsonObject("sessions")?.entrySet()?.singleOrNull()?.value?.asJsonObject?.get("code")?.asString
    } }

    /** The mobile that the stand-in holds for the account "no-mobile". */
    private fun mobileOfNoMobile() = synchronized(server.state) {
        server.state.getAsJsonObject("account").getAsJsonObject("users").getAsJsonObject("no-mobile")["mobile"].asString
    }

    /**
     * Evaluates value once, then idles the main looper and re-evaluates every 20 ms for up to 10 s
     * until it is non-null. Returns the last value, which is null on timeout.
     */
    private fun <T> waitFor(value: () -> T?): T? {
        val deadline = System.currentTimeMillis() + 10_000
        var v = value()
        while (v == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            v = value()
        }
        return v
    }

    @Test
    fun verifiedAccountIsLeftAlone() {
        // The token maps to parent-1, for which the check answers null, so nothing is shown.
        assertNull(check("token-parent"))
    }

    /** A host that keeps the callback's defaults and notes what it hears. */
    class BindHost : AppCompatActivity(), BindMobileCallback {
        val heard = ArrayList<String>()
        override fun onResponse(fragment: BindMobileFragment, response: BindFinal.Response) { heard += "response" }
        override fun onError(fragment: BindMobileFragment, error: Throwable) { heard += "error ${error.message}" }
        override fun onCancel(fragment: BindMobileFragment) { heard += "cancel" }
        override fun onDismiss(fragment: BindMobileFragment) { heard += "dismiss" }
    }

    @Test
    fun theBindMobileDialogStaysAndBindsTheTextedMobile() {
        // BindMobileFragment takes its environment from its own env property, which is set apart
        // from NavigationActivity.authEnv.
        BindMobileFragment.env = env
        val host = Robolectric.buildActivity(BindHost::class.java).setup().get()
        // The token is passed through args before showing. showNow adds the dialog at once instead
        // of queueing the transaction.
        val dialog = BindMobileFragment().apply { args.token = "token-no-mobile" }
        dialog.showNow(host.supportFragmentManager, "bind")
        // The dialog keeps its request and verify screens in its child fragment manager under the
        // tags request and verify. Waiting on view also waits for that screen to be laid out.
        val request = waitFor { dialog.childFragmentManager.findFragmentByTag("request")?.view }!!
        request.findViewById<EditText>(R.id.et_rs_bind_mobile_mobile).setText("13912345679")
        request.findViewById<Button>(R.id.bt_rs_bind_mobile_request_code).performClick()
        val code = textedCode()
        waitFor { dialog.childFragmentManager.findFragmentByTag("verify")?.view }!!.findViewById<EditText>(R.id.ed_rs_bind_mobile_code).setText(code)
        // Waits until any callback fires. The assertion then requires that only onResponse fired,
        // with no error, cancel or dismiss.
        waitFor { host.heard.takeIf { it.isNotEmpty() } }

        assertEquals(listOf("response"), host.heard)
        // In this flow the mobile is stored as 8613912345679, without the plus that the
        // NavigationActivity bind stores.
        assertEquals("8613912345679", mobileOfNoMobile())
    }
}
