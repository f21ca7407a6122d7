/*
 * Runs getters and setters with a Unit source and turns any failure into a log line, so a failed
 * read gives null and a failed write only logs instead of throwing. Each thread holds its own
 * accessor in the companion ThreadLocal. applyOps wraps that accessor, or Default when none is
 * set, in PropertyAccessorOps for callers.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

interface PropertyAccessor {
   fun <A : Any> doGetProperty(getter: WGetter<Unit, A>, label: String? = null): A? =
         handleGetResult(getter, label, getter.wget(Unit))

   /**
    * Unwraps [r]. A failure is logged and null is returned instead of throwing.
    */
   fun <A : Any> handleGetResult(getter: WGetter<Unit, A>, label: String?, r: Pair<String, Either<Throwable, A>>): A? {
      val (w, result) = r
      return when (result) {
         is Left -> {
            val error = result.value
            // With label "token" and log "prefs", the message reads "error extracting token as
            // prefs, caused by ..."; without a label the "as" part is dropped.
            AuthContext.logger("russell-optics", "error extracting ${label?.let { "$it as " } ?: ""}$w, caused by ${error.message}")
            null
         }
         is Right -> result.value
      }
   }

   fun <A> doSetProperty(setter: WSetter<Unit, A>, value: A, label: String? = null) {
      handleSetResult(setter, value, label, setter.wset(Unit, value))
   }

   /**
    * Logs a failed result of [setter]; the failure is never thrown.
    */
   fun <A> handleSetResult(setter: WSetter<Unit, A>, value: A, label: String?, r: Pair<String, Either<Throwable, Unit>>) {
      val (w, result) = r
      when (result) {
         is Left -> {
            val error = result.value
            AuthContext.logger("russell-optics", "error setting ${label?.let { "$it as " } ?: ""}$w, caused by ${error.message}")
         }
         is Right -> Unit
      }
   }


   /**
    * Uses every default method unchanged.
    */
   object Default : PropertyAccessor

   companion object : ThreadLocal<PropertyAccessor>() {
      val current: ThreadLocal<PropertyAccessor> get() = this

      /**
       * The ThreadLocal is given no initial value, so get() is null until set on this thread.
       */
      fun <T> applyOps(f: PropertyAccessorOps.() -> T): T = get().let { accessor ->
         f(PropertyAccessorOps(accessor ?: Default))
      }
   }
}
