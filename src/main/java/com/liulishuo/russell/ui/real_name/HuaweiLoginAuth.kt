/*
 * Supplies the AuthEnv for Huawei login by delegating every AuthEnv member to Login.env, while
 * also implementing RxJava2Api.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.ui.env

internal class HuaweiLoginAuth(
    private val scope: HuaweiLoginScope
) : AuthEnv by Login.env, RxJava2Api
