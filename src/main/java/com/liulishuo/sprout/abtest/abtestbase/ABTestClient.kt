/*
 * Wraps an IABTestRequest and an ABTestFactory in one client that creates tests by handing them to
 * the factory. Choices live in a SharedPreferences store with two paths through it: preloadAll
 * writes every choice fetched from the original request, and cachedRequest reads those choices
 * before it falls back to the network. Only the default factory that build makes goes through
 * cachedRequest; a factory passed to setFactory gets no caching here. Running preloadAll to
 * completion before tests ask means their answers come from the store.
 */
package com.liulishuo.sprout.abtest.abtestbase

import android.content.Context
import android.content.SharedPreferences
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Suppress("unused")
class ABTestClient private constructor(private val abTestRequestOrigin: IABTestRequest,
                                       private val factory: ABTestFactory,
                                       private val context: Context,
                                       private var preferences: SharedPreferences) : ABTestFactory {

    private val cachedRequest = object : IABTestRequest {
        override fun requestTest(name: String): Single<String> {
            // a stored choice is used first, otherwise the remote request
            val cached = preferences.getString(name, null)
                    ?: return abTestRequestOrigin.requestTest(name)
            // concat subscribes to its sources in turn, and firstOrError stops after the first
            // item. So with a stored "B", the remote Single is never subscribed and "B" is
            // returned.
            return Single.concat(Single.just(cached), abTestRequestOrigin.requestTest(name))
                    .firstOrError()
        }

        override fun requestTestAlt(name: String): Single<String> {
            val cached = preferences.getString(name, null)
                    ?: return abTestRequestOrigin.requestTestAlt(name)
            return Single.concat(Single.just(cached), abTestRequestOrigin.requestTestAlt(name))
                    .firstOrError()
        }

        override fun requestAll(): Single<Map<String, String>> {
            return abTestRequestOrigin.requestAll()
        }

    }

    /**
     * Fetches on the io scheduler and writes on the main thread. commit writes synchronously
     * before completion is signalled, and a failed fetch writes nothing and errors the
     * Completable.
     */
    fun preloadAll(): Completable {
        return abTestRequestOrigin.requestAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // Keys already stored but missing from the fetched map are kept, since the
                    // editor only puts and never clears.
                    preferences.edit().apply {
                        it.forEach { (name, choice) ->
                            putString(name, choice)
                        }
                    }.commit()
                }
                .ignoreElement()
    }

    override fun createAnnounce(obj: Any): IABTest {
        return factory.createAnnounce(obj)
    }

    override fun create(testName: String, defaultName: String, callbacks: Array<out OnABChoiceCallBack>, isSticky: Boolean, isRandom: Boolean): IABTest {
        return factory.create(testName, defaultName, callbacks, isSticky, isRandom)
    }

    /**
     * setRequest, setContext and setPreferences fill lateinit fields, so build throws if any of
     * them was skipped; setFactory is optional.
     */
    class Builder {
        private lateinit var abTestRequest: IABTestRequest
        private var factory: ABTestFactory? = null
        private lateinit var store: SharedPreferences
        private lateinit var context: Context

        fun setRequest(abTestRequest: IABTestRequest): Builder {
            this.abTestRequest = abTestRequest
            return this
        }

        fun setContext(context: Context): Builder {
            this.context = context
            return this
        }

        fun setFactory(abTestFactory: ABTestFactory): Builder {
            this.factory = abTestFactory
            return this
        }

        fun setPreferences(store: SharedPreferences): Builder {
            this.store = store
            return this
        }

        fun build(): ABTestClient {
            if (factory == null) {
                // The default factory goes through the client's cachedRequest, so stored choices
                // answer first.
                lateinit var client: ABTestClient
                // Single.defer reads client only on subscription, after the assignment below, so
                // the factory can be built before the client it forwards to exists.
                val request = object : IABTestRequest {
                    override fun requestTest(name: String): Single<String> =
                            Single.defer { client.cachedRequest.requestTest(name) }

                    override fun requestTestAlt(name: String): Single<String> =
                            Single.defer { client.cachedRequest.requestTestAlt(name) }

                    override fun requestAll(): Single<Map<String, String>> =
                            Single.defer { client.cachedRequest.requestAll() }
                }
                client = ABTestClient(abTestRequest, ABTestFactory.createDefault(request), context, store)
                return client
            }
            return ABTestClient(abTestRequest, factory!!, context, store)
        }
    }
}
