package com.liulishuo.russell.internal

/**
 * Thread-safe variable, able to propagate its mutation into an event pipe.
 */
internal class Variable<T>(value: T) {
   private var backing = value
   private val pipe = Pipe<T>()

   fun asSignal(): HotSignal<T> = pipe

   var value: T get() = synchronized(this) { backing }
      set(value: T) = synchronized(this) {
         backing = value
         // Emitting inside the lock keeps emissions in the same order as the assignments.
         pipe(value)
      }
}
