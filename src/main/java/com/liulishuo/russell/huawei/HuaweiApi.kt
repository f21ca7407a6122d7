/*
 * Defines the HUAWEI sign-in step as a processor. It takes a successful implicit-OAuth request
 * that has no provider yet, tags it with the HUAWEI provider, runs the shared implicit OAuth
 * initiation and narrows the response with AuthResponseNarrowing. The outcome goes to the callback
 * as an Either, and the step returns a () -> Unit.
 */
package com.liulishuo.russell.huawei

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthResponseNarrowing
import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.InitiateOAuthImplicitWithoutProvider
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.ProcessorOps
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.withProvider
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.disposed

val huaweiAuthFlow: (ProcessorSuccess<InitiateOAuthImplicitWithoutProvider>, AuthContext, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit =
    run {
        // The run block executes once when the property is initialised, so this processor is
        // reused for every invocation.
        val initiate = ProcessorOps.identity(InitiateOAuthImplicit)
        // Attaches the HUAWEI provider, then runs the implicit OAuth flow and narrows its response
        ProcessorOps.flatMapProcessor(ProcessorOps.identity { success, authContext, context, callback ->
            val provided: Either<Throwable, InitiateOAuthImplicit> = try {
                // A throw from withProvider is caught and wrapped with the step's descriptors, so
                // it reaches the callback as Left instead of escaping.
                Right(success.result.withProvider("HUAWEI"))
            } catch (e: Throwable) {
                Left(ProcessorException.wrapCause(e, success.descriptors))
            }
            when (provided) {
                is Left -> {
                    callback(Left(provided.value))
                    // The failure has already gone to the callback and nothing else was started,
                    // so disposed() is returned as the step's result.
                    disposed()
                }
                is Right -> initiate(success.withResult(provided.value), authContext, context, callback)
            }
        }, AuthResponseNarrowing)
    }
