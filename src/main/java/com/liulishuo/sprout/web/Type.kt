package com.liulishuo.sprout.web

/**
 * The kinds of content a page asks shareAction to share, by the number it sends in type.
 */
enum class Type(val type: Int) {
    /**
     * Pages send these numbers, so each value must stay as it is.
     */
    WEBPAGE(0),
    VIDEO(1),
    MUSIC(2),
    IMAGE(3)
}
