/*
 * Abstracts token lookup, logout and the auth-required callback for callers.
 */
package com.liulishuo.sprout.api

interface AuthHandler {
    fun getToken(): String?
    fun logout()
    fun onAuthRequired()
}
