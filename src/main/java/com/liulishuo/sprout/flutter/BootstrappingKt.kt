/*
 * Flutter helpers: an error-log shortcut without a throwable, a property delegate that reads
 * MethodCall arguments by name, and a raw-resource loader that runs on an IO worker and caches
 * bytes.
 */
@file:JvmName("BootstrappingKt")

package com.liulishuo.sprout.flutter

import android.content.res.Resources
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.sprout.utils.SproutLog
import io.flutter.plugin.common.MethodCall
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

fun SproutLog.flutterE(tag: String, msg: String) {
    e(tag, msg, null)
}

/**
 * Lets a local declared by delegation to a call read the argument named like the local, or null.
 */
internal inline operator fun <reified T> MethodCall.getValue(thisRef: Any?, property: KProperty<*>): T? = argument(property.name)

/**
 * Creates and returns a pair of the [Disposable] job and a function
 * which starts the encapsulated loading actions.
 * @param prefetch Whether to prefetch the resource immediately.
 */
fun Resources.readRawCached(id: Int, prefetch: Boolean = true):
        Pair<Disposable, (((Either<Throwable, ByteArray>) -> Unit) -> Unit)> {
    // Weak cache: the bytes may be collected between loads, forcing a reread.
    var ref: WeakReference<ByteArray?>? = null
    var prefetchRef: ByteArray? = null
    // One worker runs all loads in order; disposing the returned worker cancels pending loads.
    val worker = Schedulers.io().createWorker()
    val invoke: ((Either<Throwable, ByteArray>) -> Unit) -> Unit = { cb ->
        worker.schedule {
            val either: Either<Throwable, ByteArray> = run {
                val element = run {
                    // A prefetched array is handed out once and then cleared; later loads fall
                    // back to the weak reference or read the resource again.
                    prefetchRef.also { prefetchRef = null }
                            ?: ref?.get()
                }
                if (element != null) {
                    Either.right(element)
                } else try {
                    val bytes = openRawResource(id).readBytes()
                    ref = WeakReference(bytes)
                    Right(bytes)
                } catch (t: Throwable) {
                    Left(t)
                }
            }
            cb(either)
        }
    }
    // Prefetch keeps a strong copy of successful bytes until the first caller takes them; a
    // failure is dropped.
    if (prefetch) invoke { either ->
        if (either is Right) prefetchRef = either.value
    }
    return worker to invoke
}
