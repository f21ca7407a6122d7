/*
 * Accepts an authentication outcome, whether throwable or result, and does nothing with it.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.internal.Either

internal object IgnoreAuthResult : (Either<Throwable, MaybeAuthenticationResult>) -> Unit {
  override fun invoke(it: Either<Throwable, MaybeAuthenticationResult>) {
  }
}
