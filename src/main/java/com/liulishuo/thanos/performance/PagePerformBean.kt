/*
 * Holds timing and state for one page and converts it into a ClientPagePerformance message. Only
 * the page id, the create, appear and finished-display times, and the background flag are copied,
 * so needLoadData and dataLoaded never leave this object.
 */
package com.liulishuo.thanos.performance

import thanos.ClientPagePerformance

public data class PagePerformBean(
    var pageId: String,
    var createTime: Long,
    var didAppearTime: Long = 0L,
    var needLoadData: Boolean = false,
    var dataLoaded: Boolean = false,
    var finishedDisplayTime: Long = 0L,
    var appOnBackground: Boolean = false
) {
    /**
     * Read-only views that return the mutable time fields unchanged.
     */
    val didAppearTimestamp: Long
        get() = didAppearTime

    val finishedDisplayTimestamp: Long
        get() = finishedDisplayTime

    fun toClientPagePerformance(): ClientPagePerformance {
        return ClientPagePerformance.Builder()
            .page_id(pageId)
            .page_create_timestamp_usec(createTime)
            .page_did_appear_timestamp_uesc(didAppearTime)
            .page_finished_display_timestamp_usec(finishedDisplayTime)
            .app_on_background(appOnBackground)
            .build()
    }
}
