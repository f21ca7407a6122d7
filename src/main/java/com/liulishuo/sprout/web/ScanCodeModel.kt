/*
 * Mutable pair of success and error strings with no other fields.
 */
package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

data class ScanCodeModel(var success: String,
                         var error: String) : SPKeepable
