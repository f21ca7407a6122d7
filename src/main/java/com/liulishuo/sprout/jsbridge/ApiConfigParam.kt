/*
 * Carries the config key whose string value getApiConfig looks up.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.sprout.SPKeepable

data class ApiConfigParam(val key: String) : SPKeepable
