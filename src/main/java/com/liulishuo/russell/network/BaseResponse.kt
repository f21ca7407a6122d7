/*
 * Base for decoded responses; a non-null code marks an error.
 */
package com.liulishuo.russell.network

import androidx.annotation.Keep

@Keep
open class BaseResponse(val code: String? = null, val error: String? = null)
