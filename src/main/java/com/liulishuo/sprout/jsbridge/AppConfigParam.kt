/*
 * Carries a nullable key; a null or empty key skips the value-spec lookup.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.sprout.SPKeepable

data class AppConfigParam(var key: String?) : SPKeepable
