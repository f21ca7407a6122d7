/*
 * Per-thread flag, copied into child threads, that starts as true only on API 22 and below.
 */
package com.liulishuo.cert_pinner

import android.os.Build

object NeedsCertificatePatch : InheritableThreadLocal<Boolean?>() {

    val needsPatch: ThreadLocal<Boolean?> get() = this

    override fun initialValue(): Boolean? {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
    }
}
