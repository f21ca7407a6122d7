/*
 * Converts a String into Json through transform. It returns an empty log string with Right(the
 * result) or Left(any thrown error).
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

class StrRevGetter1(private val stringWriterM: Function2<*, *, *>, private val transform: (String) -> Json?) : WGetter<Any?, Json?> {
    override fun wget(obj: Any?): Pair<String, Either<Throwable, Json?>> {
        return "" to try {
            // A null or non-String obj fails this cast inside the try, so it becomes Left.
            val str = obj as String
            Right(transform(str))
        } catch (err: Throwable) {
            Left(err)
        }
    }

}
