/*
 * Holds a successful request's code, message, JSON array data and optional resource bean, printed
 * as labelled lines.
 */
package com.liulishuo.dmp.model

import org.json.JSONArray

/**
 * 请求结果数据模型
 */
data class SuccessResult(
    var code: String,
    var msg: String,
    var data: JSONArray = JSONArray(),
    var resourceBean: ResourceBean? = null
) {
    override fun toString(): String {
        return "result = Success\nCode = $code\nmsg = $msg\ndata = $data\nresourceBean = $resourceBean"
    }
}
