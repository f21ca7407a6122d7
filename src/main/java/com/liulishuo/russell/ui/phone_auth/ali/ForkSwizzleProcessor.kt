package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.RealName
import com.liulishuo.russell.StepProcessorUtils
import com.liulishuo.russell.Swizzle
import com.liulishuo.russell.current
import kotlin.Unit

class ForkSwizzleProcessor(val owner: ForceRealNameNonSkippableFork) : Function2<Swizzle, AuthContext, Unit> {
    /**
     * Kotlin evaluates the arguments before replaceFunction runs, so unswizzle.current(RealName)
     * still returns the step that is in place before this swap, and the new function wraps that
     * step.
     */
    override fun invoke(unswizzle: Swizzle, ln: AuthContext) {
        // Replace the RealName step with one whose emitted status passes through the transform.
        unswizzle.replaceFunction(RealName, SwizzledStepProcessFunc(
            StepProcessorUtils.mapResult(unswizzle.current(RealName), SwizzleStatusLambda(this))
        ))
    }
}
