/*
 * Successful response data: the parsed JSON body and the HTTP headers, both reassignable.
 */
package com.liulishuo.sprout.api

import com.google.gson.JsonElement
import okhttp3.Headers

data class ResponseParam(var body: JsonElement, var header: Headers)
