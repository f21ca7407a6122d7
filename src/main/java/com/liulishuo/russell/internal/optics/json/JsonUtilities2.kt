/*
 * Reads a Json as itself through WGetter, reporting a null input as a Left that holds an
 * IllegalArgumentException naming the Json class.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

@Suppress("PackageDirectoryMismatch")
internal class JsonUtilities2(private val thisStringWriterM: (Any?, Any?) -> Any?) : WGetter<Any?, Any?> {
  override fun wget(s: Any?): Pair<String, Either<Throwable, Any?>> {
    // A non-null input that is not a Json throws ClassCastException here, outside any try, rather
    // than yielding a Left.
    val json = s as Json?
    val either: Either<Throwable, Any?> = when (json) {
      is Json -> try {
        Right(json)
      } catch (e: Throwable) {
        Left(e)
      }
      is Json.Null -> Right(null)
      else -> Left(IllegalArgumentException("expecting ${Json::class.java.canonicalName}, got $json"))
    }
    return "" to either
  }
}
