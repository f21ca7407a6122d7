/*
 * Supplies the repository for a `Gray50`. `Builder.build` calls it.
 */
package com.liulishuo.canary

import com.liulishuo.canary.data.CanaryRepository

interface RepositoryFactory {
    fun createRepository(gray: Gray50): CanaryRepository
}
