// Stands in for the accessors that the Kotlin Android Extensions plugin generated for layout fragment_mine
// (the plugin ends before Kotlin 1.8): each finds its view by id.
package kotlinx.android.synthetic.main.fragment_mine

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.liulishuo.normandy.R

/**
 * Each getter goes through requireView, which throws IllegalStateException while the fragment has
 * no view, that is, before onCreateView returns or after onDestroyView.
 */
val Fragment.setting_view: TextView get() = requireView().findViewById(R.id.setting_view)
/**
 * Every read repeats findViewById on the fragment's root, so code touching a view often can hold
 * it in a local.
 */
val Fragment.analytics_expand_view: LinearLayout get() = requireView().findViewById(R.id.analytics_expand_view)
val Fragment.analytics_view: LinearLayout get() = requireView().findViewById(R.id.analytics_view)
val Fragment.expand_arrow_view: ImageView get() = requireView().findViewById(R.id.expand_arrow_view)
val Fragment.evaluation_view: TextView get() = requireView().findViewById(R.id.evaluation_view)
val Fragment.survey_view: ImageView get() = requireView().findViewById(R.id.survey_view)
val Fragment.iv_user_avatar: ImageView get() = requireView().findViewById(R.id.iv_user_avatar)
val Fragment.user_name_view: TextView get() = requireView().findViewById(R.id.user_name_view)
val Fragment.school_name_view: TextView get() = requireView().findViewById(R.id.school_name_view)
val Fragment.word_count_view: TextView get() = requireView().findViewById(R.id.word_count_view)
val Fragment.practice_count_view: TextView get() = requireView().findViewById(R.id.practice_count_view)
/**
 * A view missing from the layout, or of another class than declared, makes the getter throw.
 */
val Fragment.correct_rate_view: TextView get() = requireView().findViewById(R.id.correct_rate_view)
