package com.liulishuo.sprout.instrument

object PayEvent {
    var listeners = mutableListOf<() -> Unit>()

    // Returns a function that removes the added listener again.
    fun addListener(lis: () -> Unit): () -> Unit {
        listeners.add(lis)
        return {
            listeners.remove(lis)
        }
    }
}
