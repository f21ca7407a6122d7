package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

/**
 * Reads a Json through f; a JSON null yields null without f, failures thrown by f become a Left,
 * while a null input becomes a Left naming null.
 */
@Suppress("PackageDirectoryMismatch")
internal class JsonUtilities8(
    private val thisStringWriterM: (Any?, Any?) -> Any?,
    private val getter: (Any?) -> Any?,
    private val f: (Any?) -> Any?
) : WGetter<Any?, Any?> {
  override fun wget(s: Any?): Pair<String, Either<Throwable, Any?>> {
    // A non-Json value throws ClassCastException here, outside the try.
    val json = s as Json?
    val either: Either<Throwable, Any?> = when (json) {
      is Json.Null -> Right(null)
      is Json -> try {
        Right(f(json))
      } catch (e: Throwable) {
        Left(e)
      }
      else -> Left(IllegalArgumentException("expecting ${Json::class.java.canonicalName}, got $json"))
    }
    // The log part of the pair is always empty.
    return "" to either
  }
}
