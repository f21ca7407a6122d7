/*
 * Mutable data holder carrying a mode string; implements SPKeepable.
 */
package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

data class WebviewFitModeParam(var mode: String) : SPKeepable
