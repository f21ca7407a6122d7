// Stands in for the accessors that the Kotlin Android Extensions plugin generated for layout activity_app_info
// (the plugin ends before Kotlin 1.8): each finds its view by id.
package kotlinx.android.synthetic.main.activity_app_info

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.normandy.R

/**
 * Each read searches the content view again. An id missing from it, as before setContentView,
 * throws NullPointerException through the non-null return type.
 */
val Activity.app_info_login_way: TextView get() = findViewById(R.id.app_info_login_way)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.ll_net_detection: LinearLayout get() = findViewById(R.id.ll_net_detection)
val Activity.tv_copy: TextView get() = findViewById(R.id.tv_copy)
