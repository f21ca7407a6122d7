/*
 * Carries a failure's code and message, which callers must supply. It also holds a JSON array of
 * data that defaults to empty.
 */
package com.liulishuo.dmp.model

import org.json.JSONArray

data class FailureResult(
    var code: String,
    var msg: String,
    var data: JSONArray = JSONArray(),
) {
    override fun toString(): String {
        return "result = Fail\n" +
                "Code = $code\n" +
                "msg = $msg\n" +
                "data = $data\n"
    }
}
