// Stands in for the accessors that the Kotlin Android Extensions plugin generated for layout fragment_evaluation_remind
// (the plugin ends before Kotlin 1.8): each finds its view by id.
package kotlinx.android.synthetic.main.fragment_evaluation_remind.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.normandy.R

/**
 * item_reading_course_list.view also declares View.title_view for the same id. Importing both into
 * one file makes the name ambiguous.
 */
val View.title_view: TextView get() = findViewById(R.id.title_view)
val View.sub_title_view: TextView get() = findViewById(R.id.sub_title_view)
val View.time_limit_view: TextView get() = findViewById(R.id.time_limit_view)
val View.count_view: TextView get() = findViewById(R.id.count_view)
val View.goto_view: TextView get() = findViewById(R.id.goto_view)
val View.close_view: ImageView get() = findViewById(R.id.close_view)
