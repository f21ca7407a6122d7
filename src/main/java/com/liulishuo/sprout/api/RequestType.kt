/*
 * The five HTTP methods that NetWork.Http maps to service calls.
 */
package com.liulishuo.sprout.api

import com.liulishuo.sprout.SPKeepable

enum class RequestType : SPKeepable {
    GET, POST, PUT, DELETE, PATCH
}
