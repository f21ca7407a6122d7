/*
 * OkHttp interceptor that refreshes an auth token and retries requests that come back
 * unauthorized. Before sending, it refreshes proactively when needsRefresh() asks, skipping this
 * if another refresh holds the shared lock. An unauthorized attempt triggers a forced refresh that
 * waits for the lock, posts device id, token and refresh token as JSON, and hands the parsed
 * result to onAuthenticated. Attempts after the first run only while a token is present, and a
 * lasting 401 goes to requestRefresh at most once per intercepted call.
 */
package com.liulishuo.russell.okhttp3

import android.content.Context
import com.google.gson.Gson
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.AuthResponse
import com.liulishuo.russell.InitiateRefreshToken
import com.liulishuo.russell.internal.CheckFirstLock
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.narrow
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicBoolean

open class RussellRefreshTokenInterceptor(
        val context: Context,
        val handler: RussellRefreshTokenHandler,
        val env: AuthEnv
) : AuthEnv by env, RussellRefreshTokenHandler by handler, Interceptor {
    /**
     * Null unless debug is enabled, so logger() callers skip logging entirely.
     */
    private val loggerCallback = AuthContext.logger.let { if (!AuthContext.debugEnabled) null else it }

    /**
     * Shared by every call through this instance so refreshes run one at a time.
     */
    private val lock = CheckFirstLock()

    private val url: String
        get() = "$baseURL${InitiateRefreshToken.api}"

    // Matches the 401 in token deauth case
    open fun isUnauthorized(request: Request, response: Response): Boolean {
        return response.code() == 401
    }

    // Serializes the refresh token request
    open fun syncRefreshToken(force: Boolean, doRequest: ((Request.Builder) -> Request) -> Response) {
        var locked = false
        // A forced refresh waits for the lock, while an optional one gives up at once when another
        // refresh is running.
        if (force) {
            locked = lock.lockWithSpin()
        }
        else {
            locked = lock.tryLock()
            if (!locked) {
                return
            }
        }

        try {
            if (locked) {
                val json = Gson().toJson(
                        InitiateRefreshToken.params(getDeviceId(context), token, refreshToken))
                // The refresh request is built from the caller's request builder, so the original
                // headers are kept while the URL and method are replaced.
                val resp = doRequest {
                    it.url(url)
                            .method("POST", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                            .build()
                }
                // Failures propagate as exceptions, which intercept catches and logs.
                if (!resp.isSuccessful) {
                    throw IllegalArgumentException("refresh token failed")
                }

                // A missing body, an unparsable body or a null narrow result all end in the
                // malformed-response exception, and a Left rethrows its own error.
                resp.body()?.byteStream()?.let {
                    val reader = InputStreamReader(it, Charsets.UTF_8)
                    reader.use {
                        Gson().fromJson(reader, AuthResponse::class.java)
                    }
                }?.narrow()?.let {
                    when (it) {
                        is Left -> throw it.value
                        is Right -> it.value
                    }
                }?.let {
                    onAuthenticated(it)
                } ?: throw IllegalArgumentException("malformed refresh token response")
            }
        }
        finally {
            // Runs even after a failed refresh so later refreshes are not blocked.
            lock.unlock()
        }
    }

    // Maximum attempts of a request, retried after refreshing the token on 401
    open fun retryLimit(req: Request) = 3

    open fun logger(): ((String, String) -> Unit)? = loggerCallback

    // Passive or proactive refresh token after request with 401 or refresh event
    override fun intercept(chain: Interceptor.Chain): Response? {
        val request = chain.request()
        // onResp lets the retry loop inspect the refresh call's own response.
        fun doSyncRefreshToken(force: Boolean = false, onResp: (Response) -> Unit = {}) {
            syncRefreshToken(force) {
                val resp = chain.proceed(it(request.newBuilder()))
                onResp(resp)
                return@syncRefreshToken resp
            }
        }

        if (needsRefresh()) {
            try {
                // A failed proactive refresh is only logged, so the request still goes out.
                doSyncRefreshToken()
            } catch (e: Exception) {
                logger()?.let { it("RussellActivator", "russell roll-out by client, $e") }
            }
        }

        // Keeps the latest response so it can be closed before the next attempt and returned once
        // attempts run out.
        var last: Response? = null

        // More than one 401 may occur for a single request as we call proceed multiple times within an interceptor,
        // to reduce noise a 401 is reported at most once
        val code401Consumed = AtomicBoolean(false)
        fun report401() {
            if (code401Consumed.compareAndSet(false, true)) {
                requestRefresh()
            }
        }

        // Retries are only made while a token is present
        (0 until retryLimit(request)).asSequence()
                .filter { it == 0 || token.isNotEmpty() }
                .forEach {
                    last?.close()
                    val resp = chain.proceed(request)
                    last = resp

                    val originRequest = resp.request()
                    if (isUnauthorized(originRequest, resp)) {
                        try {
                            doSyncRefreshToken(true) {
                                // The refresh endpoint itself rejecting a still-present token is
                                // reported upward.
                                if (it.code() == 401 && !token.isEmpty()) report401()
                            }
                        } catch (e: Exception) {
                            logger()?.let { it("RussellActivator", "russell refresh token, $e") }
                        }
                        // Moves to the next attempt; with a limit of 3 and every answer 401, three
                        // attempts and three refreshes happen before the last response is
                        // returned.
                        return@forEach
                    }
                    return resp
                }

        last?.let {
            if (it.code() == 401 && token.isNotEmpty()) report401()
        }
        // Null only when no attempt ran, such as a retry limit of zero.
        return last
    }
}
