/*
 * Passes obj through transform and returns the Json it yields, paired with an empty log string. An
 * exception from transform is caught and returned as Left.
 */
package com.liulishuo.russell.internal.optics.json

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.optics.WGetter

class UtilitiesGetter16(private val stringWriterM: Function2<*, *, *>,
                        private val transform: (Any?) -> Json?,
                        private val f: (Json?) -> Any?) : WGetter<Any?, Json?> {
    override fun wget(obj: Any?): Pair<String, Either<Throwable, Json?>> {
        // A null result from transform is returned as Right(null), not as an error.
        return "" to try {
            Right(transform(obj) as Json?)
        } catch (err: Throwable) {
            Left(err)
        }
    }

}
