package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthEnv

// Environment members come from the outer auth context; the RxJava operations use their defaults.
class EnableOneTapFromStatusAuthEnv(outer: AuthContext) : AuthEnv by outer, RxJava2ApiOps
