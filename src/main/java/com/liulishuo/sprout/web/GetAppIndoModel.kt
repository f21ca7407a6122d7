/*
 * Carries the success and error strings of an app-info request.
 */
package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

data class GetAppIndoModel(var success: String, var error: String) : SPKeepable
