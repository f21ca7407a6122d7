/*
 * Function object that wraps an Intent as the Right side of Either.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent
import com.liulishuo.russell.internal.Right

internal object IntentToRight : (Intent) -> Right<Intent> {

    override fun invoke(p1: Intent): Right<Intent> {
        return Right(p1)
    }
}
