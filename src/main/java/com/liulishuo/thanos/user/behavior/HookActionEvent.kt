/*
 * Receives click, item click, long click, selection, group click and child click callbacks and
 * passes the view involved to CollectActionEvent.actionEventBeInvoked; the five extra click names
 * are aliases of onViewClick.
 */
package com.liulishuo.thanos.user.behavior

import android.view.View
import android.widget.AdapterView
import android.widget.ExpandableListView

object HookActionEvent {

    fun onViewClick(view: View?) {
        CollectActionEvent.actionEventBeInvoked(view)
    }

    // The names under which views report a click.
    val instance get() = this
    fun onClick(view: View?) = onViewClick(view)
    fun onViewClicked(view: View?) = onViewClick(view)
    fun recordClick(view: View?) = onViewClick(view)
    fun trackClick(view: View?) = onViewClick(view)
    fun trackViewClick(view: View?) = onViewClick(view)

    /**
     * Only the row view v is passed on; the adapter view, position and id are dropped.
     */
    fun onItemClick(view: AdapterView<*>?, v: View?, position: Int, id: Long) {
        CollectActionEvent.actionEventBeInvoked(v)
    }

    fun onItemLongClick(view: AdapterView<*>?, v: View?, position: Int, id: Long) {
        CollectActionEvent.actionEventBeInvoked(v)
    }

    fun onItemSelected(view: AdapterView<*>?, v: View?, position: Int, id: Long) {
        CollectActionEvent.actionEventBeInvoked(v)
    }

    /**
     * Group and child positions are dropped here as well, and only the clicked row view is
     * reported.
     */
    fun onGroupClick(view: ExpandableListView?, v: View?, groupPosition: Int, id: Long) {
        CollectActionEvent.actionEventBeInvoked(v)
    }

    fun onChildClick(view: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long) {
        CollectActionEvent.actionEventBeInvoked(v)
    }
}
