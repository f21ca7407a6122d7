/*
 * Supplies a Retrofit call adapter that lets service methods return the response body directly by
 * running each call synchronously, unless the declared type names retrofit2.Call.
 */
package com.liulishuo.lingonet.adapter

import java.io.IOException
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class DirectCallAdapter : CallAdapter.Factory() {

    companion object {

        fun create(): CallAdapter.Factory {
            return DirectCallAdapter()
        }
    }


    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>?{
        return when {
            // Returning null lets Retrofit try the next factory, such as its built-in one for
            // Call.
            returnType.toString().contains("retrofit2.Call") -> null

            else -> {
                object : CallAdapter<Any, Any?> {
                    override fun responseType(): Type {
                        return returnType
                    }

                    override fun adapt(call: Call<Any>): Any? {
                        return try{
                            // This blocks the calling thread, and body() is null for non-2xx
                            // responses; an IOException is rethrown unchecked.
                            call.execute().body()
                        } catch (e: IOException) {
                            throw RuntimeException(e)
                        }
                    }
                }
            }
        }
    }
}
