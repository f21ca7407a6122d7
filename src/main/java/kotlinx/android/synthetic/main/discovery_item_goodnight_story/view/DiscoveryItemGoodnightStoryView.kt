// Stands in for the accessors that the Kotlin Android Extensions plugin generated for layout discovery_item_goodnight_story
// (the plugin ends before Kotlin 1.8): each finds its view by id.
package kotlinx.android.synthetic.main.discovery_item_goodnight_story.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.normandy.R

/**
 * Searches this view and its descendants, so call it on the inflated item root. Each read repeats
 * the search.
 */
val View.iv_goodnight_history_cover: ImageView get() = findViewById(R.id.iv_goodnight_history_cover)
val View.tv_goodnight_history_title: TextView get() = findViewById(R.id.tv_goodnight_history_title)
val View.tv_goodnight_history_subtitle: TextView get() = findViewById(R.id.tv_goodnight_history_subtitle)
val View.tv_tags: TextView get() = findViewById(R.id.tv_tags)
