// Stands in for the accessors that the Kotlin Android Extensions plugin generated for layout layout_common_load_view
// (the plugin ends before Kotlin 1.8): each finds its view by id.
package kotlinx.android.synthetic.main.layout_common_load_view.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.normandy.R

/**
 * Each read searches this view's subtree again. An absent id throws NullPointerException because
 * the return type is non-null.
 */
val View.iv_common_loading: ImageView get() = findViewById(R.id.iv_common_loading)
val View.ll_fail_root: LinearLayout get() = findViewById(R.id.ll_fail_root)
val View.ll_empty_root: LinearLayout get() = findViewById(R.id.ll_empty_root)
val View.tv_network_debug: TextView get() = findViewById(R.id.tv_network_debug)
val View.tv_fail_refresh: TextView get() = findViewById(R.id.tv_fail_refresh)
