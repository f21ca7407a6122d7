/*
 * Creates a GT3GeetestUtilsBind for a context and hands its teardown to the caller's dispose hook.
 * The teardown cancels the utils and their tasks and removes the callback.
 */
package com.liulishuo.russell.geetest

import android.content.Context
import android.os.Build
import com.geetest.sdk.Bind.GT3GeetestUtilsBind
import com.geetest.sdk.Bind.O000000o

fun createGT3GeetestUtilsBind(
    context: Context,
    dispose: ((() -> Unit) -> Unit)
): GT3GeetestUtilsBind {
    val geetest = GT3GeetestUtilsBind(context)

    // dispose receives the teardown lambda instead of running it, so the caller decides when
    // cleanup happens.
    dispose {
        geetest.cancelUtils()
        geetest.cancelAllTask()
        geetest.removeCallback()
    }

    // Device-specific handling for these models on API 27
    if ((Build.MODEL == "PBAT00" || Build.MODEL == "PBAM00") && Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
        O000000o.O000000o(context.applicationContext).O00000o0()
    }

    return geetest
}
