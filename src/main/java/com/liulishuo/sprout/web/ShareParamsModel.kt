/*
 * Immutable record pairing success and error strings with Channels.
 */
package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

data class ShareParamsModel(
    val success: String,
    val error: String,
    val channels: Channels
): SPKeepable
