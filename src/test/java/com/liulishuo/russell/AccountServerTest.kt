package com.liulishuo.russell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.AuthNetwork
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.okhttp3.OkHttp3Api
import com.liulishuo.russell.weibo.WeiboHandlerStrategy
import com.liulishuo.russell.weibo.WeiboNetworkInput
import com.liulishuo.russell.weibo.weiboAuthFlow
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.liulishuo.russell.internal.optics.store
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The account flows against the server stand-in, on the production host that AuthContext names.
 */
@RunWith(RobolectricTestRunner::class)
class AccountServerTest {
    private lateinit var server: StubServer
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var api: RxJava2Api

    @Before
    fun setUp() {
        server = StubServer.start().pointJvmAtIt()
        // Built after the JVM trusts the stand-in's certificate.
        api = api(OkHttp3Api.createNetwork())
    }

    private fun api(net: AuthNetwork) = object : RxJava2Api {
        override val baseURL = AuthContext.selectAccountUrl(false)
        override val appIdKind = AppIdKind.NORMANDY
        override val poolId = "normandy"
        override val network: AuthNetwork = net
        override fun getDeviceId(context: Context) = "device-1"
    }

    @After
    fun tearDown() = server.close()

    private fun <T> failure(block: () -> T): RussellException =
        (runCatching(block).exceptionOrNull()!!.cause as ProcessorException).rootCause() as RussellException

    @Test
    fun passwordLoginRefreshAndPasswordChange() {
        assertEquals("1104", failure { api.toSingle(LoginByPassword, LoginByPassword("parent@laixomo.com", "wrong123"), app).blockingGet() }.code)
        val tokens = api.toSingle(LoginByPassword, LoginByPassword("parent@laixomo.com", "secret123"), app).blockingGet().requireResult()

        var renewed: Either<Throwable, AuthenticationResult>? = null
        with(api) { app.renew(tokens.accessToken!!, tokens.refreshToken!!) { renewed = it } }
        val deadline = System.currentTimeMillis() + 5000
        while (renewed == null && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idle()
        val fresh = (renewed as Right).value
        assertNotEquals(tokens.accessToken, fresh.accessToken)

        assertEquals("1014", failure { api.toSingle(SetPassword, SetPassword.WithPWD(fresh.accessToken!!, "secret123", "abcdefghij"), app).blockingGet() }.code)
        api.toSingle(SetPassword, SetPassword.WithPWD(fresh.accessToken!!, "secret123", "newpass99"), app).blockingGet()
        api.toSingle(LoginByPassword, LoginByPassword("13800000000", "newpass99"), app).blockingGet().requireResult()
    }

    @Test
    fun smsLoginWithTheIssuedCode() {
        val pending = api.toSingle(getSmsBuilder, InitiateSms("13900000000", true), app).blockingGet()
        val code = synchronized(server.state) {
            server.state.getAsJsonObject("account").getAsJsonObject("sessions").getAsJsonObject(pending.session)["code"].asString
        }
        assertEquals("1005", failure { api.toSingle(pending, if (code == "000000") "111111" else "000000", app).blockingGet() }.code)
        val result = api.toSingle(pending, code, app).blockingGet()

        assertEquals("13900000000", result.mobile)
    }

    @Test
    fun profileUpdateSendsOnlyChangesAndRealNameReadsTheStatus() {
        val token = api.toSingle(LoginByPassword, LoginByPassword("parent@laixomo.com", "secret123"), app).blockingGet().requireResult().accessToken
        // The app's HTTP client carries the access token.
        val client = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        val signedIn = api(OkHttp3Api.createNetwork(client = client))

        val user = signedIn.toSingle(RussellUser, Unit, app).blockingGet()
        assertEquals("Parent", user.user.nick)
        assertEquals("138****0000", user.profile.maskedMobile)
        user.user.nick = "Mum"
        user.user.gender = RussellUser.Gender.Female
        assertEquals(mapOf("nick" to "Mum", "gender" to "FEMALE"), user.user.changes.store())
        signedIn.toSingle(RussellUser.Update, user, app).blockingGet()
        val again = signedIn.toSingle(RussellUser, Unit, app).blockingGet()
        assertEquals("Mum", again.user.nick)
        assertEquals(RussellUser.Gender.Female, again.user.gender)

        val status = signedIn.toSingle(RealName, true, app).blockingGet()
        assertEquals(true, status.isVerified)
        assertEquals("13800000000", status.mobile)
        assertEquals("1002", failure { api.toSingle(RealName, true, app).blockingGet() }.code)
    }

    @Test
    fun weiboSignUpLinksAnAccountToTheWeiboUser() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        WbSdk.install(activity, AuthInfo(activity, "wbkey", "https://redirect.example", "all"))
        val next = api.toSingle(weiboAuthFlow, activity, app).test()
        // The Weibo client answers the activity, which hands the answer to its handler.
        WeiboHandlerStrategy.get().createHandler(activity).authorizeCallBack(SsoHandler.REQUEST_AUTH, Activity.RESULT_OK,
            Intent().putExtra("access_token", "wt").putExtra("uid", "wu"))
        val step = next.values().single()
        assertEquals("1012", failure { api.toSingle(step, WeiboNetworkInput("wbkey", false), app).blockingGet() }.code)

        val id = api.toSingle(step, WeiboNetworkInput("wbkey", true), app).blockingGet().requireResult().id
        assertEquals("WEIBO:wu", synchronized(server.state) {
            server.state.getAsJsonObject("account").getAsJsonObject("users").getAsJsonObject(id)["oauth"].asString
        })
    }
}
