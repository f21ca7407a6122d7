/*
 * A step that turns WechatInit settings into an IWXAPI and reports the outcome through the
 * callback.
 */
package com.liulishuo.russell.wechat

import android.content.Context
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.StepProcessor
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.getDisposed
import com.tencent.mm.opensdk.openapi.IWXAPI

object WechatInstance: StepProcessor<WechatInit, IWXAPI>() {

    object Descriptor: com.liulishuo.russell.Descriptor

    override val descriptor: Descriptor
        get() = Descriptor

    override fun AuthContext.invoke(input: WechatInit, android: Context,
                                    callback: (Either<Throwable, IWXAPI>) -> Unit): () -> Unit {
        // The callback runs synchronously, so it has already fired by the time invoke returns.
        callback(initWechatApi(input))
        return getDisposed()
    }
}
