/*
 * Adapts a Retrofit Call into a LiveData that enqueues it on first activation and posts its
 * outcome once.
 */
package com.liulishuo.sprout.api

import androidx.lifecycle.LiveData
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets a service method return LiveData<T>: the call starts when the LiveData is first observed,
 * and the body is posted, or null when the call fails.
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next factory. This happens for any non-LiveData
        // type and for a raw LiveData with no type argument.
        if (getRawType(returnType) != LiveData::class.java || returnType !is ParameterizedType) {
            return null
        }
        // The type argument becomes the body type: LiveData<User> gives User, and LiveData<?
        // extends User> gives its bound, User.
        val bodyType = getParameterUpperBound(0, returnType)
        return object : CallAdapter<Any, LiveData<Any?>> {
            override fun responseType(): Type = bodyType

            override fun adapt(call: Call<Any>): LiveData<Any?> = object : LiveData<Any?>() {
                // Guards the call so it runs once per LiveData. A later re-activation only sees
                // the value already posted.
                private val started = AtomicBoolean(false)

                override fun onActive() {
                    // compareAndSet lets only the first activation enqueue, even if two race.
                    if (started.compareAndSet(false, true)) {
                        call.enqueue(object : Callback<Any> {
                            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                                // Retrofit gives a null body for a non-2xx response, so that also
                                // posts null.
                                postValue(response.body())
                            }

                            override fun onFailure(call: Call<Any>, t: Throwable) {
                                // A failure also posts null, so observers cannot tell it apart
                                // from an empty body.
                                postValue(null)
                            }
                        })
                    }
                }
            }
        }
    }
}
