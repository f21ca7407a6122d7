package com.liulishuo.sprout.view.bannerview

import android.view.View
import android.view.ViewGroup

/**
 * The banner carousel; only its page factory is written, the part that [factory.BannerViewFactory]
 * implements (nothing in the app places a banner view).
 */
class BannerView {

    /**
     * Makes the page that shows item, the entry at position, inside container.
     */
    interface ViewFactory {
        /**
         * The item is typed Any, so each implementation casts it to the entry type it shows.
         */
        fun createView(item: Any, position: Int, container: ViewGroup): View
    }
}
