package com.liulishuo.russell.wechat

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Variable
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

object RussellWXEventHandler : ForwardingWXEventHandler {

    /**
     * Latest unconsumed auth result; null means nothing is pending.
     */
    internal val authResult = Variable<Either<Throwable, SendAuthResp>?>(null)


    override fun onResp(resp: BaseResp) {
        // Only SendAuth responses are recorded; other response types are ignored.
        when (resp) {
            is SendAuth.Resp -> authResult.value = resp.freeze()
        }
    }

    override fun onReq(req: BaseReq) {

    }

    /**
     * A handler for the WeChat SDK that hands each event to [handler], which passes it on here.
     */
    fun wrap(handler: IWXAPIEventHandler): IWXAPIEventHandler = DelegatingWXEventHandler(handler)
}
