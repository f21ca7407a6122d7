/*
 * Takes an authentication outcome, either a throwable or a result, and discards it unhandled.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.internal.Either

internal object IgnoreAuthResult2 : (Either<Throwable, MaybeAuthenticationResult>) -> Unit {
  override fun invoke(it: Either<Throwable, MaybeAuthenticationResult>) {
  }
}
