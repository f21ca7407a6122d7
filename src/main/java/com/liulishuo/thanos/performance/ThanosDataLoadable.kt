/*
 * Lets a page mark its data as loaded so that its display time gets recorded.
 */
package com.liulishuo.thanos.performance

interface ThanosDataLoadable {

    /**
     * 刷新数据
     */
    fun refreshData()

    /**
     * 标记数据已加载完成
     */
    fun markReady() {
        PagePerformCollection.markReady(this)
    }
}
