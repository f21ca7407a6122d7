/*
 * Builds an IWXAPI from a dynamic proxy: sendReq queues its request on sent and answers accept,
 * isWXAppInstalled answers true, and getWXAppSupportAPI answers 0. next waits up to 10 s for a
 * queued request and gives null on timeout.
 */
package com.liulishuo.share;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A WeChat API whose sendReq records the request and answers as set. */
final class FakeWechat {
    final LinkedBlockingQueue<BaseReq> sent = new LinkedBlockingQueue<>();
    /**
     * Marked volatile, so a test's change is seen by whichever thread calls sendReq.
     */
    volatile boolean accept = true;
    final IWXAPI api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "sendReq":
                        sent.add((BaseReq) args[0]);
                        return accept;
                    case "isWXAppInstalled":
                        return true;
                    case "getWXAppSupportAPI":
                        return 0;
                    default:
                        // Methods returning boolean get FALSE, because a proxy that returns null
                        // for a primitive result throws.
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }
            });

    BaseReq next() throws InterruptedException {
        return sent.poll(10, TimeUnit.SECONDS);
    }
}
