/*
 * Carries the code that MobileSessionBuilder passes into BindFinal.
 */
package com.liulishuo.russell

data class BindParams(val code: String)
