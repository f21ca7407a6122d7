/*
 * Sets up the SDK once and exposes it through the process-wide api and internalApi variables.
 * Until init runs, api is a placeholder whose only member is init, and internalApi is null. init
 * builds the shared client metadata, the config, the network layer and the handler. It then swaps
 * both variables to one InitedApi, starts the collectors and the network listener, and posts the
 * data directory to the handler. Callers should read the current instance through getApi or
 * getInternalApi, because init replaces both variables.
 */
package com.liulishuo.thanossdk.api

import android.content.Context
import com.liulishuo.thanos.launch.time.CollectAppLaunchTime
import com.liulishuo.thanos.performance.PagePerformCollection
import com.liulishuo.thanos.user.behavior.CollectUserBehavior
import com.liulishuo.thanossdk.ContextUtils
import com.liulishuo.thanossdk.NamedKey
import com.liulishuo.thanossdk.ThanosConfig
import com.liulishuo.thanossdk.ThanosHandler
import com.liulishuo.thanossdk.andThen
import com.liulishuo.thanossdk.createKey
import com.liulishuo.thanossdk.hostKey
import com.liulishuo.thanossdk.network.ThanosEventListener
import com.liulishuo.thanossdk.network.ThanosNetwork
import com.liulishuo.thanossdk.utils.AppCommonUtils
import com.liulishuo.thanossdk.utils.FileUtils
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okhttp3.OkHttpClient
import thanos.ClientMeta
import thanos.OSType

const val TAG = "ThanosApi"

/**
 * Stays null until init finishes, so callers of getInternalApi must handle null.
 */
var internalApi: InternalApi? = null

var api: Api = object : Api {
    override fun init(
        context: Context,
        appId: String,
        deviceId: String,
        appSecret: String,
        userId: Long?,
        okHttpBuilder: OkHttpClient.Builder,
        isStaging: Boolean,
        thanosConfigApi: ThanosConfigApi
    ) {
        //自身日志
        ThanosSelfLog.init(isStaging)
        //公用参数
        val clientMeta = ClientMeta.Builder()
            .user_login(userId.userLoginToString())
            .app_id(appId)
            .app_version(AppCommonUtils.getAppVersionName(context))
            .device_id(deviceId)
            .os_type(OSType.ANDROID)
            .device_model(AppCommonUtils.getDeviceName())
            .os_version(AppCommonUtils.getAndroidVersion())
            .user_logged(userId != null)//用户是否登录
        // One config instance is shared by the network layer and the handler, so both see the same
        // stored settings.
        val config = ThanosConfig.getConfig(context)
        val networkApi = ThanosNetwork(appId, config, appSecret, okHttpBuilder)
        val handler = ThanosHandler(config, networkApi)

        // ContextUtils gets the application context, which lives as long as the process, rather
        // than whatever context the caller passed in.
        val applicationContext = context.applicationContext
        ContextUtils.init(applicationContext)

        // Outside staging, hostKey keeps whatever value it already had.
        if (isStaging) {
            ThanosSelfLog.d(TAG) { "isStaging$isStaging" }
            //测试环境使用测试服务器地址，空值视为未设置
            hostKey = createKey(
                NamedKey("host", "https://dev-server.example"),
                (ThanosConfig::getString).andThen { if (it.isNullOrBlank()) null else it },
                ThanosConfig.Editor::putString
            )
        }
        // The user id is applied before the instance is published, so nothing reading api
        // afterwards sees it without that update.
        val initedApi = InitedApi(config, handler, clientMeta, networkApi, thanosConfigApi)
        initedApi.updateUserId(context, userId)
        // Both variables point to the same InitedApi after this.
        api = initedApi
        internalApi = initedApi

        // Collectors and the network listener are registered only after api and internalApi point
        // to the initialized instance.
        startCollectors()
        //网络数据收集
        ThanosEventListener.register()

        val dataFiles = FileUtils.getThanosDirPath(context)
        // Event code 1000 carries the data file path and the lowest log level kept to the handler.
        handler.postMessage(1000, Pair(dataFiles, 0))
    }
}

/**
 * The api property already compiles to a JVM getter named getApi, so this function needs a
 * different JVM name to avoid a signature clash; the same holds for internalApi below.
 */
@JvmName("currentApi")
fun getApi(): Api = api

@JvmName("currentInternalApi")
fun getInternalApi(): InternalApi? = internalApi

fun startCollectors() {
    registerCollectors()
}

/**
 * 用户登录id，未登录时为空字符串
 */
fun Long?.userLoginToString(): String = formatUserLogin(this)

/**
 * The debug line is logged only for a logged-in id; for example 42L gives "42", and null gives ""
 * with no log.
 */
private fun formatUserLogin(userLogin: Long?): String =
    if (userLogin != null) "$userLogin".also { ThanosSelfLog.d(TAG) { "user_login = $userLogin" } } else ""

val noOp: Unit
    get() = Unit

/**
 * Registers launch time, then page performance, then user behavior collection, in that order.
 */
private fun registerCollectors() {
    //数据收集
    CollectAppLaunchTime.register()
    PagePerformCollection.register()
    CollectUserBehavior.register()
}
