/*
 * Numeric codes that tag SDK events: switches to foreground and background, crash reports, page
 * lifecycle, and the start and end of cold and hot starts. Two more codes sit in the 2000 range.
 */
package com.liulishuo.thanossdk.model

internal object ThanosConstant {
    const val THANOS_CODE_1000 = 1000//进入前台
    const val THANOS_CODE_1001 = 1001//进入后台
    /**
     * java崩溃信息上报
     * extra:ex类型（java、native、anr）+ex(堆栈信息) + name(activity页面名称)
     */
    const val THANOS_CODE_1002 = 1002
    /**
     * 生命周期
     * extra:ex类型（resumed、paused、onCreate、onDestroy）+name(activity页面名称)
     */
    const val THANOS_CODE_1003 = 1003
    const val THANOS_CODE_1004 = 1004//冷启动开始
    const val THANOS_CODE_1005 = 1005//冷启动完成
    const val THANOS_CODE_1006 = 1006//热启动开始
    const val THANOS_CODE_1007 = 1007//热启动完成

    const val THANOS_CODE_2000 = 2000
    const val THANOS_CODE_2001 = 2001
}
