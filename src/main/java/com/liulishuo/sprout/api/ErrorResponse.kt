/*
 * Pairs a raw error body string with its numeric status code.
 */
package com.liulishuo.sprout.api

data class ErrorResponse(val errorBody: String, val code: Int)
