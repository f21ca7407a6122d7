/*
 * Reads by passing the source through getter and expecting a Json or null back, with every throw
 * returned as a Left.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

@Suppress("PackageDirectoryMismatch")
internal class JsonUtilities6(
    private val thisStringWriterM: (Any?, Any?) -> Any?,
    private val getter: (Any?) -> Any?,
    private val f: (Any?) -> Any?
) : WGetter<Any?, Any?> {
  override fun wget(s: Any?): Pair<String, Either<Throwable, Any?>> {
    val either: Either<Throwable, Any?> = try {
      // A null from getter gives Right(null); a non-Json result fails this cast inside the try and
      // so becomes a Left.
      Right(getter(s) as Json?)
    } catch (e: Throwable) {
      Left(e)
    }
    return "" to either
  }
}
