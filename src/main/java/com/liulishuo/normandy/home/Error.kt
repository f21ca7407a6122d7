/*
 * Marks the list's error row with view type 6 through the ViewType interface.
 */
package com.liulishuo.normandy.home

class Error : ViewType {
    override fun getViewType(): Int {
        return 6
    }
}
