/*
 * HTTP status code paired with the server's error code and message.
 */
package com.liulishuo.sprout.api

data class ApiErrorData(
        val code: Int,
        val errorCode: Int,
        val errorMessage: String
)
