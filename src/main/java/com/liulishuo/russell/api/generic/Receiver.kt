/*
 * Receives an Either result; onResultIgnored does nothing unless overridden.
 */
package com.liulishuo.russell.api.generic

import com.liulishuo.russell.internal.Either

interface Receiver<R> {
  fun onResult(result: Either<Throwable, R>)
  fun onResultIgnored(result: Either<Throwable, R>){
  }
}
