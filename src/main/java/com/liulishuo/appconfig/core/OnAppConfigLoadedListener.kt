package com.liulishuo.appconfig.core

/**
 * @param environmentName 当前加载环境对应的 EnvironmentName
 * @param matched 当前加载环境(Environment)，与远程返回的一致
 */
fun interface OnAppConfigLoadedListener {
    /**
     * AppConfigLoader calls this on its loader thread. matched is false if loading failed.
     */
    fun onConfigLoaded(environmentName: String, matched: Boolean)
}
