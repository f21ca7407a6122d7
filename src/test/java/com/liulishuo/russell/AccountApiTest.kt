/*
 * Runs the account API's login, renew, sign-out, SMS, OAuth, challenge and bind-mobile flows
 * against a local mock HTTP server, and checks both what the client sends and what it returns.
 * `env` builds an `RxJava2Api` aimed at the mock server with fixed pool and device ids. Each
 * `answer` queues one canned response, and responses are served in queue order. So every test
 * queues the server's replies first, runs a flow, then reads the recorded requests back in the
 * same order. Asynchronous callbacks are delivered by pumping the Robolectric main looper until a
 * result arrives or a 5 s deadline passes.
 */
package com.liulishuo.russell

import android.app.Application
import android.content.Context
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.liulishuo.russell.api.generic.generic
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.optics.json.Json
import com.liulishuo.russell.internal.optics.json.JsonUtilities8
import com.liulishuo.russell.internal.sha1Hex
import com.liulishuo.russell.network.AuthNetwork
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.okhttp3.OkHttp3Api
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AccountApiTest {
    /**
     * A new server for each test instance; `setUp` starts it and `tearDown` shuts it down.
     */
    private val server = MockWebServer()
    private lateinit var app: Application
    private lateinit var api: RxJava2Api

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port; `env` later reads the actual URL from the
        // server.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        app = RuntimeEnvironment.getApplication()
        // The default empty prelude; the create-account test builds its own context with a custom
        // prelude.
        api = env(AuthContextPrelude.Empty.default)
    }

    private fun env(prelude: AuthContextPrelude): RxJava2Api = object : RxJava2Api {
        // The trailing slash is trimmed so that paths such as "/api/v2/initiate_auth" join without
        // a double slash.
        override val baseURL = server.url("/").toString().trimEnd('/')
        override val appIdKind = AppIdKind.NORMANDY
        override val poolId = "pool"
        override val network: AuthNetwork = OkHttp3Api.createNetwork()
        override fun getDeviceId(context: Context) = "device"
        override val prelude = prelude
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Queued responses answer requests first-in first-out, so tests with two steps queue both
     * replies in step order.
     */
    private fun answer(json: String) = server.enqueue(MockResponse().setBody(json))

    private fun body(request: RecordedRequest): JsonObject =
        Gson().fromJson(request.body.readUtf8(), JsonObject::class.java)

    /**
     * A successful token response; the refresh token is the access token prefixed with "r-", so
     * each test can tell whose tokens came back.
     */
    private fun tokens(access: String) =
        """{"authenticationResult":{"accessToken":"$access","refreshToken":"r-$access","expiresAtSec":"99"}}"""

    @Test
    fun loginByPasswordPostsSignedCredentialsAndReturnsTokens() {
        answer(tokens("a1"))
        val result = api.toSingle(LoginByPassword, LoginByPassword("u@example.com", "secret12"), app).blockingGet()

        assertEquals("a1", (result as MaybeAuthenticationResult.Success).result.accessToken)
        val request = server.takeRequest()
        assertEquals("/api/v2/initiate_auth", request.path)
        val sent = body(request)
        assertEquals("LOGIN_BY_PWD", sent["authFlow"].asString)
        assertEquals("pool", sent["poolId"].asString)
        assertEquals("device", sent["deviceId"].asString)
        val pwd = sent["pwdParams"].asJsonObject
        assertEquals("u@example.com", pwd["uid"].asString)
        val ts = pwd["timestampSec"].asInt
        // The signature is `sha1Hex(password + sha1Hex(poolId + timestamp))`, with the timestamp
        // taken from the request itself. With ts = 1000 it is `sha1Hex("secret12" +
        // sha1Hex("pool1000"))`.
        assertEquals(sha1Hex("secret12" + sha1Hex("pool$ts")), pwd["sig"].asString)
    }

    @Test
    fun refusedPasswordEndsWithTheServersError() {
        answer("""{"code":"1104","error":"wrong password"}""")
        // The failure thrown by `blockingGet` is unwrapped once with `.cause`, and the test
        // expects a `ProcessorException` there.
        val error = runCatching {
            api.toSingle(LoginByPassword, LoginByPassword("u", "bad"), app).blockingGet()
        }.exceptionOrNull()?.cause

        // `rootCause` digs through the processor wrapping to the server error, which keeps the
        // code and message from the response body.
        val cause = (error as ProcessorException).rootCause() as RussellException
        assertEquals("1104", cause.code)
        assertEquals("wrong password", cause.msg)
    }

    @Test
    fun challengeAnswerBecomesVerifyMobile() {
        // A VERIFY_MOBILE challenge comes back as a normal result carrying the session, not as an
        // error.
        answer("""{"challengeType":"VERIFY_MOBILE","session":"s1","challengeInfo":{"mobile":"138****0000"}}""")
        val result = api.toSingle(LoginByPassword, LoginByPassword("u", "secret12"), app).blockingGet()

        result as MaybeAuthenticationResult.VerifyMobile
        assertEquals("s1", result.session)
        assertEquals("VERIFY_MOBILE", result.challengeType)
    }

    @Test
    fun anyOtherChallengeEndsWithThatChallengeAndItsParams() {
        // Any other challenge type fails the single, and the root cause holds the type, the
        // session and the challenge params.
        answer("""{"challengeType":"CREATE_ACCOUNT","session":"s1","challengeParams":{"nick":"n1"}}""")
        val error = runCatching {
            api.toSingle(LoginByPassword, LoginByPassword("u", "secret12"), app).blockingGet()
        }.exceptionOrNull()?.cause

        val challenge = (error as ProcessorException).rootCause() as RequestAuthenticationChallenge
        assertEquals("CREATE_ACCOUNT", challenge.challengeType)
        assertEquals("s1", challenge.session)
        assertEquals("n1", challenge.challengeParams!!["nick"])
    }

    @Test
    fun appendSingleAddsToTheEmptyDescriptorsOfARecoveredFailure() {
        // `withSuccess` turns the `Left` into a `Right`, whose descriptors start empty, so
        // appending one gives a one-element list.
        val recovered = (Left(IllegalStateException()).withSuccess<Unit, String>("x") as Right).value
        assertEquals(listOf<Descriptor>(AuthResponseNarrowing), recovered.descriptors.appendSingle(AuthResponseNarrowing))
    }

    @Test
    fun jsonNullReadsAsNullWithoutTheReader() {
        // The third function throws if it is ever called, so the passing assertion shows that
        // `Json.Null` yields `Right(null)` without it.
        val getter = JsonUtilities8({ _, _ -> null }, { it }, { error("read $it") })
        assertEquals("" to Right(null), getter.wget(Json.Null))
    }

    @Test
    fun setPasswordChecksTheRuleAndPostsTheChange() {
        // These cases show that letters alone fail, seven characters fail, and eight characters
        // mixing letters and digits pass.
        assertFalse(SetPassword.isValidPassword("abcdefgh"))
        assertFalse(SetPassword.isValidPassword("abc1234"))
        assertTrue(SetPassword.isValidPassword("abc12345"))

        answer("{}")
        api.toSingle(SetPassword, SetPassword.WithPWD("t1", "old12345", "new12345"), app).blockingGet()
        val request = server.takeRequest()
        assertEquals("/api/v2/set_password", request.path)
        val sent = body(request)
        assertEquals("t1", sent["token"].asString)
        assertEquals("new12345", sent["password"].asString)
        assertEquals("pool", sent["poolId"].asString)
    }

    @Test
    fun renewSendsTheRefreshTokenAndDeliversOnTheMainLooper() {
        answer(tokens("a2"))
        var result: Either<Throwable, AuthenticationResult>? = null
        // `renew` is an extension on `Context` that is visible only inside the `api` scope; it
        // reports through the callback, not through a return value.
        with(api) { app.renew("a1", "r1") { result = it } }
        server.takeRequest().let {
            assertEquals("/api/v2/initiate_auth", it.path)
            val sent = body(it)
            assertEquals("REFRESH_TOKEN", sent["authFlow"].asString)
            assertEquals("r1", sent["refreshTokenParams"].asJsonObject["refreshToken"].asString)
        }
        val deadline = System.currentTimeMillis() + 5000
        // The callback is delivered through the main looper, so the looper is pumped until the
        // result is set or 5 s pass.
        while (result == null && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idle()

        assertEquals("a2", (result as com.liulishuo.russell.internal.Right).value.accessToken)
    }

    @Test
    fun signOutPostsBothTokens() {
        answer("{}")
        api.toSingle(SignOut, SignOut(AppIdKind.NORMANDY, "t1", "r1"), app).blockingGet()
        val request = server.takeRequest()
        assertEquals("/api/v2/sign_out", request.path)
        val sent = body(request)["signOutParams"].asJsonObject
        assertEquals("t1", sent["token"].asString)
        assertEquals("r1", sent["refreshToken"].asString)
    }

    @Test
    fun smsLoginRequestsACodeThenRespondsWithIt() {
        answer("""{"challengeType":"SMS_CODE","session":"s1"}""")
        // The first step's value is itself the next step, which holds the session, and the
        // following `toSingle` runs that step with the SMS code.
        val pending = api.toSingle(getSmsBuilder, InitiateSms("13800000000", true), app).blockingGet()
        answer(tokens("a3"))
        val result = api.toSingle(pending, "1234", app).blockingGet()

        assertEquals("a3", result.accessToken)
        // Requests are read back in the order they were sent: first the code request, then the
        // challenge response.
        server.takeRequest().let {
            assertEquals("/api/v2/initiate_auth", it.path)
            val sent = body(it)
            assertEquals("SMS_CODE", sent["authFlow"].asString)
            assertEquals("13800000000", sent["smsCodeParams"].asJsonObject["mobile"].asString)
            assertTrue(sent["isSignup"].asBoolean)
        }
        server.takeRequest().let {
            assertEquals("/api/v2/respond_to_auth_challenge", it.path)
            val sent = body(it)
            assertEquals("SMS_CODE", sent["challengeType"].asString)
            assertEquals("s1", sent["session"].asString)
            assertEquals("1234", sent["smsResp"].asJsonObject["code"].asString)
        }
    }

    @Test
    fun smsCodeRequestAnsweredWithAnotherChallengeFails() {
        // The flow expects an SMS_CODE challenge, so a different type has to fail.
        answer("""{"challengeType":"VERIFY_CODE","session":"s1"}""")
        val error = runCatching {
            api.toSingle(getSmsBuilder, InitiateSms("13800000000", false), app).blockingGet()
        }.exceptionOrNull()

        // The failure may arrive bare or wrapped in a `ProcessorException`, and either form is
        // accepted.
        assertTrue(error is IllegalStateException || (error as ProcessorException).rootCause() is IllegalStateException)
    }

    @Test
    fun coroutineStyleRunsTheSameStep() {
        answer(tokens("a4"))
        // Delegates the whole context to `api` and adds the coroutine entry point, so the same
        // step runs through suspension instead of Rx.
        val coroutine = object : com.liulishuo.russell.api.coroutine.CoroutineApi, AuthContext by api {}
        val result = kotlinx.coroutines.runBlocking {
            coroutine.invoke<Descriptor, LoginByPassword, MaybeAuthenticationResult>(LoginByPassword, LoginByPassword("u", "secret12"), app)
        }
        assertEquals("a4", result.requireResult().accessToken)
    }

    @Test
    fun wechatCodeIsExchangedForTokens() {
        answer(tokens("a5"))
        val result = api.toSingle(com.liulishuo.russell.wechat.initiateOAuthFlow, InitiateOAuthCodeWithoutProvider("wxid", "c1", true), app).blockingGet()

        assertEquals("a5", result.requireResult().accessToken)
        val sent = body(server.takeRequest())
        assertEquals("OAUTH_AUTH_CODE", sent["authFlow"].asString)
        val oauth = sent["oauthCodeParams"].asJsonObject
        assertEquals("WECHAT", oauth["provider"].asString)
        assertEquals("c1", oauth["code"].asString)
        // Same signature scheme as the password login, but with the OAuth code in place of the
        // password.
        assertEquals(sha1Hex("c1" + sha1Hex("pool" + oauth["timestampSec"].asInt)), oauth["sig"].asString)
    }

    @Test
    fun huaweiTokenLogsInThroughTheImplicitFlow() {
        answer(tokens("a6"))
        val result = api.toSingle(com.liulishuo.russell.huawei.huaweiAuthFlow, InitiateOAuthImplicitWithoutProvider("hw", "t9", "uid9", false), app).blockingGet()

        assertEquals("a6", result.requireResult().accessToken)
        val sent = body(server.takeRequest())
        assertEquals("OAUTH_IMPLICIT", sent["authFlow"].asString)
        val implicit = sent["oauthImplicitParams"].asJsonObject
        assertEquals("HUAWEI", implicit["provider"].asString)
        assertEquals("uid9", implicit["uid"].asString)
    }

    @Test
    fun createAccountChallengeIsConfirmedThroughTheSwizzledStep() {
        // The forked prelude answers a CREATE_ACCOUNT challenge by confirming it, so a renew that
        // meets the challenge can still end with tokens.
        val confirming = env(inheritPrelude(AuthContextPrelude.Empty) { fork, _ ->
            fork { onCreateAccount { callback, _ -> callback.confirm() } }
        })
        // Two replies, in order: the challenge for the renew request, then tokens for the
        // confirmation.
        answer("""{"challengeType":"CREATE_ACCOUNT","session":"s9"}""")
        answer(tokens("a7"))
        var result: Either<Throwable, AuthenticationResult>? = null
        with(confirming) { app.renew("a1", "r1") { result = it } }
        val deadline = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idle()

        assertEquals("a7", (result as com.liulishuo.russell.internal.Right).value.accessToken)
        // Skips the renew request; the second recorded request is the challenge response that the
        // confirmation sent.
        server.takeRequest()
        val sent = body(server.takeRequest())
        assertEquals("CREATE_ACCOUNT", sent["challengeType"].asString)
        assertEquals("s9", sent["session"].asString)
    }

    @Test
    fun captchaChallengeRunsGeetestWhichIsNotAvailableHere() {
        answer("""{"challengeType":"GEETEST","session":"s2","challengeParams":{"challenge":"c","gt":"g"}}""")
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val gt3 = com.geetest.sdk.Bind.GT3GeetestUtilsBind(activity)
        // Geetest needs a real activity. The flow is observed with a test observer because it
        // finishes on the main looper, not on this thread.
        val observer = api.toSingle(getSmsWithGeetestBuilder, activity, gt3, InitiateSms("13800000000", true)).test()
        val deadline = System.currentTimeMillis() + 5000
        // Pumps the looper until the flow has either a value or an error, or the deadline passes.
        while (observer.errorCount() == 0 && observer.valueCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
        }

        val error = observer.errors().single()
        assertTrue((error as ProcessorException).rootCause() is GeeTestGenericException)
    }

    @Test
    fun bindMobileRequestsACodeThenBindsWithIt() {
        answer("""{"challengeType":"SMS_CODE","session":"s3"}""")
        // Step one asks for a code and returns a session that step two uses together with the
        // code.
        val session = api.toSingle(bindMobileFlow, BindMobileCode("13800000000", "t1", false), app).blockingGet()
        answer("{}")
        val bound = api.toSingle(session, BindParams("5678"), app).blockingGet()

        // An empty JSON reply maps to `BindFinal.Response.Empty`.
        assertEquals(BindFinal.Response.Empty, bound)
        server.takeRequest().let {
            val sent = body(it)
            assertEquals("BIND_MOBILE", sent["authFlow"].asString)
            assertEquals("t1", sent["token"].asString)
        }
        server.takeRequest().let {
            assertEquals("/api/v2/bind_mobile", it.path)
            val sent = body(it)
            assertEquals("5678", sent["code"].asString)
            assertEquals("s3", sent["session"].asString)
            assertEquals("13800000000", sent["mobile"].asString)
        }
    }

    @Test
    fun genericApiHoldsAnEarlySecondStepUntilTheFirstHasRun() {
        answer("""{"challengeType":"SMS_CODE","session":"s4"}""")
        answer("{}")
        val results = LinkedBlockingQueue<Any>()
        // The first callback marks that the code was sent; the second receives step two's `Either`
        // result.
        val handle = with(api.generic()) { bindMobileFlow.genericApi2({ results.add("code sent") }, { results.add(it) }) }
        // Step two is called before step one on purpose. The queue order then shows that the
        // handle held it back until step one had run.
        handle.step2(BindParams("1234"), app)
        handle.step1(BindMobileCode("13800000000", "t1", false), app)

        assertEquals("code sent", results.poll(5, TimeUnit.SECONDS))
        assertEquals(Right(BindFinal.Response.Empty), results.poll(5, TimeUnit.SECONDS))
        server.takeRequest()
        // The first request is the code request; the second is the bind itself, carrying the code
        // given to the early `step2`.
        assertEquals("1234", body(server.takeRequest())["code"].asString)
    }
}
