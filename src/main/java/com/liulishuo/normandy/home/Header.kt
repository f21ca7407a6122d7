/*
 * Header row item with view type 4 that also carries a coin count, starting at 0.
 */
package com.liulishuo.normandy.home

class Header : ViewType {
    var coin = 0

    override fun getViewType(): Int {
        return 4
    }
}
