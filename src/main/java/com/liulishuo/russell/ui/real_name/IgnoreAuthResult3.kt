/*
 * Receives an authentication outcome of throwable or result and ignores it without any effect.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.internal.Either

internal object IgnoreAuthResult3 : (Either<Throwable, MaybeAuthenticationResult>) -> Unit {
  override fun invoke(it: Either<Throwable, MaybeAuthenticationResult>) {
  }
}
