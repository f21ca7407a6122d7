/*
 * Returns the cached canary from the repository, or null if the cache holds none.
 */
package com.liulishuo.canary.domain

import com.liulishuo.canary.data.CanaryRepository
import com.liulishuo.canary.data.bean.Canary

/**
 * 当前版本
 */

class Current constructor(private val canaryRepository: CanaryRepository) {

    fun getCachedCanary(): Canary? {
        return canaryRepository.getCachedCanary()
    }

}
