/*
 * Packages a user behavior message for upload: when the config exists with userBehaviorEnabled
 * set, sendUserBehavior installs a common-property callback that builds a Thanos message from that
 * property, the given name and the proto bytes, and returns its encoding. printUserBehavior only
 * logs a value under a tag.
 */
package com.liulishuo.thanos.user.behavior

import com.liulishuo.thanossdk.api.getApi
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okio.ByteString
import thanos.Thanos

object CollectUserBehaviorUtils {

    fun sendUserBehavior(name: String, protoBytes: ByteString) {
        getApi().getConfig()?.apply  {
            if (userBehaviorEnabled) {
                getApi().setCommonPropertyCallback { commonPro ->
                    Thanos.Builder().run {
                        common_property(commonPro)
                        message_name(name)
                        message_bytes(protoBytes)
                        build()
                    }.encode()
                }
            }
        }
    }
    
    fun <T>printUserBehavior(tag: String, date: T) {
        ThanosSelfLog.d(tag) { "$date" }
    }
}
