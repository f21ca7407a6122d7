/*
 * Caches canonical class names in an LRU map; misses are computed by create.
 */
package com.liulishuo.thanos.user.behavior

import android.util.LruCache

/**
 * Description: class name 的缓存
 */
class ClassNameCache(maxSize: Int) : LruCache<Class<*>, String>(maxSize) {

    override fun create(klass: Class<*>): String? {
        return klass.canonicalName
    }
}
