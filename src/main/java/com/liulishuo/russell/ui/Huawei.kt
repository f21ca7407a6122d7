/*
 * Registers a Huawei login step under HuaweiAuthorization in two forms: a raw callback login, or
 * one returning an RxJava Single that gets adapted to callbacks. The prelude form forks an
 * inherited prelude and installs the adapted login there, so the step gets the Activity and
 * reports an Either.
 */
package com.liulishuo.russell.ui

import android.app.Activity
import android.content.Context
import com.liulishuo.russell.AuthContextPrelude
import com.liulishuo.russell.SerializableStepProcessFunc
import com.liulishuo.russell.Swizzle
import com.liulishuo.russell.swizzle
import com.liulishuo.russell.inheritPrelude
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import io.reactivex.Single

fun Swizzle.loginHuawei(login: (Activity, (Either<Throwable, HuaweiResult>) -> Unit) -> () -> Unit) =
        swizzle(HuaweiAuthorization, SerializableStepProcessFunc { _, input: Activity, _: Context, callback ->
            login(input, callback)
        })

fun AuthContextPrelude.loginHuawei(login: (Activity) -> Single<HuaweiResult>): AuthContextPrelude =
        inheritPrelude { fork, _ ->
            fork {
                loginHuawei { input, callback ->
                    val disposable = login(input).subscribe({
                        callback(Right(it))
                    }, {
                        callback(Left(it))
                    })
                    // The returned function disposes the subscription, stopping the Single's work
                    // and its callbacks.
                    return@loginHuawei {
                        disposable.dispose()
                    }
                }
            }
        }
