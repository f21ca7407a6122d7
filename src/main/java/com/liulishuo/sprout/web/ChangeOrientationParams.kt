/*
 * Carries the requested screen orientation as a single string.
 */
package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

data class ChangeOrientationParams(
    var orientation: String) : SPKeepable
