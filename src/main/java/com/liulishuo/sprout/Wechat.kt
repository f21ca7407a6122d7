/*
 * Serializable data class holding one mutable, nullable name; it also implements SPKeepable.
 */
package com.liulishuo.sprout

import java.io.Serializable

data class Wechat(
        var name: String?
) : SPKeepable, Serializable
