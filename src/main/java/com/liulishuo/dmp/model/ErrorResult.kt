/*
 * Carries an error code, a message and the e string, each defaulting to empty. toString prints
 * them one per line.
 */
package com.liulishuo.dmp.model

data class ErrorResult(
    var code: String = "",
    var msg: String = "",
    var e: String = "",
) {
    override fun toString(): String {
        return "result = Error\n" +
                "Code = $code\n" +
                "msg = $msg\n" +
                "e = $e\n"
    }
}
