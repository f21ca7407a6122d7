/*
 * Declares the host-app operations that the JS bridge calls into: reading the app version,
 * clipboard, device info and launch options; showing, hiding, restarting or exiting the game;
 * toggling screen-on, opacity and the loading page; opening links, sharing, copying, toasts and
 * the store rating page. It also lets callers register listeners for game visibility changes.
 */
package com.liulishuo.sprout.jsbridge

import com.google.gson.JsonElement

interface IApp {

    /**
     * The return type is nullable, so callers must handle a missing version.
     */
    fun getAppVersion(): String?

    /***
     * 读取系统剪切板的文字
     */
    fun getPasteboard(): String?

    fun getDeviceInfo(): AppJsBridge.DeviceInfo

    /***
     * 打开游戏页面
     */
    fun showGameInterface()

    /***
     * 关闭游戏页面
     */
    fun hideGameInterface()

    /***
     * 退出游戏
     */
    fun exitGame()

    /***
     * 显示原生加载页
     */
    fun showLoadingPage(loadingType: String)

    /***
     * 重启游戏
     */
    fun restartGame()

    fun setScreenOn(screenOn: Boolean)

    /**
     * 在同层渲染的情况下，设置是否透明
     * @param opaque：false 透明背景；true 黑色背景。
     */
    fun setOpaque(opaque: Boolean)

    /**
     * Returns a JsonElement, so the options may be any JSON shape rather than only an object.
     */
    fun launchOption(): JsonElement

    /***
     * 打开外部链接
     */
    fun openUrl(url: String)

    /***
     * 触发系统分享
     */
    fun shareContent(content: String)

    /***
     * 复制文字到系统剪切板
     */
    fun copyText(text: String)

    /***
     * 弹出提示
     */
    fun showToast(msg: AppJsBridge.ToastMsg)

    /***
     * 跳转appStore评价页
     */
    fun showAppStoreScorePage()

    /***
     * 当应用的可见状态发送变化时，通过该方法监听
     */
    fun addGameVisibleCallback(callback: GameVisibleCallback)

    /***
     * 游戏可见状态回调
     */
    interface GameVisibleCallback {

        /***
         * 当游戏可见时，通过该方法通知，当游戏不可见时，也通过该方法通知
         * true，游戏可见；false，游戏不可见
         */
        fun isGameShow(isShow:Boolean)
    }

}
