/*
 * Wraps a page's content in a FrameLayout so that each draw pass can be reported for a host
 * activity or fragment. The host comes from the two-argument constructor or the property setter,
 * and is checked before it is stored. After every dispatchDraw, the callback is told which host
 * just drew, if a host is set. The callback is read from PagePerformCollection once, when the view
 * is built, and clearDrawCallBack stops later reports.
 */
package com.liulishuo.thanos.performance.view

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout

import com.liulishuo.thanos.performance.PagePerformCollection
import com.liulishuo.thanossdk.utils.FragmentUtil

/**
 * 作为 Thanos 的 root view
 * 将用户的 root view 包裹一层，便于 Thanos 处理自己的一些逻辑
 **/
internal class ThanosRootView : FrameLayout {

    interface DrawCallBack {
        // 当 view 发生绘制时回调出去的 host
        // 供上层框架处理自己的逻辑
        fun onHostDraw(view: ThanosRootView, host: Any)
    }

    /**
     * This is captured once at construction, so a later change to
     * PagePerformCollection.drawCallBack does not reach views that already exist.
     */
    private var drawCallBack: DrawCallBack? =
        PagePerformCollection.drawCallBack

    /**
     * 这里应该是 activity 或者 fragment
     **/
    internal var host: Any? = null
        set(value) {
            // Validation runs before assignment, so a rejected value leaves the previous host in
            // place.
            checkHost(value)
            field = value
        }

    constructor(context: Context, newHost: Any) : this(context, null) {
        host = newHost
    }

    @JvmOverloads
    constructor(context: Context, set: AttributeSet? = null) : super(context, set, 0)

    override fun onDraw(canvas: Canvas?) {
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Children are drawn first, so the callback fires after the whole frame has been drawn.
        super.dispatchDraw(canvas)
        // 只有在传入 host 时才回调
        host?.apply {
            drawCallBack?.onHostDraw(this@ThanosRootView, this)
        }
    }

    private fun checkHost(host: Any?) {
        when (host) {
            is Activity -> return
            else -> {
                // Null is rejected here too, so assigning host = null throws instead of clearing
                // the host.
                if (host == null || !FragmentUtil.isFragment(host)) {
                    throw Exception("host must be activity or fragment")
                }
            }
        }
    }

    fun clearDrawCallBack() {
        drawCallBack = null
    }
}
