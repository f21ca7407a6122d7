/*
 * Calls onLoadMore when a RecyclerView settles after a downward scroll with its last item fully
 * visible. onScrolled records the direction of the latest scroll step, and onScrollStateChanged
 * checks it once scrolling goes idle.
 */
package com.liulishuo.normandy.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessRecyclerOnScrollListener : RecyclerView.OnScrollListener() {

    private var isScrollingDown = false
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // The layout manager must be a LinearLayoutManager or null; any other type makes this cast
        // throw.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        if (layoutManager != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1 && isScrollingDown) {
                onLoadMore()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Only the latest step counts, so a final upward nudge blocks loading even after a long
        // downward scroll.
        isScrollingDown = dy > 0
    }

    abstract fun onLoadMore()
}
