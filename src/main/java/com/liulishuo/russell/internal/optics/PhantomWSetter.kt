/*
 * Chains two setters: y runs only after x succeeds, and then y's pair is returned.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class PhantomWSetter<A, B>(val x: WSetter<A, B>, val y: WSetter<A, B>) : WSetter<A, B> {
   override fun wset(a: A?, b: B): Pair<String, Either<Throwable, A>> {
      // only the log of the second setter is kept
      val combine = { _: String, r: String -> r }
      // A failed x is returned at once; on success y gets the original a, so ("x", Right(a1)) then
      // ("y", Right(a2)) gives ("y", Right(a2)).
      return x.wset(a, b).let { firstPair ->
         when (firstPair.second) {
            is Right -> y.wset(a, b).let { it.copy(first = combine(firstPair.first, it.first)) }
            is Left -> firstPair
         }
      }
   }
}
