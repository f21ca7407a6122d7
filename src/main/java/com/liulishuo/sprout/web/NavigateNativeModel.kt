/*
 * Mutable holder for a url, success and error strings, and closeWebview, false unless given.
 */
package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

data class NavigateNativeModel(
        var success: String,
        var url: String,
        var error: String,
        var closeWebview: Boolean = false) : SPKeepable
