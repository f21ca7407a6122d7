package com.liulishuo.sprout.web

/**
 * The chosen layout mode for a web page; see each value for its layout rules.
 */
enum class WebviewFitMode {

    /**
     *  web布局: layout_width = match_parent, layout_height = match_parent
     *  layout: 上去预留手势所需的白边, 其余地方全都用webView布满
     *          webview顶上要低于statusBar底部20dp以适配刘海屏
     */
    NORMAL,

    /**
     *  web布局: layout_width = match_parent, layout_height = match_parent
     *  layout: 沉浸式模式, layout全屏兼容刘海屏手势, XStats需要有半透明高斯模糊效果
     */
    IMMERSION,

    /**
     * layout: 全面屏模式, 全屏不处理刘海屏, 顶左右各20dp的圆角
     */
    FULLSCREEN
}
