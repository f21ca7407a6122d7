/*
 * Exposes a four-argument step function as a SerializableStepProcessFunc; invoke forwards its
 * arguments in the same order and returns whatever () -> Unit the step returns.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.SerializableStepProcessFunc

class InputStepProcessFunc(
    private val step: Function4<AuthContext, Any?, Context, (Any?) -> Unit, () -> Unit>
) : SerializableStepProcessFunc {
    override fun invoke(
        authContext: AuthContext,
        result: Any?,
        context: Context,
        resultNotifier: (Any?) -> Unit
    ) = step(authContext, result, context, resultNotifier)
}
