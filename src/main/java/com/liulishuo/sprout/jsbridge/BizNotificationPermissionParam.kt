/*
 * Holds a business type code and whether to request a missing permission.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.sprout.SPKeepable

data class BizNotificationPermissionParam(val bizType: Int, val requestIfNotGranted: Boolean) : SPKeepable
