/*
 * Groups success and error strings with an upc and two extra payloads, all three of which may be
 * null.
 */
package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

data class PurchaseModel(var upc: String?,
                         var success: String,
                         var error: String,
                         var businessExtra: BusinessExtra?,
                         var llsPayExtra: LlsPayExtra?) : SPKeepable
