package com.liulishuo.sprout.jsbridge

import com.liulishuo.lingococos2dx.jsbridge.BaseJsBridge
import com.liulishuo.lingococos2dx.jsbridge.JsEvaluator
import java.util.concurrent.CopyOnWriteArrayList

/** A page for the JS bridges: keeps the scripts they run on it. */
class RecordingPage : JsEvaluator {
    /**
     * A copy-on-write list, so the test thread can read it while a bridge appends from another
     * thread.
     */
    val scripts = CopyOnWriteArrayList<String>()
    private val bridges = mutableListOf<BaseJsBridge>()

    override fun evaluate(js: String) {
        scripts += js
    }

    fun attach(bridge: BaseJsBridge, tag: String) {
        // Keeps what attach returns, because detach is called on that.
        bridges += bridge.attach(this, tag)
    }

    /**
     * Each bridge is detached, so none stays attached after the test.
     */
    fun detach() = bridges.forEach { it.detach() }

    /** The argument list of the first script that called [callbackId], e.g. `null,{...}`; null before one has. */
    fun answer(callbackId: String): String? =
        scripts.firstOrNull { it.startsWith("$callbackId(") }?.removePrefix("$callbackId(")?.removeSuffix(")")
}
