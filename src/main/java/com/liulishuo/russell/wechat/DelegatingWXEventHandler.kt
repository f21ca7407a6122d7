/*
 * Passes each WeChat request and response on to a replaceable delegate; while the delegate is
 * null, events are silently dropped.
 */
package com.liulishuo.russell.wechat

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

internal class DelegatingWXEventHandler(
        var delegate: IWXAPIEventHandler?
): IWXAPIEventHandler {

    override fun onResp(resp: BaseResp?) {
        delegate?.onResp(resp)
    }

    override fun onReq(req: BaseReq?) {
        delegate?.onReq(req)
    }
}
