/*
 * Static entry points that forward asynchronous and synchronous calls to JsBridgeDispatcher,
 * always with the tag COCOS_BRIDGE_TAG.
 */
package com.liulishuo.lingococos2dx.jsbridge;

import com.liulishuo.lingococos2dx.aix.utils.NativeCall;

@NativeCall
public class CocosJsBridgeDispatcher {
    public static final String COCOS_BRIDGE_TAG = "cocos_bridge_tag";

    @NativeCall
    public static void dispatch(String method, String argument, String callback) {
        JsBridgeDispatcher.dispatch(COCOS_BRIDGE_TAG, method, argument, callback);
    }

    /**
     * Returns whatever the dispatcher returns, unchanged.
     */
    @NativeCall
    public static String syncDispatch(String method, String argument) {
        return JsBridgeDispatcher.syncDispatch(COCOS_BRIDGE_TAG, method, argument);
    }
}
