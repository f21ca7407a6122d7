/*
 * Holds the app-wide network setup in one object: init builds three LingoNet instances, a LingoDns
 * resolver and a CDN route provider, and the create*Service methods turn Retrofit interfaces into
 * services on top of them. Each factory supplies an OkHttp overrider whose interceptors stamp
 * device ids, an app id and the current token on requests, plus a Retrofit overrider when another
 * base URL is wanted. Token reads and auth reactions (logout on 401, onAuthRequired or toMainPage
 * on certain 403 error codes) go through the AuthHandler given to setAuthHandler. Both init and
 * setAuthHandler must run before requests are sent, since the fields they fill are lateinit and
 * throw when read unset. Every LingoNet instance resolves hosts through the dns property, which
 * prefers LingoDns answers and falls back to the system resolver.
 */
package com.liulishuo.sprout.api

import android.annotation.SuppressLint
import android.content.Context
import com.liulishuo.cdn_ha.App
import com.liulishuo.cdn_ha.CDNRouteProvider
import com.liulishuo.cdn_ha.create
import com.liulishuo.cdn_ha.interceptor
import com.liulishuo.cert_pinner.NeedsCertificatePatch
import com.liulishuo.cert_pinner.createTrustManagerWithCertificateFixes
import com.liulishuo.cert_pinner.fixCertificateForURLSessionIfNecessary
import com.liulishuo.lingodns.LingoDns
import com.liulishuo.lingodns.hook.createLingoDns
import com.liulishuo.lingodns.util.LingoDnsLogger
import com.liulishuo.lingodns.util.ThanosLogger
import com.liulishuo.lingonet.LingoNet
import com.liulishuo.lingonet.okhttp.GzipRequestOkHttpOverrider
import com.liulishuo.lingonet.okhttp.SequenceOkHttpOverrider
import com.liulishuo.sprout.ModuleManager
import com.liulishuo.sprout.network.applyDomainFallback
import com.liulishuo.sprout.utils.Config
import com.liulishuo.sprout.utils.DeviceUtil
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.UserAgentUtil
import java.net.InetAddress
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import okhttp3.Dns
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 *
 * DESC：Normandy 网络基本信息
 *
 */
@SuppressLint("StaticFieldLeak")
object Api {

    /**
     * Public and filled by init; reading it earlier throws, and that includes any lookup made
     * through dns.
     */
    lateinit var lingoDns: LingoDns
    /**
     * General instance behind normalOkHttpClient, createService, createServiceForUrl and every
     * method routed through commonLingoNetSetting.
     */
    private lateinit var lingoNet: LingoNet
    /**
     * Used only by createTtsService; init gives it no OkHttp overrider, so its interceptors come
     * from the overrider createTtsService passes.
     */
    private lateinit var lingoTTSNet: LingoNet
    /**
     * Backs createRussellService and getRussellOkHttpClient; its init-time overrider sends an
     * Authorization header on every request.
     */
    private lateinit var lingoNetForRussell: LingoNet

    /**
     * Application context stored by init, read by the interceptors for device ids and the user
     * agent.
     */
    private lateinit var context: Context
    /**
     * Read on each request rather than captured, so a later setAuthHandler call affects the next
     * request; a request sent before the first call throws.
     */
    private lateinit var authHandler: AuthHandler
    /**
     * Created at the start of init; its interceptor is added by normalOkHttpClient,
     * normalApiOkHttpOverrider and commonLingoNetSetting.
     */
    private lateinit var cdnRoute: CDNRouteProvider
    /**
     * Credentials and product id handed to createLingoDns in init.
     */
    private const val lingoDnsAppId = "YOUR_LINGODNS_APP_ID"
    private const val lingoDnsAppKey = "YOUR_LINGODNS_APP_KEY"
    private const val lingoDnsProductId = "257"

    /**
     * 由 authHandler 提供当前 token
     */
    fun getToken(): String? {
        // Delegates straight to the handler, so it throws if setAuthHandler has not run and
        // returns null when the handler has no token.
        return authHandler.getToken()
    }


    fun setAuthHandler(authHandler: AuthHandler) {
        this.authHandler = authHandler
    }

    /**
     * Valid only after init; exposes the Russell instance's client for callers that need plain
     * OkHttp access.
     */
    fun getRussellOkHttpClient(): OkHttpClient {
        return lingoNetForRussell.okHttpClient
    }

    fun normalOkHttpClient(): OkHttpClient {
        // newBuilder keeps the base client's setup and shares its connection pool and dispatcher,
        // but each call builds a new client; here the CDN interceptor runs before
        // addAuthAndParams, the reverse of commonLingoNetSetting.
        return lingoNet.okHttpClient.newBuilder()
            .applyCertPinner()
            .addInterceptor(cdnRoute.interceptor())
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    return addAuthAndParams(chain)
                }
            })
            .build()

    }

    /**
     * Sends ids as query parameters, unlike normalApiOkHttpOverrider, which sends them as headers.
     * For example /v1/items?page=2 leaves as /v1/items?page=2&deviceId=…&sDeviceId=…&appId=…, with
     * appId taken from Config rather than fixed.
     */
    private fun addAuthAndParams(chain: Interceptor.Chain): Response {
        var originRequest = chain.request()
        val httpUrlBuilder = originRequest.url().newBuilder()
            .addQueryParameter(
                "deviceId",
                DeviceUtil.getDeviceId(context)
            )
            .addQueryParameter("sDeviceId", DeviceUtil.getPersistentDeviceId(context))
            .addQueryParameter("appId", Config.getAppId())

        val builder = originRequest.newBuilder()
        // addHeader appends, so an Authorization header already on the request stays beside this
        // one, while header replaces any earlier token value; with a null token neither is set and
        // the request goes out without them.
        val token = authHandler.getToken()
        if (token != null) {
            builder.addHeader("Authorization", "Bearer $token")
            builder.header("token", token)
        }

        // Only the build type "open" adds the header; any other build type leaves it off.
        if (Config.getBuildType().isNotEmpty() && Config.getBuildType() == "open") {
            //链接增加：x-course-content-env=dev
            builder.header("x-course-content-env", "dev")
        }
        // The URL is swapped last, so the headers set above stay on the rebuilt request.
        originRequest = builder.url(httpUrlBuilder.build()).build()

        return chain.proceed(originRequest)

    }

    /**
     * Shared overrider for most factories. Its three interceptors run in the order added: error
     * logging wraps everything after it, then headers and auth reactions, then the CDN route.
     */
    private val normalApiOkHttpOverrider = object : LingoNet.OkHttpOverrider {
        override fun configure(okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
            okHttpBuilder.applyCertPinner()
            okHttpBuilder.addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    // Any exception from later interceptors or the network is logged with the URL
                    // and rethrown unchanged, so callers still see the failure.
                    try {
                        return chain.proceed(chain.request())
                    } catch (error: Exception) {
                        val url = chain.request().url()
                        SproutLog.error(
                            "network_info_error", "url ${url} message ${error.message ?: ""}}",
                            error
                        )
                        throw error
                    }
                }

            })
            okHttpBuilder.addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    var request = chain.request()

                    val builder = request.newBuilder()
                    // Read per request; a null token just leaves the token header off.
                    val token = authHandler.getToken()
                    if (token != null) {
                        builder.header(
                            "token",
                            token
                        )
                    }
                    if (Config.getBuildType().isNotEmpty() && Config.getBuildType() == "open") {
                        builder.header("x-course-content-env", "dev")
                    }
                    // Ids go out as headers here, and appId is the fixed value normandy, not
                    // Config.getAppId() as in addAuthAndParams.
                    val response = chain.proceed(
                        builder
                            .header("sDeviceId", DeviceUtil.getPersistentDeviceId(context))
                            .header(
                                "deviceId",
                                DeviceUtil.getDeviceId(context)
                            )
                            .header("appId", "normandy")
                            .build()
                    )

                    // A 401 logs the user out, but the response is still returned, so the caller
                    // sees the 401 too.
                    if (401 == response.code()) {
                        SproutLog.debug("network_info_error", "401,token失效了")
                        authHandler.logout()
                    } else if (403 == response.code()) {
                        //因为是在 interceptor，不允许消耗 response 否则业务逻辑拿不到数据，所以要用 peekBody
                        val bodyContent = response.peekBody(10240).string()
                        // Any failure (body not JSON, no errorCode, a non-int value, or JSON cut
                        // short by the 10240-byte peek) yields null and no action. For example a
                        // 403 body {"errorCode":4003} calls onAuthRequired, 4005 calls toMainPage
                        // with not_in_class, and other codes do nothing.
                        val errorCode = runCatching {
                            JSONObject(bodyContent).getInt("errorCode")
                        }.getOrNull()
                        if (errorCode != null) {
                            when (errorCode) {
                                4003 -> authHandler.onAuthRequired()
                                4005 -> ModuleManager.getNativeModule().toMainPage(
                                    errorType = "not_in_class"
                                )
                            }
                        }
                    }

                    return response
                }
            })
            okHttpBuilder.addInterceptor(cdnRoute.interceptor())

            return okHttpBuilder
        }
    }


    fun <T : Any?> createService(
        serviceClass: Class<T>,
        gzip: Boolean = false,
        url: String? = null
    ): T {
        // With gzip, both overriders go to SequenceOkHttpOverrider, the normal one listed first.
        val okHttpOverrider: LingoNet.OkHttpOverrider = if (gzip) {
            SequenceOkHttpOverrider(
                normalApiOkHttpOverrider,
                GzipRequestOkHttpOverrider()
            )
        } else {
            normalApiOkHttpOverrider
        }
        // A null url passes null as the Retrofit overrider, so only a given url replaces the base
        // URL.
        return lingoNet.createService(serviceClass, okHttpOverrider,
            url?.let { UrlRetrofitOverrider(it) })
    }

    fun <T : Any?> createRussellService(
        serviceClass: Class<T>
    ): T {
        // No gzip or base URL option, unlike createService.
        return lingoNetForRussell.createService(serviceClass, normalApiOkHttpOverrider)
    }

    fun <T : Any?> createServiceForUrl(
        serviceClass: Class<T>,
        baseUrl: String = Config.getCommercialHost()
    ): T {
        // Like createService with a url but without gzip; the base URL defaults to
        // Config.getCommercialHost().
        return lingoNet.createService(
            serviceClass,
            normalApiOkHttpOverrider,
            UrlRetrofitOverrider(baseUrl)
        )
    }

    fun <T : Any?> createSecondaryService(
        serviceClass: Class<T>,
        baseUrl: String = Config.getTradeApiHost()
    ): T {
        // The secondary, tertiary, quaternary and remote factories differ only in their default
        // host; all go through commonLingoNetSetting with true.
        return commonLingoNetSetting(serviceClass, baseUrl, true)
    }

    /**
     * stash相关接口
     */
    fun <T : Any?> createTertiaryService(
        serviceClass: Class<T>,
        baseUrl: String = Config.getStashHost()
    ): T {
        return commonLingoNetSetting(serviceClass, baseUrl, true)
    }

    /**
     * 支付相关
     */
    fun <T : Any?> createQuaternaryService(
        serviceClass: Class<T>,
        baseUrl: String = Config.getPayHost()
    ): T {
        return commonLingoNetSetting(serviceClass, baseUrl, true)
    }

    fun <T : Any?> createRemoteService(
        serviceClass: Class<T>,
        baseUrl: String = Config.getSchrodingerHost()
    ): T {
        return commonLingoNetSetting(serviceClass, baseUrl, true)
    }

    fun <T : Any?> createTtsService(
        serviceClass: Class<T>,
        gzip: Boolean = false
    ): T {
        val okHttpOverrider: LingoNet.OkHttpOverrider = if (gzip) {
            SequenceOkHttpOverrider(
                normalApiOkHttpOverrider,
                GzipRequestOkHttpOverrider()
            )
        } else {
            normalApiOkHttpOverrider
        }
        return lingoTTSNet.createService(serviceClass, okHttpOverrider)
    }

    /**
     * Builds a new overrider on each call that uses addAuthAndParams instead of
     * normalApiOkHttpOverrider, so these services get ids as query parameters, no error-logging
     * interceptor and no 401 or 403 handling.
     */
    fun <T : Any?> commonLingoNetSetting(
        serviceClass: Class<T>,
        baseUrl: String,
        setSecureHeader: Boolean
    ): T {
        val okHttpOverrider = object : LingoNet.OkHttpOverrider {
            override fun configure(okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
                okHttpBuilder.addInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        return addAuthAndParams(chain)
                    }
                })
                okHttpBuilder.addInterceptor(cdnRoute.interceptor())
                okHttpBuilder.applyCertPinner()
                return okHttpBuilder
            }
        }
        return lingoNet.createService(
            serviceClass,
            okHttpOverrider,
            UrlRetrofitOverrider(baseUrl)
        )
    }

    /**
     * Retrofit rejects a base URL whose path does not end in a slash, so callers must pass one
     * such as a path ending in /api/.
     */
    class UrlRetrofitOverrider(private val url: String) : LingoNet.RetrofitOverrider {
        override fun configure(retrofitBuilder: Retrofit.Builder): Retrofit.Builder {
            retrofitBuilder.baseUrl(url)

            return retrofitBuilder
        }
    }

    /**
     * 初始化证书钉扎
     */
    private fun initCertPinner(context: Context) {
        // Only an explicit true proceeds; false or null skips both certificate steps.
        if (NeedsCertificatePatch.needsPatch.get() == true) {
            try {
                // Builds a TLS context around the patched trust manager and makes it the process
                // default, so later default SSL users pick it up; a failure is only logged and
                // init goes on.
                val trustManager = context.createTrustManagerWithCertificateFixes(
                    deviceId = DeviceUtil.getDeviceId(context)
                )
                val sslContext = SSLContext.getInstance("TLS")
                sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
                SSLContext.setDefault(sslContext)
            } catch (e: Exception) {
                SproutLog.error("APi initCertPinner", "initCertPinner error", e)
            }

            // Runs even when the block above failed.
            context.fixCertificateForURLSessionIfNecessary(
                deviceId = DeviceUtil.getDeviceId(
                    context
                )
            )
        }
    }

    /**
     * Order matters: cdnRoute first, then certificate setup so the default SSL context exists
     * before clients are built, then LingoDns, which dns needs before any lookup, then the three
     * LingoNet instances.
     */
    fun init(context: Context) {
        // Keeps only the application context, which lives as long as the process, so this object
        // holds no Activity.
        this.context = context.applicationContext
        cdnRoute = CDNRouteProvider.create(
            App.LLSAPP,
            DeviceUtil.getPersistentDeviceId(context)
        )
        //这里先初始化ssl证书
        initCertPinner(context)
        //初始化域名优选
        lingoDns = LingoDns.createLingoDns(
            context = context,
            deviceId = DeviceUtil.getDeviceId(context),
            appId = lingoDnsAppId,
            productId = lingoDnsProductId,
            appKey = lingoDnsAppKey
        ) { host ->
            when (host) {
                "s3.cn-north-1.amazonaws.com.cn",
                "assets.cdn-b.example" -> true
                else -> {
                    // The predicate is true for the two exact hosts above and for any host ending
                    // in one of these five suffixes; every other host gets false.
                    host.endsWith(".service-a.example") ||
                            host.endsWith(".cdn-a.example") ||
                            host.endsWith(".service-b.example") ||
                            host.endsWith(".staging-a.example") ||
                            host.endsWith(".api-a.example") ||
                            false
                }
            }
        }


        //这里预先缓存一下
        lingoDns.preloadDomains(listOf("main.service-a.example"))

        LingoDnsLogger.setLogger(ThanosLogger)
        // All three instances share the Normandy base URL, the User-Agent header and dns; this one
        // is limited to HTTP/1.1 and uses the async RxJava2 adapter with Gson.
        lingoNet = LingoNet.Builder()
            .setBaseUrl(Config.getNormandyHost())
            .setHeaders(Headers.of("User-Agent", UserAgentUtil.getUserAgent(context)))
            .setRetrofitOverrider(object : LingoNet.RetrofitOverrider {
                override fun configure(retrofitBuilder: Retrofit.Builder): Retrofit.Builder {
                    retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
                    return retrofitBuilder
                }

            })
            .setDns(dns)
            .setOkHttpOverrider(object : LingoNet.OkHttpOverrider {
                override fun configure(okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
                    okHttpBuilder.applyCertPinner()
                    okHttpBuilder.protocols(listOf(Protocol.HTTP_1_1))
                    okHttpBuilder.applyDomainFallback()
                    return okHttpBuilder
                }

            })
            .build2()

        // DecodeConverterFactory is the only converter, and since Retrofit tries call adapter
        // factories in the order added, LiveDataCallAdapterFactory gets the first chance before
        // RxJava2.
        lingoTTSNet = LingoNet.Builder()
            .setBaseUrl(Config.getNormandyHost())
            .setHeaders(Headers.of("User-Agent", UserAgentUtil.getUserAgent(context)))
            .setRetrofitOverrider(object : LingoNet.RetrofitOverrider {
                override fun configure(retrofitBuilder: Retrofit.Builder): Retrofit.Builder {
                    retrofitBuilder.addConverterFactory(DecodeConverterFactory.create())
                    retrofitBuilder.addCallAdapterFactory(LiveDataCallAdapterFactory())

                    retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                    return retrofitBuilder
                }

            })
            .setDns(dns)
            .build2()

        // Uses the RxJava 1 async adapter rather than RxJava2, then LiveData, with Gson for
        // bodies.
        lingoNetForRussell = LingoNet.Builder()
            .setBaseUrl(Config.getNormandyHost())
            .setHeaders(Headers.of("User-Agent", UserAgentUtil.getUserAgent(context)))
            .setRetrofitOverrider(object : LingoNet.RetrofitOverrider {
                override fun configure(retrofitBuilder: Retrofit.Builder): Retrofit.Builder {
                    retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.createAsync())
                    retrofitBuilder.addCallAdapterFactory(LiveDataCallAdapterFactory())
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
                    return retrofitBuilder
                }

            })
            .setDns(dns)
            .setOkHttpOverrider(object : LingoNet.OkHttpOverrider {
                override fun configure(okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
                    okHttpBuilder.applyCertPinner()
                    okHttpBuilder.addInterceptor(object : Interceptor {
                        override fun intercept(chain: Interceptor.Chain): Response {
                            val request = chain.request()
                            val builder = request.newBuilder()
                            // Always sends Authorization; with no token the value is just "Bearer
                            // " with nothing after it.
                            builder.addHeader("Authorization", "Bearer ${authHandler.getToken() ?: ""}")
                            return chain.proceed(builder.build())
                        }
                    })
                    return okHttpBuilder
                }
            })
            .build2()
    }

    /**
     * 处理网络错误，token过期
     */
    fun OkHttpClient.Builder.dmpValidToken(): OkHttpClient.Builder {
        // Each request gets a User-Agent appended with addHeader, and a 401 triggers logout while
        // the response still goes back to the caller; returns the same builder for chaining.
        this.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request().newBuilder()
                    .addHeader(
                        "User-Agent",
                        UserAgentUtil.getUserAgent(context)
                    )
                    .build()
                val response = chain.proceed(request)

                if (401 == response.code()) {
                    SproutLog.debug("network_info_error", "401,token失效了")
                    authHandler.logout()
                }

                return response
            }
        })
        return this
    }

    /**
     * Both loggers forward each HttpLoggingInterceptor line to SproutLog.info under the
     * network_info tag.
     */
    private object NormalNetworkLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            SproutLog.info("network_info", message)
        }
    }

    private object CommonNetworkLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            SproutLog.info("network_info", message)
        }
    }

    /**
     * dns
     */
    val dns: Dns = object : Dns {
        // A non-empty list of address strings from LingoDns becomes InetAddress values, with
        // getByName parsing each IP literal without a further lookup; null or empty falls back to
        // Dns.SYSTEM.
        override fun lookup(hostname: String): MutableList<InetAddress> {
            val ip = lingoDns.getDnsOrQuery(hostname)
            return if (!ip.isNullOrEmpty()) {
                ip.map { InetAddress.getByName(it) }.toMutableList()
            } else {
                Dns.SYSTEM.lookup(hostname)
            }
        }
    }

}
