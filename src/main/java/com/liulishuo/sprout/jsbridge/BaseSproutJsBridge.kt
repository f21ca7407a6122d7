/*
 * Base bridge that passes null to BaseJsBridge and adds a Gson converter when it is built.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.lingococos2dx.jsbridge.BaseJsBridge
import com.liulishuo.lingococos2dx.jsbridge.GsonConvertFactory

open class BaseSproutJsBridge : BaseJsBridge(null) {
    init {
        addConvertFactory(GsonConvertFactory())
    }
}
