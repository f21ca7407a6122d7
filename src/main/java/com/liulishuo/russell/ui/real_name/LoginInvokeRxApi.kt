package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.ui.env

/**
 * Delegates AuthEnv to the login screens' environment, Login.env, as it stands when this is made.
 */
internal class LoginInvokeRxApi: AuthEnv by Login.env, RxJava2Api
