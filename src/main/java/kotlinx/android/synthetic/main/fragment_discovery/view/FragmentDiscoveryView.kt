// Stands in for the accessors that the Kotlin Android Extensions plugin generated for layout fragment_discovery
// (the plugin ends before Kotlin 1.8): each finds its view by id.
package kotlinx.android.synthetic.main.fragment_discovery.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.normandy.R

/**
 * Called on the fragment's root view, not on the Fragment. Each read walks the hierarchy again and
 * throws NullPointerException if the id is absent.
 */
val View.rv_discover_list: RecyclerView get() = findViewById(R.id.rv_discover_list)
val View.sv_scroller: ScrollView get() = findViewById(R.id.sv_scroller)
val View.tv_refresh: TextView get() = findViewById(R.id.tv_refresh)
val View.tv_org_logo: ImageView get() = findViewById(R.id.tv_org_logo)
val View.tv_org_name: TextView get() = findViewById(R.id.tv_org_name)
val View.fl_discover_loading: FrameLayout get() = findViewById(R.id.fl_discover_loading)
val View.layout_net_error: LinearLayout get() = findViewById(R.id.layout_net_error)
val View.ll_not_in_class: LinearLayout get() = findViewById(R.id.ll_not_in_class)
