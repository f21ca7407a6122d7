/*
 * GeeTest exception that carries only a message, which may be null.
 */
package com.liulishuo.russell

internal class GeeTestGenericException(message: String?): GeeTestException, Exception(message)
