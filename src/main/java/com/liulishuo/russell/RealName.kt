/*
 * Asks the realName endpoint for the account's real-name verification status as a StepProcessor
 * step. The invoke operator builds the request parameters from checkExp and hands them to request.
 * The raw response is passed through checkResponse, and a successful body is wrapped in Status
 * before it reaches the callback. The function that request returns is handed straight back to the
 * caller.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.Storage
import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.getValue
import com.liulishuo.russell.internal.optics.json.Json
import com.liulishuo.russell.internal.optics.json.JsonFields.provideDelegate
import com.liulishuo.russell.network.checkResponse

object RealName: StepProcessor<Boolean?, RealName.Status>() {

    object Descriptor : com.liulishuo.russell.Descriptor {

        override fun toString(): String =
            "Descriptor for " + RealName.api
    }

    override val descriptor: com.liulishuo.russell.Descriptor = com.liulishuo.russell.RealName.Descriptor

    /**
     * Read once, when the object is first initialised, and also used by Descriptor's toString.
     */
    val api: String = Russell.Api.realName

    @Keep
    class Status(store: WPrism<Unit, Map<String, *>>) :
        WPrism<Unit, Map<String, *>> by store {

        val isVerified: Boolean? by Json.Bool
        val needRenew: Boolean? by Json.Bool
        val isWeakBinding: Boolean? by Json.Bool
        val mobile: String? by Json.Str
        val message: String? by Json.Str
        val session: String? by Json.Str
        val skip: Boolean? by Json.Bool
        val isNeedSubmitRealName: Boolean? by Json.Bool

        /**
         * Wraps a plain map with Storage.asJsonStore, which is how the checked response body
         * becomes a Status.
         */
        constructor(map: Map<String, *>): this(Storage.asJsonStore(map))
    }

    override operator fun AuthContext.invoke(
        checkExp: Boolean?,
        android: Context,
        callback: (Either<Throwable, Status>)->Unit
    ): ()->Unit {
        // A null checkExp sends no parameters at all, so poolId is left out too; for example,
        // false sends {"checkExp": "false", "poolId": poolId}.
        return request(api, checkExp?.let {
            mapOf(
                "checkExp" to it.toString(),
                "poolId" to poolId
            )
        } ?: emptyMap(), android) { result: Either<Throwable, Map<String, *>> ->
            // validate the raw response first, then wrap a successful body into Status
            val checked = when (result) {
                is Left -> result
                is Right -> checkResponse(result.value)
            }
            // A Left from either the request or checkResponse reaches the callback unchanged.
            callback(when (checked) {
                is Right -> Right(Status(checked.value))
                is Left -> checked
            })
        }
    }
}
