// Stands in for the accessors that the Kotlin Android Extensions plugin generated for layout fragment_grade_choose
// (the plugin ends before Kotlin 1.8): each finds its view by id.
package kotlinx.android.synthetic.main.fragment_grade_choose.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.normandy.R

/**
 * Declared as TextView, so the view with this id must be a TextView or a subclass such as Button.
 */
val View.btn_cancel: TextView get() = findViewById(R.id.btn_cancel)
val View.btn_confirm: TextView get() = findViewById(R.id.btn_confirm)
val View.grade_group: LinearLayout get() = findViewById(R.id.grade_group)
