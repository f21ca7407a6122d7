/*
 * Holds per-platform settings for Wechat, QQ, Weibo and Huawei, each a nested data class
 * implementing Scope with mutable fields, so a default-constructed instance can be filled in
 * place.
 */
package com.liulishuo.russell.api.predef

import androidx.annotation.Keep
import com.liulishuo.russell.internal.Scope

/**
 * 预构建内含每个平台所需要的常量
 */
@Keep
data class PredefConstants(
        val wechat: Wechat = Wechat(),
        val qq: QQ = QQ(),
        val weibo: Weibo = Weibo(),
        val huawei: Huawei = Huawei()
) {

    /**
     * All fields default to null, and checkSignature defaults to false.
     */
    @Keep
    data class Wechat(
            var appId: String? = null,
            var scope: String? = null,
            var state: String? = null,
            var checkSignature: Boolean = false
    ) : Scope

    @Keep
    data class QQ(
            var appId: String? = null,
            var scope: String? = null,
            var state: String? = null
    ) : Scope


    /**
     * Weibo keeps a redirectUrl where Wechat and QQ keep state.
     */
    @Keep
    data class Weibo(
            var appId: String? = null,
            var scope: String? = null,
            var redirectUrl: String? = null
    ) : Scope

    @Keep
    data class Huawei(var appId: String? = null) : Scope
}
