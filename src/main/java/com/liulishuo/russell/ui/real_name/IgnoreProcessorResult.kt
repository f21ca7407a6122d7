/*
 * Accepts a processor outcome, a throwable or a Unit success, and discards it.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.Either

internal object IgnoreProcessorResult : (
  Either<Throwable, ProcessorSuccess<Unit>>
) -> Unit {
  override fun invoke(it: Either<Throwable, ProcessorSuccess<Unit>>) {
  }
}
