/*
 * Holds the current environment tracker in an atomic reference and lets a parent tracker be
 * attached to it after creation. A null reference is replaced by a fresh TrackerImpl whenever it
 * is read.
 */
package com.liulishuo.russell.ui

import java.util.concurrent.atomic.AtomicReference
import kotlin.properties.Delegates

interface RussellTrackable {
    val tracker: EnvTracker
    var inheritedTracker: EnvTracker?

    class Impl : AtomicReference<EnvTracker>(TrackerImpl()), RussellTrackable {
        override val tracker: EnvTracker
            get() = run {
                get() ?: TrackerImpl().also {
                    set(it)
                }
            }

        @Suppress("UNCHECKED_CAST")
        override var inheritedTracker: EnvTracker? by Delegates.observable<EnvTracker?>(null) { _, _, n ->
            if (n != null) {
                // This is a compare-and-set retry loop, so a concurrent swap forces a rebuild from
                // the newer value. A held ChainedTracker is kept as it is, so only the first
                // non-null parent takes effect. Assigning null leaves the held tracker alone.
                while (true) {
                    val o = get()
                    val impl = if (o is ChainedTracker) o else {
                        val old = o ?: TrackerImpl()
                        n.chain(old)
                    }
                    if (compareAndSet(o, impl))
                        break
                }
            }
        }
    }

    companion object {
        fun create(tracker: EnvTracker? = null) = Impl().apply {
            if (tracker != null)
                inheritedTracker = tracker
        }
    }
}
