/*
 * Runs the account client's flows over HTTP against StubServer, which is started afresh for each
 * test. Each step goes through toSingle, and many steps return the next step's object (a session,
 * a pending code) for the following toSingle call. The tests check both the results and the
 * server's JSON state, which they read under a lock on that state. failure() reduces an expected
 * error to its RussellException code. Steps that post to the main looper need the test thread to
 * idle that looper, which await() and the loops in some tests do. WeChat, Weibo, Huawei and QQ
 * logins go through PredefApi after storeConstants. Each platform's answer is fed to the handler
 * the client listens on.
 */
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
import android.content.pm.PackageInfo
import com.geetest.sdk.Bind.GT3GeetestUtilsBind
import com.liulishuo.russell.api.predef.PredefApi
import com.liulishuo.russell.api.predef.PredefConstants
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.qq.QQNotInstalledException
import com.liulishuo.russell.qq.RussellQQUIListener
import com.liulishuo.russell.wechat.RussellWXEventHandler
import com.tencent.connect.auth.AuthAgent
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.tauth.Tencent
import org.junit.Assert.assertTrue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The account flows against the server stand-in, on the production host that AuthContext names.
 */
@RunWith(RobolectricTestRunner::class)
class AccountServerTest {
    /**
     * A new server per test; its state object is shared with the server's threads, so every read
     * of it here takes a lock on it.
     */
    private lateinit var server: StubServer
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var api: RxJava2Api

    @Before
    fun setUp() {
        // The server has to be started and pointed at before any client is built, which is why api
        // is assigned here and not at construction.
        server = StubServer.start().pointJvmAtIt()
        // Built after the JVM trusts the stand-in's certificate.
        api = api(OkHttp3Api.createNetwork())
    }

    /**
     * Builds a client over the given network on the host from AuthContext.selectAccountUrl(false).
     * It is used for the default client and for one that sends an access token.
     */
    private fun api(net: AuthNetwork) = object : RxJava2Api {
        override val baseURL = AuthContext.selectAccountUrl(false)
        override val appIdKind = AppIdKind.NORMANDY
        override val poolId = "normandy"
        override val network: AuthNetwork = net
        // The same device id is returned for any context.
        override fun getDeviceId(context: Context) = "device-1"
    }

    @After
    fun tearDown() = server.close()

    /**
     * Expects block to throw. It unwraps the cause to a ProcessorException and takes its root
     * cause as a RussellException. If block succeeds, the !! fails. If the error has another
     * shape, a cast fails. Either way the test stops there.
     */
    private fun <T> failure(block: () -> T): RussellException =
        (runCatching(block).exceptionOrNull()!!.cause as ProcessorException).rootCause() as RussellException

    @Test
    fun passwordLoginRefreshAndPasswordChange() {
        // A wrong password must fail with the code asserted here, and the right one must return
        // tokens.
        assertEquals("1104", failure { api.toSingle(LoginByPassword, LoginByPassword("parent@laixomo.com", "wrong123"), app).blockingGet() }.code)
        val tokens = api.toSingle(LoginByPassword, LoginByPassword("parent@laixomo.com", "secret123"), app).blockingGet().requireResult()

        var renewed: Either<Throwable, AuthenticationResult>? = null
        // renew reports through a callback and not through a Single, so the result is captured in
        // a variable.
        with(api) { app.renew(tokens.accessToken!!, tokens.refreshToken!!) { renewed = it } }
        val deadline = System.currentTimeMillis() + 5000
        // The main looper is run for up to 5 s; if no result arrives, renewed stays null and the
        // cast on the next line fails.
        while (renewed == null && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idle()
        val fresh = (renewed as Right).value
        // The refresh has to issue a different access token.
        assertNotEquals(tokens.accessToken, fresh.accessToken)

        // A letters-only new password is refused. A new password with digits is then accepted and
        // works at the next login, made with the account's mobile.
        assertEquals("1014", failure { api.toSingle(SetPassword, SetPassword.WithPWD(fresh.accessToken!!, "secret123", "abcdefghij"), app).blockingGet() }.code)
        api.toSingle(SetPassword, SetPassword.WithPWD(fresh.accessToken!!, "secret123", "newpass99"), app).blockingGet()
        api.toSingle(LoginByPassword, LoginByPassword("13800000000", "newpass99"), app).blockingGet().requireResult()
    }

    @Test
    fun smsLoginWithTheIssuedCode() {
        // Starts an SMS login; the returned step carries the session whose code the server keeps.
        val pending = api.toSingle(getSmsBuilder, InitiateSms("13900000000", true), app).blockingGet()
        // The issued code is read straight from the server's sessions, as a user would read it
        // from the message.
        val code = synchronized(server.state) {
            server.state.getAsJsonObject("account").getAsJsonObject("sessions").getAsJsonObject(pending.session)["code"].asString
        }
        // A wrong code that can never equal the real one: if the real code is 000000 the guess is
        // 111111, and otherwise it is 000000.
        assertEquals("1005", failure { api.toSingle(pending, if (code == "000000") "111111" else "000000", app).blockingGet() }.code)
        val result = api.toSingle(pending, code, app).blockingGet()

        assertEquals("13900000000", result.mobile)
    }

    @Test
    fun profileUpdateSendsOnlyChangesAndRealNameReadsTheStatus() {
        val token = api.toSingle(LoginByPassword, LoginByPassword("parent@laixomo.com", "secret123"), app).blockingGet().requireResult().accessToken
        // The app's HTTP client carries the access token.
        val client = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        // Its client adds the Bearer header to every request. The plain api at 540 has no header,
        // and the same real-name call fails there.
        val signedIn = api(OkHttp3Api.createNetwork(client = client))

        val user = signedIn.toSingle(RussellUser, Unit, app).blockingGet()
        assertEquals("Parent", user.user.nick)
        // The profile returns the mobile already masked.
        assertEquals("138****0000", user.profile.maskedMobile)
        user.user.nick = "Mum"
        user.user.gender = RussellUser.Gender.Female
        // changes holds only the two fields that were set, and the gender enum goes out as its
        // upper-case name.
        assertEquals(mapOf("nick" to "Mum", "gender" to "FEMALE"), user.user.changes.store())
        signedIn.toSingle(RussellUser.Update, user, app).blockingGet()
        // Fetching again confirms that the update reached the server.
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
        // The Weibo SDK is installed on an activity before the flow can start.
        WbSdk.install(activity, AuthInfo(activity, "wbkey", "https://redirect.example", "all"))
        // test() subscribes now. The flow waits until the handler below gets the Weibo answer, and
        // then emits one step.
        val next = api.toSingle(weiboAuthFlow, activity, app).test()
        // The Weibo client answers the activity, which hands the answer to its handler.
        WeiboHandlerStrategy.get().createHandler(activity).authorizeCallBack(SsoHandler.REQUEST_AUTH, Activity.RESULT_OK,
            Intent().putExtra("access_token", "wt").putExtra("uid", "wu"))
        // single() requires exactly one emitted step.
        val step = next.values().single()
        // With the flag false the server refuses with a code, and with true it goes on to the
        // verify-mobile challenge.
        assertEquals("1012", failure { api.toSingle(step, WeiboNetworkInput("wbkey", false), app).blockingGet() }.code)

        // The new account has no mobile, so the server asks to verify one first.
        val verify = api.toSingle(step, WeiboNetworkInput("wbkey", true), app).blockingGet() as MaybeAuthenticationResult.VerifyMobile
        assertEquals("VERIFY_MOBILE", verify.challengeType)
        // Exactly one stored user is linked to this Weibo uid, so the sign-up did not create
        // duplicates.
        assertEquals(1, users().entrySet().count { it.value.asJsonObject.getAsJsonObject("oauth")?.get("WEIBO")?.asString == "wu" })
    }

    /**
     * Returns a deep copy, so callers can read the users after the lock is released.
     */
    private fun users() = synchronized(server.state) { server.state.getAsJsonObject("account").getAsJsonObject("users").deepCopy() }

    private fun code(session: String) = synchronized(server.state) {
        server.state.getAsJsonObject("account").getAsJsonObject("sessions").getAsJsonObject(session)["code"].asString
    }

    /**
     * Logs in with a password and returns the access token; it fails through !! if the login has
     * none.
     */
    private fun token(uid: String, pwd: String) = api.toSingle(LoginByPassword, LoginByPassword(uid, pwd), app).blockingGet().requireResult().accessToken!!

    /** Waits for the single while the main looper runs, as the steps that post to it need. */
    private fun <T : Any> await(single: io.reactivex.Single<T>): T {
        // Subscribes and idles the main looper until a value or an error arrives, or until 10 s
        // pass.
        val observer = single.test()
        val deadline = System.currentTimeMillis() + 10000
        while (observer.valueCount() + observer.errorCount() == 0 && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idle()
        // The first error is rethrown as it is, and single() fails if the time ran out with no
        // value.
        observer.errors().firstOrNull()?.let { throw it }
        return observer.values().single()
    }

    /**
     * Lazy, because the AuthContext it delegates to is api, which setUp assigns only after the
     * class is built.
     */
    private val predef by lazy { object : PredefApi, AuthContext by api {} }

    /** A WeChat client whose sendReq records the request; its answer comes through RussellWXEventHandler. */
    private val wechat = java.lang.reflect.Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, _ ->
        when (method.name) {
            "isWXAppInstalled", "sendReq" -> true
            else -> if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        }
    } as IWXAPI

    /**
     * Hands a successful auth response to RussellWXEventHandler, as the WeChat client would. Its
     * state st is the same as the one stored in the constants.
     */
    private fun wechatAnswers(code: String) = RussellWXEventHandler.onResp(SendAuth.Resp().apply {
        errCode = 0; this.code = code; state = "st"; url = ""; lang = ""
    })

    @Test
    fun resetPasswordAndLoginByCode() {
        // An unknown mobile is refused when the reset starts.
        assertEquals("1012", failure { api.toSingle(initiatePasswordProcessor, InitiatePassword("13700000000", InitiatePassword.UidType.Mobile, InitiatePassword.AuthFlowType.ResetPwd, false), app).blockingGet() }.code)
        val reset = api.toSingle(initiatePasswordProcessor, InitiatePassword("13800000000", InitiatePassword.UidType.Mobile, InitiatePassword.AuthFlowType.ResetPwd, false), app).blockingGet()
        // Prefixing x means the code can never match, so the wrong-code error is certain.
        assertEquals("1005", failure { api.toSingle(reset, "x" + code(reset.session), app).blockingGet() }.code)
        val setting = api.toSingle(reset, code(reset.session), app).blockingGet()
        // A password with no digits is refused at the last step. reset1234 then succeeds, and the
        // token call confirms it works at login.
        assertEquals("1014", failure { api.toSingle(setting, "nodigits", app).blockingGet() }.code)
        assertEquals("13800000000", api.toSingle(setting, "reset1234", app).blockingGet().mobile)
        token("parent@laixomo.com", "reset1234")

        val byCode = api.toSingle(InitiatePassword, InitiatePassword("course@laixomo.com", InitiatePassword.UidType.Email, InitiatePassword.AuthFlowType.LoginByCode, false), app).blockingGet()
        // The login by code goes on from the email session, and no captcha is given.
        val verify = VerifyMobileWithoutCode("course@laixomo.com", byCode.session, null)
        assertEquals("13900001001", api.toSingle(verify, code(byCode.session), app).blockingGet().mobile)
    }

    @Test
    fun bindMobileAndEmailWithTheSentCodes() {
        val token = token("course@laixomo.com", "course123")
        // A mobile that already belongs to another account cannot be bound.
        assertEquals("1202", failure { api.toSingle(bindMobileFlow, BindMobileCode("13800000000", token, false), app).blockingGet() }.code)
        val mobile = api.toSingle(bindMobileFlow, BindMobileCode("13700000001", token, false), app).blockingGet()
        // The bind's final step answers with the empty response when the session's code is sent.
        assertEquals(BindFinal.Response.Empty, api.toSingle(mobile, BindParams(code(mobile.session)), app).blockingGet())

        val email = api.toSingle(bindEmailFlow, BindEmailCode("new@laixomo.com", token, false), app).blockingGet()
        assertEquals("1005", failure { api.toSingle(email, BindParams("x"), app).blockingGet() }.code)
        val setPassword = api.toSingle(email, BindParams(code(email.session)), app).blockingGet()
        api.toSingle(setPassword, SetPasswordParams(token, "mail12345"), app).blockingGet()
        // Logging in with the bound email and its new password returns the mobile bound above, so
        // both binds landed on one account.
        assertEquals("13700000001", api.toSingle(LoginByPassword, LoginByPassword("new@laixomo.com", "mail12345"), app).blockingGet().requireResult().mobile)
    }

    @Test
    fun smsCaptchaAndAccountCreation() {
        api.toSingle(getSmsBuilder, InitiateSms("13700000002", false), app).blockingGet()
        // A second code within a minute asks for the captcha; its answer sends the code.
        val error = runCatching { api.toSingle(getSmsBuilder, InitiateSms("13700000002", false), app).blockingGet() }.exceptionOrNull()!!
        // The captcha demand is found by its message anywhere in the cause chain, however deeply
        // it is wrapped.
        assertTrue(generateSequence(error) { it.cause }.any { it.message == "GEETEST" })
        val captcha = synchronized(server.state) {
            // The captcha session is the only one whose flow is GEETEST; single() fails if there
            // are none or several.
            server.state.getAsJsonObject("account").getAsJsonObject("sessions").entrySet().single { it.value.asJsonObject["flow"].asString == "GEETEST" }.key
        }
        val sms = api.toSingle(RespondGeetest, RespondGeetest.Params(captcha, api.russellRequest(false, app), RespondGeetest.Params.Resp("13700000002", "c", "v", "s")), app).blockingGet()
        // Answering the captcha must send the SMS code; any other response fails this cast.
        sms as RequestVerificationCode.Response.SmsCode

        // Not signing up: the server asks to create the account, and the default prelude confirms it.
        val result = await(api.toSingle(RespondSMSWithoutCode("13700000002", false, sms.session, null), code(sms.session), app))
        assertEquals("13700000002", result.mobile)
    }

    @Test
    fun wechatLoginThroughPredefThenVerifyAndMoveAMobile() {
        predef.storeConstants(PredefConstants(wechat = PredefConstants.Wechat("wxid", "snsapi_userinfo", "st")))
        // The callback may come on another thread, so results go through a blocking queue. poll
        // returns null after 10 s, and the cast then fails.
        val results = LinkedBlockingQueue<Either<Throwable, MaybeAuthenticationResult>>()
        with(predef) { wechat.login(true, app) { results.add(it) } }
        wechatAnswers("wx-user")
        val verify = (results.poll(10, TimeUnit.SECONDS) as Right).value as MaybeAuthenticationResult.VerifyMobile

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Verifying the mobile needs an activity and a Geetest helper bound to it.
        val withoutCode = await(api.toSingle(verify.processor, activity, GT3GeetestUtilsBind(activity), "13900001003"))
        // The mobile is another account's: confirming moves it to this one.
        val challenge = (runCatching { api.toSingle(withoutCode, code(withoutCode.session), app).blockingGet() }.exceptionOrNull()!!.cause as ProcessorException).rootCause()
        challenge as RequestAuthenticationChallenge
        assertEquals("BIND_CONFIRM", challenge.challengeType)
        val tokens = api.toSingle(BindConfirm, challenge.session, app).blockingGet().requireResult()
        assertEquals("13900001003", tokens.mobile)
        // After the move, the account that now holds the mobile is linked to the WeChat code's
        // user.
        assertEquals("wx-user", users().getAsJsonObject(tokens.id).getAsJsonObject("oauth")["WECHAT"].asString)
    }

    @Test
    fun bindWechatThroughPredefThenUnbind() {
        predef.storeConstants(PredefConstants(wechat = PredefConstants.Wechat("wxid", "snsapi_userinfo", "st")))
        val token = token("parent@laixomo.com", "secret123")
        val results = LinkedBlockingQueue<Either<Throwable, BindOAuthCode.Response>>()
        with(predef) { wechat.bindWechat(token, false, app) { results.add(it) } }
        wechatAnswers("wx-parent")
        assertTrue(results.poll(10, TimeUnit.SECONDS) is Right)
        // The bind is checked on the stored user: parent-1 now carries the WeChat link.
        assertEquals("wx-parent", users().getAsJsonObject("parent-1").getAsJsonObject("oauth")["WECHAT"].asString)

        val unbind = UnBindAccount("WECHAT", mapOf("Authorization" to "Bearer $token"))
        api.toSingle(UnBindAccount, unbind, app).blockingGet()
        // A second unbind of the same platform fails, because the link is already gone.
        assertEquals("1004", failure { api.toSingle(UnBindAccount, unbind, app).blockingGet() }.code)
    }

    @Test
    fun huaweiAndWeiboLoginThroughPredef() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = LinkedBlockingQueue<Either<Throwable, MaybeAuthenticationResult>>()
        predef.storeConstants(PredefConstants(weibo = PredefConstants.Weibo("wbkey", "all", "https://redirect.example")))
        with(predef) { app.loginHuawei("hu", "ht", true) { results.add(it) } }
        // Without Huawei constants the login is delivered as a Left holding an
        // IllegalArgumentException, with no request made.
        assertTrue((results.poll(10, TimeUnit.SECONDS) as Left).value is IllegalArgumentException)

        predef.storeConstants(PredefConstants(weibo = PredefConstants.Weibo("wbkey", "all", "https://redirect.example"), huawei = PredefConstants.Huawei("hwid")))
        with(predef) { app.loginHuawei("hu", "ht", true) { results.add(it) } }
        // With a Huawei id stored, the new account stops at verify-mobile like the other platform
        // logins.
        assertTrue((results.poll(10, TimeUnit.SECONDS) as Right).value is MaybeAuthenticationResult.VerifyMobile)

        with(predef) { activity.loginWeibo(true) { results.add(it) } }
        WeiboHandlerStrategy.get().createHandler(activity).authorizeCallBack(SsoHandler.REQUEST_AUTH, Activity.RESULT_OK,
            Intent().putExtra("access_token", "wt2").putExtra("uid", "wu2"))
        assertTrue((results.poll(10, TimeUnit.SECONDS) as Right).value is MaybeAuthenticationResult.VerifyMobile)
        // Only one stored user is linked to the Huawei uid.
        assertEquals(1, users().entrySet().count { it.value.asJsonObject.getAsJsonObject("oauth")?.get("HUAWEI")?.asString == "hu" })
    }

    @Test
    fun qqLoginThroughPredef() {
        predef.storeConstants(PredefConstants(qq = PredefConstants.QQ("qqid", "get_user_info")))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = LinkedBlockingQueue<Either<Throwable, MaybeAuthenticationResult>>()
        with(predef) { activity.loginQQ(useWeb = true) { results.add(it) } }
        // Before the QQ package is installed, the login fails with QQNotInstalledException as its
        // root cause.
        assertTrue(((results.poll(10, TimeUnit.SECONDS) as Left).value as ProcessorException).rootCause() is QQNotInstalledException)

        // Installing a package under QQ's name is enough for the installed check to pass.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        with(predef) { activity.loginQQ(useWeb = true) { results.add(it) } }
        // The QQ client answers the activity, which hands the answer to the shared listener.
        Tencent.onActivityResultData(AuthAgent.REQUEST_LOGIN, Activity.RESULT_OK,
            Intent().putExtra(Tencent.KEY_RESPONSE, """{"access_token":"qt","expires_in":"7776000","openid":"qo"}"""), RussellQQUIListener)
        assertTrue((results.poll(10, TimeUnit.SECONDS) as Right).value is MaybeAuthenticationResult.VerifyMobile)
        // Only one user is linked to the openid from the QQ answer.
        assertEquals(1, users().entrySet().count { it.value.asJsonObject.getAsJsonObject("oauth")?.get("QQ")?.asString == "qo" })
    }
}
