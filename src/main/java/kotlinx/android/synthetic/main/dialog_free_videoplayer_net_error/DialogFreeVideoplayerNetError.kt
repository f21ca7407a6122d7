// Stands in for the accessors that the Kotlin Android Extensions plugin generated for layout dialog_free_videoplayer_net_error
// (the plugin ends before Kotlin 1.8): each finds its view by id.
package kotlinx.android.synthetic.main.dialog_free_videoplayer_net_error

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.normandy.R

/**
 * requireView() throws IllegalStateException before onCreateView has returned a view and after
 * onDestroyView, so read these only between the two.
 */
val Fragment.close: ImageView get() = requireView().findViewById(R.id.close)
val Fragment.errorState: LinearLayout get() = requireView().findViewById(R.id.errorState)
val Fragment.netErrorVideo: LingoVideoView get() = requireView().findViewById(R.id.netErrorVideo)
val Fragment.reload: TextView get() = requireView().findViewById(R.id.reload)
