package com.liulishuo.sprout.russell

import android.content.Context
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.AuthContext
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.rootCause
import com.liulishuo.russell.network.AuthNetwork
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.okhttp3.OkHttp3Api
import com.liulishuo.sprout.utils.DeviceUtil

/**
 * The account environment of the app's own log-in screens: the account server, the app's id kind and its pool.
 */
object NormandyLogin : AuthEnv {
    /**
     * Chosen once, when the object is first used.
     */
    override val baseURL: String = AuthContext.selectAccountUrl(false)
    override val appIdKind: AppIdKind = AppIdKind.NORMANDY
    override val poolId: String = "normandy"
    /**
     * Lazy: the network is only built on first use.
     */
    override val network: AuthNetwork by lazy { OkHttp3Api.createNetwork() }
    override fun getDeviceId(context: Context): String = DeviceUtil.getDeviceId(context)
}

/**
 * The account server's message for a failed account step, or null when the failure did not come from it.
 */
fun Throwable.russellExceptionMessage(context: Context): String? =
    ((this as? ProcessorException)?.rootCause() ?: this).let { it as? RussellException }?.msg
