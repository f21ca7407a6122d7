/*
 * Stores a page attribute under the caller's canonical class name; null callers are ignored.
 */
package com.liulishuo.thanos.user.behavior

/**
 * 以调用者的类名作为页面 id，为该页面保存一个属性
 */
fun Any?.addPageAttribute(key: String?, value: String?) {
    this?.apply {
        val page = javaClass.canonicalName
        CollectPageEvent.putAttribute(page, key, value)
    }
}
