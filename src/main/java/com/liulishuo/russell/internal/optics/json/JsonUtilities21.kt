/*
 * Sets by returning f of the new value, cast to Json or null, with anything f throws wrapped as a
 * Left.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WSetter

@Suppress("PackageDirectoryMismatch")
internal class JsonUtilities21(
  private val thisStringWriterM: (Any?, Any?) -> Any?,
  private val getter: (Any?) -> Any?,
  private val f: (Any?) -> Any?
) : WSetter<Any?, Any?> {
  override fun wset(t: Any?, b: Any?): Pair<String, Either<Throwable, Any?>> {
    // This cast is outside the try, so a non-Json b throws ClassCastException here, while a null b
    // reaches f as null.
    val json = b as Json?
    val either: Either<Throwable, Any?> = try {
      Right(f(json))
    } catch (e: Throwable) {
      Left(e)
    }
    return "" to either
  }
}
