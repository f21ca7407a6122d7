/*
 * Function object that wraps an Intent as the Left side of Either.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent
import com.liulishuo.russell.internal.Left

internal object IntentToLeft : (Intent) -> Left<Intent> {

    override fun invoke(p1: Intent): Left<Intent> {
        return Left(p1)
    }
}
