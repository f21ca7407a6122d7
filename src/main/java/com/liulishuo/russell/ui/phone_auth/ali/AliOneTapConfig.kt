/*
 * Loads a remote JSON config with a GET request and exposes the decoded map through prisms. The
 * companion object is the step processor: invoke sends the request through the context's network
 * and maps the body into an AliOneTapConfig. The callback gets that result unless the returned
 * canceller has already run. The Json delegates read keys inside the "aliyunOneTap" object.
 * pageRates instead reads the root map's "ab" → "loginPage" array, and findPageRate returns the
 * first entry whose pageName matches.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.map
import com.liulishuo.russell.internal.optics.Storage
import com.liulishuo.russell.internal.optics.WGetter
import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.compose
import com.liulishuo.russell.internal.optics.getValue
import com.liulishuo.russell.internal.optics.identityPrism
import com.liulishuo.russell.internal.optics.map
import com.liulishuo.russell.internal.optics.setValue
import com.liulishuo.russell.internal.optics.store
import com.liulishuo.russell.internal.optics.json.Json
import com.liulishuo.russell.internal.optics.json.JsonFields.provideDelegate
import com.liulishuo.russell.internal.optics.json.arrayGetter
import com.liulishuo.russell.network.AuthNetwork

/**
 * Composing underlying with refField("aliyunOneTap") and Json.Obj points this prism at that nested
 * object, so the delegated fields below read inside it.
 */
class AliOneTapConfig(
        val underlying: WPrism<Unit, Map<String, *>>
) : WPrism<Unit, Map<String, *>> by (underlying compose identityPrism() compose Json.Utilities.refField("aliyunOneTap") compose Json.Obj) {

    val timeoutMs: Number? by Json.Num
    val enable: Boolean? by Json.Bool

    /**
     * This starts from underlying.store(), the root map, not the "aliyunOneTap" object, so "ab" is
     * a top-level key.
     */
    val pageRates: WGetter<Unit, List<PageRate>?> =
            with(Json.Accessors.OnJson) {
                with(Json.Accessors.OnAny) { { underlying.store() }.fieldOf("ab") }.jsonField("loginPage")
            }.arrayGetter().map {

                if (it != null)
                    // Elements that are neither null nor maps are dropped, while null elements are
                    // kept; [{…}, 3, null] gives two PageRates, the second with no backing map.
                    it.filter {
                        it == null || it is Map<*, *>
                    }.map {
                        // The filter above leaves only maps or nulls, so this cast holds.
                        PageRate(Storage.of(it as Map<String, *>?))
                    }
                else
                    null
            }

    /**
     * 根据页面标识拿到对应页面的配置
     */
    fun findPageRate(pageName: String): PageRate? =
            pageRates.store()?.firstOrNull { it.pageName == pageName }


    /**
     * Wraps one "loginPage" entry; the default Storage.of(null) yields an entry whose fields all
     * read as absent.
     */
    class PageRate(
            val underlying: WPrism<Unit, Map<String, *>> = Storage.of(null)
    ) : WPrism<Unit, Map<String, *>> by underlying {

        /**
         * findPageRate compares this value to the requested page name.
         */
        var pageName: String? by Json.Str
        var rate: Number? by Json.Num
    }

    companion object : StepProcessor<Unit, AliOneTapConfig>() {
        override val descriptor: com.liulishuo.russell.Descriptor
            get() = Descriptor

        object Descriptor : com.liulishuo.russell.Descriptor {
            override fun toString(): String = "Descriptor for AliOneTapConfig"
        }


        @Volatile
        var url: String = "https://config.example/auth/production/app.json"

        override fun AuthContext.invoke(
                input: Unit,
                android: Context,
                callback: (Either<Throwable, AliOneTapConfig>) -> Unit
        ): () -> Unit {
            // The request handle is added here, and the same object is returned as the canceller.
            val disposable = CompositeDisposable()
            disposable.addOrDispose(
                    network.request(
                            AuthNetwork.Params("GET", AliOneTapConfig.url, mapOf(), mapOf(), null, Map::class.java),
                            android
                    ) { result ->
                        when {
                            // A result that arrives after cancellation is dropped, so the callback
                            // never runs once the caller has disposed.
                            disposable.isDisposed -> Unit
                            else -> callback(
                                    result.map {
                                        // The request asked for Map::class.java, so a successful
                                        // body is cast to a map and stored as the root for the new
                                        // config.
                                        AliOneTapConfig(
                                                Storage.of(it as Map<String, *>)
                                        )
                                    }
                            )
                        }
                    }
            )
            // Calling the returned function disposes the request and silences the callback.
            return disposable
        }
    }
}
