/*
 * Sets by running a non-null new value through getter and casting it to Json, using Json.Null when
 * either is null; throws from getter or that cast are returned as a Left.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

@Suppress("PackageDirectoryMismatch")
internal class JsonUtilities9(
  private val thisStringWriterM: (Any?, Any?) -> Any?,
  private val getter: (Any?) -> Any?,
  private val f: (Any?) -> Any?
) : WSetter<Any?, Any?> {
  override fun wset(t: Any?, b: Any?): Pair<String, Either<Throwable, Any?>> {
    // the current value has to be a Json
    t as Json?
    val either: Either<Throwable, Any?> = try {
      // Example: a null b yields Right(Json.Null) without calling getter.
      Right(b?.let { getter(it) as Json? } ?: Json.Null)
    } catch (e: Throwable) {
      Left(e)
    }
    return "" to either
  }
}
