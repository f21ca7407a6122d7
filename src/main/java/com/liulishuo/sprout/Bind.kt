/*
 * Pairs a nullable mobile string with a nullable Wechat value.
 */
package com.liulishuo.sprout

import java.io.Serializable

data class Bind(var mobile: String?, var wechat: Wechat?) : SPKeepable, Serializable
