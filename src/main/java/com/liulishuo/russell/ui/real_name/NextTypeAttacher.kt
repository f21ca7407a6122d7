/*
 * Mapping step that pairs each Either of intents with the NextType fixed at construction, so the
 * type travels with the result down the stream.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.ui.real_name.Login.NextType
import io.reactivex.functions.Function
import kotlin.Pair

internal class NextTypeAttacher(private val nextType: NextType)
    : Function<Either<Intent, Intent>, Pair<Either<Intent, Intent>, NextType>> {
    override fun apply(either: Either<Intent, Intent>): Pair<Either<Intent, Intent>, NextType> {
        return either to nextType
    }
}
