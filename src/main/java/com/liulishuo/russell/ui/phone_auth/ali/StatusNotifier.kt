/*
 * Reports the outcome of a phone info lookup to a callback. It attaches the info to the real-name
 * status as an extension and always hands over a Right.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.RealName
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import io.reactivex.functions.BiConsumer

class StatusNotifier(private val status: RealName.Status, private val callback: (Either<Throwable, RealName.Status>) -> Unit) : BiConsumer<AliLoginPhoneInfo?, Throwable?> {
    /**
     * The error argument is not forwarded, so any outcome yields Right. The attached
     * aliLoginPhoneInfo is whatever info was passed, which may be null.
     */
    fun notifyResult(info: AliLoginPhoneInfo?, e: Throwable?) =
        callback(
            Right(
                status.writeExtension {
                    aliLoginPhoneInfo = info
                }
            )
        )

    override fun accept(t1: AliLoginPhoneInfo?, t2: Throwable?) = notifyResult(t1, t2)
}
