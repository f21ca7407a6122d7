// Stands in for the accessors that the Kotlin Android Extensions plugin generated for layout item_reading_course_list
// (the plugin ends before Kotlin 1.8): each finds its view by id.
package kotlinx.android.synthetic.main.item_reading_course_list.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.liulishuo.normandy.R

/**
 * Searches this view and its descendants on every read, and nothing is cached.
 */
val View.cover_view: ImageView get() = findViewById(R.id.cover_view)
val View.report_btn: TextView get() = findViewById(R.id.report_btn)
val View.reading_btn: TextView get() = findViewById(R.id.reading_btn)
val View.left_click_view: LinearLayout get() = findViewById(R.id.left_click_view)
val View.progress_view: ProgressBar get() = findViewById(R.id.progress_view)
val View.current_progress_view: TextView get() = findViewById(R.id.current_progress_view)
val View.total_progress_view: TextView get() = findViewById(R.id.total_progress_view)
/**
 * Shares its name and id with View.title_view in fragment_evaluation_remind.view, so either import
 * gives the same lookup.
 */
val View.title_view: TextView get() = findViewById(R.id.title_view)
val View.desc_view: TextView get() = findViewById(R.id.desc_view)
