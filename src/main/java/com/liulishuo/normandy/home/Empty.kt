/*
 * Marks the list's empty-state row with view type 5 through the ViewType interface.
 */
package com.liulishuo.normandy.home

class Empty : ViewType {
    override fun getViewType(): Int {
        return 5
    }
}
