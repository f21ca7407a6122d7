package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.ui.env

/**
 * Delegates AuthEnv to the environment built from Login.uiConfig; the outer lambda is held but
 * unused here.
 */
internal class LoginInvokeRxApi(private val outer:LoginInvokeLambda): AuthEnv by Login.env, RxJava2Api
