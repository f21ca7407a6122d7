package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

/**
 * The error a bridge call hands to the page's error callback, e.g. {"code":101,"message":"..."}.
 */
data class WebErrorModel(val code: Int, val message: String) : SPKeepable
