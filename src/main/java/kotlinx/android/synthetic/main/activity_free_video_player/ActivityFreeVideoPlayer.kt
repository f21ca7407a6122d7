// Stands in for the accessors that the Kotlin Android Extensions plugin generated for layout activity_free_video_player
// (the plugin ends before Kotlin 1.8): each finds its view by id.
package kotlinx.android.synthetic.main.activity_free_video_player

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.normandy.R

/**
 * Each getter looks up its view by id on every read, with no cache. A view absent from the current
 * content, or of another class, makes the read throw.
 */
val Activity.back: ImageView get() = findViewById(R.id.back)
val Activity.bottom: LinearLayout get() = findViewById(R.id.bottom)
val Activity.currentTime: TextView get() = findViewById(R.id.currentTime)
val Activity.totalTime: TextView get() = findViewById(R.id.totalTime)
val Activity.finish_close: ImageView get() = findViewById(R.id.finish_close)
val Activity.finish_mask: FrameLayout get() = findViewById(R.id.finish_mask)
val Activity.finish_replay: TextView get() = findViewById(R.id.finish_replay)
val Activity.loadMask: FrameLayout get() = findViewById(R.id.loadMask)
val Activity.playStateBtn: ImageView get() = findViewById(R.id.playStateBtn)
val Activity.seekBar: SeekBar get() = findViewById(R.id.seekBar)
val Activity.share: ImageView get() = findViewById(R.id.share)
/**
 * share and share2 differ in type, ImageView and TextView, so code must not treat them alike.
 */
val Activity.share2: TextView get() = findViewById(R.id.share2)
/**
 * surfaceView is typed as LingoVideoView; a layout holding another class under this id fails at
 * the cast.
 */
val Activity.surfaceView: LingoVideoView get() = findViewById(R.id.surfaceView)
