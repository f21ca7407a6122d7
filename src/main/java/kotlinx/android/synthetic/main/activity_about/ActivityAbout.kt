// Stands in for the accessors that the Kotlin Android Extensions plugin generated for layout activity_about
// (the plugin ends before Kotlin 1.8): each finds its view by id.
package kotlinx.android.synthetic.main.activity_about

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.normandy.R

/**
 * Each access calls findViewById again and nothing is cached, so keep the view in a local when
 * using it repeatedly.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_privacy_policy: TextView get() = findViewById(R.id.tv_privacy_policy)
val Activity.tv_service_usage_agreement: TextView get() = findViewById(R.id.tv_service_usage_agreement)
val Activity.tv_version_name: TextView get() = findViewById(R.id.tv_version_name)
