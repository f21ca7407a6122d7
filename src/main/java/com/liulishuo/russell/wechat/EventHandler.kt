/*
 * Combines WeChat event handlers so one event reaches two of them in a fixed order, and turns an
 * auth response into either a success or a typed failure.
 */
package com.liulishuo.russell.wechat

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * Calls first before second for each event; if first throws, second is not called.
 */
private fun andThenImpl(first: IWXAPIEventHandler, second: IWXAPIEventHandler) =
    object: IWXAPIEventHandler {
        override fun onResp(resp: BaseResp) {
            first.onResp(resp)
            second.onResp(resp)
        }

        override fun onReq(req: BaseReq) {
            first.onReq(req)
            second.onReq(req)
        }
    }

interface ForwardingWXEventHandler: IWXAPIEventHandler {

    fun andThen(another: IWXAPIEventHandler): IWXAPIEventHandler {
        return andThenImpl(this, another)
    }

    /**
     * Runs another before this handler, the reverse of andThen.
     */
    fun prepend(another: IWXAPIEventHandler): IWXAPIEventHandler {
        return andThenImpl(another, this)
    }
}

/**
 * errCode -2: 用户取消; 其他非 0: 授权失败
 */
fun SendAuth.Resp.freeze(): Either<Throwable, SendAuthResp> = when {
    errCode == -2 ->
        Left(WXAuthCancelledException(errStr))
    // Any other nonzero code, e.g. -4, becomes WXAuthException(-4, errStr); only 0 yields the
    // response fields.
    errCode != 0  ->
        Left(WXAuthException(errCode, errStr))
    else          ->
        Right(SendAuthResp(code, state, url, lang))
}
