/*
 * Carries the JS flag that says whether to request a permission not yet granted.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.sprout.SPKeepable

data class CheckPermissionParam(val requestIfNotGranted: Boolean) : SPKeepable
