package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.ui.env

/**
 * Environment methods come from Login.env by delegation; only RxJava2Api is added here.
 */
class LoginInvokeLambda13_9 internal constructor(internal val outer: LoginInvokeLambda13) : AuthEnv by Login.env, RxJava2Api
